/*
 * Shows a single line, the object stored under dual_data in the arguments, in place of the default
 * lists.
 */
package app.diag.input;

import android.os.Bundle;

import java.util.Collections;

public class DualHighSpeedFragment extends DiagBaseFragment {
    @Override
    protected void onShow(Bundle args) {
        show(Collections.singletonList(args.getSerializable("dual_data")));
    }
}
