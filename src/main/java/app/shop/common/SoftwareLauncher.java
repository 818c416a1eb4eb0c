/*
 * Starts the diagnose screen by class name rather than by class reference, passing the package id
 * in the "softPackageId" extra.
 */
package app.shop.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/** Opens a downloaded software package in the diagnose screen. */
public class SoftwareLauncher {
    public static final String DIAGNOSE_ACTIVITY = "com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity";
    public static final String EXTRA_SOFT_PACKAGE_ID = "softPackageId";

    public void launch(Activity activity, String softPackageId) {
        // ComponentName takes its package from activity, so the named class must be declared in
        // this app or startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent().setComponent(new ComponentName(activity, DIAGNOSE_ACTIVITY))
                .putExtra(EXTRA_SOFT_PACKAGE_ID, softPackageId));
    }
}
