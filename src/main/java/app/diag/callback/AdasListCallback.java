/*
 * Lets the host ask the current page for its refresh interval and whether it handled a key-up, and
 * pass activity results on to it.
 */
package app.diag.callback;

import android.content.Intent;
import android.view.KeyEvent;

/** A diagnose page's own refresh interval, key handling and results. */
public interface AdasListCallback {
    long getRefreshInterval();

    boolean onKeyUpHandled(KeyEvent event);

    void onFragmentResult(int requestCode, int resultCode, Intent data);
}
