package app.diag.callback;

import android.content.Intent;
import android.view.KeyEvent;

/** A diagnose page's own refresh interval, key handling and results. */
public interface AdasListCallback {
    long getTimeout();

    boolean onKeyEvent(KeyEvent event);

    void onActivityResultCallback(int requestCode, int resultCode, Intent data);
}
