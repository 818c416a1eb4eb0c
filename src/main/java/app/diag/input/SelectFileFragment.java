/*
 * Replaces the default lists with a single line taken from one string argument.
 */
package app.diag.input;

import android.os.Bundle;

import java.util.Collections;

public class SelectFileFragment extends DiagBaseFragment {
    @Override
    protected void onShow(Bundle args) {
        show(Collections.singletonList(args.getString("")));
    }
}
