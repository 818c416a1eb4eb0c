package diagnose.ui.callback;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

/** The diagnosis run: state 1 while a diagnose screen runs one, 0 once stopped. */
public class DiagnoseManager {
    public static final int LAUNCH_TYPE = 1;
    private static final DiagnoseManager instance = new DiagnoseManager();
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

    /** Opens the diagnose screen; the extra "launchType" says who asked. */
    public void launch(Activity activity, int type) {
        activity.startActivity(new Intent(activity, DiagnoseActivity.class).putExtra("launchType", type));
    }
}
