/*
 * Starts DiagnoseActivity through one shared instance, either with a package id in the
 * "softPackageId" extra or with no extra at all, in which case DiagnoseActivity gets no package
 * id.
 */
package app.diag.soft.car.pkg;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

/** Opens a downloaded software package on the diagnose host. */
public class SoftPackageHelper {
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static final SoftPackageHelper instance = new SoftPackageHelper();

    public static SoftPackageHelper getInstance() {
        return instance;
    }

    public void launch(Activity activity, String softPackageId) {
        activity.startActivity(new Intent(activity, DiagnoseActivity.class).putExtra("softPackageId", softPackageId));
    }

    /** Remote mode: the package runs on the device, which chooses it. */
    public void launchOnDevice(Activity activity) {
        activity.startActivity(new Intent(activity, DiagnoseActivity.class));
    }
}
