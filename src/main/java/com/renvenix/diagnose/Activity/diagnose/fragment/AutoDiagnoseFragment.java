/*
 * Runs the automatic identification flow on top of BaseVinDiagnoseFragment. It starts the engine
 * search when the view is built, shows each stage in one status text, and on a decoded VIN with a
 * package records the vehicle and opens its diagnosis. The base class's callbacks are mapped onto
 * its own methods, and most failures end in onSearchFinished, which keeps the page up only for a
 * timeout and otherwise closes the screen.
 */
package com.renvenix.diagnose.Activity.diagnose.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evratix.thinksnsplus.scan.ScanCodeActivity;
import com.renvenix.diagnose.module.history.model.VehicleInfo;
import com.renvenix.x431.diag.R;

import app.base.diag.data.history.db.VehicleHistoryManager;
import app.core.diagnose.utils.DiagnoseUtils;
import app.diag.input.BaseVinDiagnoseFragment;
import app.util.StringUtils2;
import config.prefs.LoginPreferences;

/**
 * Intelligent vehicle identification: the vehicle interface reads the VIN (or it is scanned), the VIN is
 * decoded, the vehicle is recorded in the history and the diagnosis of the vehicle's package starts.
 */
public class AutoDiagnoseFragment extends BaseVinDiagnoseFragment {
    private TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_diagnose, container, false);
    }

    @Override
    public void initView() {
        status = rootView.findViewById(R.id.tv_vin_status);
        // The scan screen is started from the host activity, not from the fragment itself.
        rootView.findViewById(R.id.btn_scan_vin).setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, ScanCodeActivity.class), 0x1301));
        // The loading and hasResult flags stop a rebuilt view from starting a second search while
        // one is running or after a result has arrived.
        if (!loading && !hasResult) {
            loading = true;
            status.setText(R.string.vin_searching);
            if (!DiagnoseUtils.openDiagnose(getActivity(), "", packageId)) {
                // If the diagnosis cannot be started, onSearchFinished(false) closes the whole
                // screen.
                onSearchFinished(false);
            }
        }
    }

    /** A timeout leaves the page up telling so; any other end closes the screen. */
    @Override
    public void onSearchFinished(boolean timeout) {
        loading = false;
        if (timeout) {
            status.setText(R.string.vin_search_timeout);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCheckStatusChanged(boolean found) {
        if (found) {
            status.setText(R.string.vin_found);
        }
    }

    @Override
    public void onVinResult(boolean search) {
        if (search) {
            status.setText(getString(R.string.vin_read, vin));
        } else {
            // A VIN read that produced no search is shown as a timeout, which leaves the page up.
            onSearchFinished(true);
        }
    }

    @Override
    public void onDiagnoseReady(boolean update) {
        // Either no update or an empty package id shows the no-software message and goes no
        // further.
        if (!update || StringUtils2.isEmpty(packageId)) {
            status.setText(getString(R.string.vin_no_soft, vin));
        } else {
            // The name trims the space when the model is empty, so brand "X" with model "" is
            // stored as "X". The time stored is the current time.
            VehicleHistoryManager.getInstance(context).addVehicle(new VehicleInfo(0, LoginPreferences.getInstance(context).getString("serialNo", ""),
                    vin, year, (carBrand + " " + model).trim(), packageId, System.currentTimeMillis(), 2));
            if (!DiagnoseUtils.openDiagnoseModule(getActivity(), vin, packageId, 9)) {
                // If the module does not open, the screen closes.
                onSearchFinished(false);
            }
        }
    }

    @Override
    public void resetVinState() {
        // Clears everything that marks a result, so initView may start a new search.
        vin = "";
        packageId = "";
        hasResult = false;
    }

    @Override
    public void onConnectResult(boolean isSuccessfuly) {
        // A failed connection closes the screen; a successful one changes nothing here.
        if (!isSuccessfuly) {
            onSearchFinished(false);
        }
    }

    @Override
    public void onVehicleInfo(String vin, String cvn, String softID) {
        onVinReceived(vin, cvn, softID);
    }

    @Override
    public void showMessage(String message) {
        status.setText(message);
    }

    @Override
    public void onResult(String ret) {
        onAutoSearchResult(ret);
    }

    @Override
    public void onVehicleInfoResult(String vin, String cvn, String softID, boolean isSuccessfully) {
        onVinSoftResult(vin, cvn, softID, isSuccessfully);
    }

    @Override
    public void onFinish() {
        onSearchFinished(false);
    }
}
