/*
 * Command text, its data and a type code go in through onAction. The three setters register the
 * listeners that receive search, loading and page events.
 */
package app.diag.callback;

/** The diagnose host: takes an answer for the diagnose engine and hands the engine's vehicle reports on. */
public interface ActionCallback {
    void onAction(String cmd, String data, int type);

    void setAutoSearchCallback(AutoSearchCallback callback);

    void setLoadingCallback(LoadingCallback callback);

    void setCallback(AdasListCallback callback);
}
