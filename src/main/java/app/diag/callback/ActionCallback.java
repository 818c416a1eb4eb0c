package app.diag.callback;

/** The diagnose host: takes an answer for the diagnose engine. */
public interface ActionCallback {
    void onAction(String cmd, String data, int type);
}
