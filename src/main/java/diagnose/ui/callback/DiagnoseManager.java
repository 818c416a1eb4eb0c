package diagnose.ui.callback;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

/** The diagnosis run: state 1 while a diagnose screen runs one, 0 once stopped. */
public class DiagnoseManager {
    private static final DiagnoseManager instance = new DiagnoseManager();
    public static final int MODE_ALL_SYSTEM = 1;
    int state;

    public static DiagnoseManager getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public void stop() {
        state = 0;
    }

    /** Full-system diagnosis runs the vehicle search package on the diagnose host. */
    public void startDiagnose(Activity activity, int mode) {
        activity.startActivity(new Intent(activity, DiagnoseActivity.class).putExtra("softPackageId", "AUTOSEARCH"));
    }
}
