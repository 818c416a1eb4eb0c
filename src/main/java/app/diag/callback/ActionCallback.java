package app.diag.callback;

/** The diagnose host: takes the actions its pages send to the diagnose engine. */
public interface ActionCallback {
    void notifyAction(String code, String payload, int type);
}
