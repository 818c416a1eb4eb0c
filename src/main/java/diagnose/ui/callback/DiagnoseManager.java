package diagnose.ui.callback;

/** The diagnosis run: state 1 while a diagnose screen runs one, 0 once stopped. */
public class DiagnoseManager {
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
}
