/*
 * Opens DiagnoseActivity with the fixed package id "TPMS" in the "softPackageId" extra, the same
 * key SoftPackageHelper uses.
 */
package app.diagnose.remote;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

/** Starts the TPMS diagnosis: the diagnose screen on the TPMS software. */
public class TpmsDiagnoseHelper {
    public void start(Activity activity) {
        activity.startActivity(new Intent(activity, DiagnoseActivity.class).putExtra("softPackageId", "TPMS"));
    }
}
