/*
 * Carries the connect result, the VIN, CVN and software id (with or without a success flag),
 * status messages, a raw result and a final finish.
 */
package app.diag.callback;

/** What the vehicle interface reports while a diagnosis connects. */
public interface LoadingCallback {
    void onConnectResult(boolean isSuccessfuly);

    void onVehicleInfo(String vin, String cvn, String softID);

    void showMessage(String message);

    void onResult(String ret);

    void onVehicleInfoResult(String vin, String cvn, String softID, boolean isSuccessfully);

    void onFinish();
}
