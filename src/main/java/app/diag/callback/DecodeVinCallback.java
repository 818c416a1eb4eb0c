/*
 * A VIN decode ends in one of two ways: a Bundle of vehicle fields on success, or a plain finish
 * with nothing decoded.
 */
package app.diag.callback;

import android.os.Bundle;

public interface DecodeVinCallback {
    /** The decoded vehicle: "autoCode", "carBrand", "market_car_model", "year", "engine", … */
    void onDecodeSuccess(Bundle bundle);

    /** No decode was had: the caller keeps what it holds. */
    void onDecodeFinished();
}
