/*
 * Shows a loading screen while a diagnosis session starts, then hands off to DiagnoseUtils
 * according to the guard type passed in the arguments. onAttach captures the host as an
 * ActionCallback and reads guard_Type and bundle_data. onActivityCreated registers for EventBus
 * events, marks DiagnoseManager as connecting, installs this fragment as the host's loading
 * callback, and posts a delayed message whose handler starts the diagnosis. Progress text arrives
 * through showMessage, a failed connection stops diagnosis and closes the activity, and
 * onDestroyView clears the callbacks, the pending message and the connecting flag.
 */
package app.diag.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.evratix.baseproject.eventbus.CommonEvent;
import com.evratix.common.utils.MLog;

import app.diag.callback.ActionCallback;
import app.diag.callback.LoadingCallback;
import diagnose.ui.callback.DiagnoseManager;
import app.core.diagnose.utils.DiagnoseUtils;
import app.util.StringUtils2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Loading page during diagnosis
 */
@SuppressLint("HandlerLeak")
public class LoadingConnectFragment extends DiagBaseFragment implements LoadingCallback  {

    /**
     * Chooses the start path in the handler and the page title; it is read from the arguments in
     * onAttach and stays null when no arguments exist.
     */
    private String guardType;

    private TextView statusText;

    /**
     * Optional nested bundle that carries the per-path parameters; every use checks it for null.
     */
    private Bundle bundleData;

    public ActionCallback hostCallback = null;

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. Only
     * message 0 is handled, and an empty or unknown guardType does nothing.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MLog.e("devlog", "OBD buff fragment grardType:" + guardType);
                if (!StringUtils2.isEmpty(guardType)) {
                    switch (guardType) {
                        case "obd_diag":
                            String type = "6";
                            // Without a bundle the model defaults to "6"; with a bundle that lacks
                            // the key, Bundle.getString returns null instead.
                            if (bundleData != null)
                                type = bundleData.getString("diag_model");
                            DiagnoseUtils.startDiagnose(
                                    getActivity(),
                                    "EOBD2",
                                    type);
                            break;
                        case "car_diag":
                            String softPackageId = "";
                            if (bundleData != null)
                                softPackageId = bundleData.getString("soft_p_id");
                            DiagnoseUtils.startDiagnose(
                                    getActivity(),
                                    softPackageId,
                                    "");
                            break;
                        case "fullscan_diag":
                            // Full scan needs the bundle: the VIN is stored in the shared
                            // DiagnoseConstants field before starting, and the start is skipped
                            // when no package ID is given.
                            if (bundleData != null) {
                                String vinCode = bundleData.getString("vin_code");
                                String softpackageId = bundleData.getString("softpackage_id");
                                DiagnoseConstants.VIN_CODE = vinCode;
                                if (!StringUtils2.isEmpty(softpackageId)) {
                                    DiagnoseUtils.startDiagnoseByPackage(getActivity(), "", softpackageId, 5);
                                }
                            }
                            break;
                    }
                }
            }
        }
    };
    private long lastEventTime = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loading_connect_fragment,container,false);
    }

    private void initView(){
        setHeaderVisibility(View.GONE);
        // Looked up through the activity, so showMessage works only after this runs in
        // onActivityCreated.
        statusText = getActivity().findViewById(R.id.tv_connect_loading);
        // Start the diagnosis after a short delay
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onConnectResult(boolean isSuccessfuly){
        // Only failure is handled; success leaves the screen to whatever the started diagnosis
        // does next. The activity check avoids finishing after detachment.
        if(!isSuccessfuly && getActivity() != null){
            DiagnoseManager.getInstance().stopDiagnose();
            getActivity().finish();
        }
    }

    @Override
    public String getPageTitle() {
        if (!StringUtils2.isEmpty(guardType)) {
            if (guardType.equals("obd_diag")) {
                return getResources().getString(R.string.launch_obd);
            } else if (guardType.equals("fullscan_diag")) {
                return "Full System Scan";
            } else if (guardType.equals("car_diag")) {
                return "Diagnose";
            }
        }
        return super.getPageTitle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        DiagnoseManager.getInstance().setConnecting(true);
        // hostCallback is set in onAttach, which runs before this, so the host can route loading
        // messages here from now on.
        hostCallback.setLoadingCallback(this);
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ActionCallback; any other activity fails attachment with a
            // ClassCastException.
            hostCallback = (ActionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        Bundle args = getArguments();
        if (args != null) {
            guardType = args.getString("guard_Type");
            if (args.containsKey("bundle_data")) {
                bundleData = args.getBundle("bundle_data");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hostCallback != null) {
            hostCallback.setCallback(null);
            hostCallback.setLoadingCallback(null);
        }
        // Drops the delayed start message, so leaving within the 500 ms delay does not start a
        // diagnosis for a view that is gone.
        handler.removeCallbacksAndMessages(null);
        DiagnoseManager.getInstance().setConnecting(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back never pops the fragment directly: it is consumed and reported as state 0 to the
            // diagnose service.
            getDiagnoseService().notifyState(0);
            return true;
        }
        return false;
    }

    @Override
    public void onVehicleInfo(String vin, String cvn, String softID) {

    }

    @Override
    public void showMessage(String message) {
        // Requires initView to have run; before that statusText is null.
        statusText.setText(message);
    }

    @Override
    public void onResult(String ret) {

    }

    @Override
    public void onVehicleInfoResult(String vin, String cvn, String softID, boolean isSuccessfully) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so lastEventTime needs no synchronization.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void receiveEvent(CommonEvent event) {
        if (event != null) {
            MLog.e("devlog", "obdbuffer fragment eventbus 监听:" + event.getEventType());
            if (event.isSuccessful()
                    && event.getEventType() == 52) {
                if (getDiagnoseService() != null) {
                    // Ignore repeated events within 500 ms
                    if ((System.currentTimeMillis() - lastEventTime) > 500) {
                        getDiagnoseService().notifyState(3);
                    }
                    lastEventTime = System.currentTimeMillis();
                }
            }
        }
    }
}
