/*
 * Receives the VIN, CVN and software id when read, the search result text, a timeout, and success
 * flags for the VIN software and check steps.
 */
package app.diag.callback;

/** What the vehicle interface reports while it identifies the vehicle. */
public interface AutoSearchCallback {
    void onVinReceived(String vin, String cvn, String softID);

    void onAutoSearchResult(String result);

    void onSearchTimeout();

    void onVinSoftResult(String vin, String cvn, String softID, boolean result);

    void onVinCheckFinished(boolean result);
}
