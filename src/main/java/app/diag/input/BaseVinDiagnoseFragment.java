/*
 * Drives automatic vehicle identification before a diagnosis starts. A VIN arrives from
 * auto-search, a scan or a timeout fallback, and `onVinReceived` stores it with its package id.
 * `requestDecodeVin` then fills the vehicle fields, and `updateCheckStatus` narrows the package
 * id, using a chooser dialog when several registered packages match. `dismissDialogThenProceed`
 * then launches the diagnose module after a short delay. Progress reaches subclasses only through
 * the abstract hooks, and `handler` carries a timeout that every incoming result cancels.
 * `onAttach` must cast the activity to `ActionCallback` before `onActivityCreated` registers this
 * fragment on it, and `onDestroyView` undoes those registrations.
 */
package app.diag.input;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvenix.common.tools.model.AutoSearchSoftInfo;
import com.renvenix.common.tools.model.ResultFromAutoSearch;
import com.renvenix.diagnose.Activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.diagnose.Activity.diagnose.fragment.ResetDiagnoseFragment;
import com.renvenix.diagnose.module.cloud.model.CloudVINInfo;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnose.order.EvtaVoOrderService;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.evratix.common.utils.MLog;

import app.util.StringUtils2;
import app.viewer.BaseDiagnoseFragment;
import app.diag.callback.ActionCallback;
import app.diag.callback.AdasListCallback;
import app.diag.callback.AutoSearchCallback;
import app.diag.callback.DecodeVinCallback;
import app.diag.callback.LoadingCallback;
import app.diag.callback.ParentCallback;
import app.core.diagnose.utils.DiagnoseUtils;
import app.diagnose.remote.SpecialLogFeedbackUploader;
import app.db.icon.CarIconManager;
import app.fca.dialog.CarSelectDialog;
import app.fca.dialog.MessageDialog;
import config.prefs.LoginPreferences;
import app.session.AppSession;
import app.diag.db.VinDatabaseManager;
import diagnose.ui.callback.DiagnoseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-detect
 */
public abstract class BaseVinDiagnoseFragment extends BaseDiagnoseFragment implements AutoSearchCallback, LoadingCallback,
        AdasListCallback {

    /**
     * Set in onAttach; matchVehicles uses it to reach CarIconManager.
     */
    public  Activity                activity;
    /**
     * Looked up by router path in onCreate, so it is null before onCreate runs.
     */
    private EvtaVoOrderService    orderService;
    /**
     * Holds whichever message dialog was shown last, error or exit; dismissDialogThenProceed and
     * onDestroyView dismiss it.
     */
    private MessageDialog           dialog;                                  // Dialog
    /**
     * Queued by startTimeout and removed by every path that receives a result or finishes, so a
     * timeout cannot fire after the search has ended.
     */
    public  final int               MSG_TIMEOUT        = 0x2100;             // 超时
    private final int               MSG_DOWNLOAD_TIP   = 0x2101;
    private final int               MSG_CHECK_STATUS   = 0x2102;
    /**
     * Delays in milliseconds: 10000 for any timeout type other than TIMEOUT_TYPE, which gets
     * LONG_TIMEOUT's 30000.
     */
    private final int               SHORT_TIMEOUT      = 1000 * 10;             // AUTOSEARCH_TIME_OUT 30秒，其他10秒
    private final int               LONG_TIMEOUT       = 1000 * 30;
    /**
     * Selects the long delay in startTimeout; it is also the only timeout type the handler acts on
     * when the message fires.
     */
    private final String            TIMEOUT_TYPE       = "AUTOSEARCH_TIME_OUT";
    /**
     * Assigned in onAttach, which throws if the activity does not implement ActionCallback;
     * onActivityCreated dereferences it without a null check.
     */
    public  ActionCallback          callback           = null;
    /**
     * onFragmentResult matches only this request code.
     */
    private final int               REQUEST_SCAN       = 0x1301;              // Scanner Request
    /**
     * Optional: it stays null when the activity does not implement ParentCallback.
     */
    private ParentCallback          parentCallback     = null;

    /**
     * vin, cvn and packageId are overwritten by onVinReceived; the remaining vehicle fields come
     * from the decode bundle. packageId may hold a comma-separated list until resolvePackageId
     * narrows it to one id.
     */
    public String                         vin                                   = "";                                                 // VIN
    public String                         pendingText                           = "";                                                 // Text
    public String                         plate                                 = "";                                                 // License Plate
    public String                         carBrand                              = "";                                                 // Make
    public String                         model                                 = "";                                                 // Model
    public String                         year                                  = "";                                                 // Year
    public String                         packageId                             = "";                                                 // Package Id
    public String                         engine                                = "";                                                 // Engine
    public String                         cvn                                   = "";                                                 // CVN
    /**
     * Set by the first positive onVinCheckFinished and never cleared here; while true, further
     * positive checks are ignored, and the back key asks before leaving.
     */
    public boolean                        hasResult                             = false;                                              // Has Result
    public boolean                        loading                               = false;
    public boolean                        resetPending                          = false;
    public boolean                        restartPending                        = false;
    public boolean                        overrideMode                          = false;
    /**
     * Default input type, replaced by the "input_type" argument in onAttach and passed on by
     * showInputMode.
     */
    private String                        inputType                             = "8";                                                // Input type
    private boolean                       paused                                = false;                                              // Is Pause...
    /**
     * Set when the decode bundle carries "vehicles_list"; it stays true only if the plate
     * auto-detect rule does not reduce the list to one vehicle.
     */
    private boolean                       multiMatch                            = false;                                              // Is multiple matched result
    /**
     * True when the "license_plate" argument supplied the plate; requestDecodeVin then marks the
     * decode bundle as "corrected".
     */
    private boolean                       plateDetected                         = false;                                              // License plate passed in arguments
    /**
     * True when the plate came from DiagnoseManager's pending plate; it keeps startDiagnosis off
     * the direct-launch path in simple mode.
     */
    private boolean                       plateFromPrevious                     = false;                                              // License plate from previous input
    /**
     * Parsed in onAutoSearchResult and read later by applySearchResult to fill in a missing model
     * or year.
     */
    private ResultFromAutoSearch          searchResult;
    private String                        displacement;
    private String                        cylinders;
    private String                        camshaft;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; messages arriving after the fragment is detached are dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_TIMEOUT:
                    // Expects msg.obj to be the type string that startTimeout stores.
                    String type = msg.obj.toString();
                    MLog.e("XEE", "超时类型:" + type);
                    if (TIMEOUT_TYPE.equals(type)) {
                        // Over a network connection the timeout is ignored, so the search simply
                        // keeps running.
                        boolean isNetConnection = DiagnoseManager.getInstance().isConnectionType(DiagnoseManager.CONNECTION_NET);
                        if (isNetConnection) {
                            return;
                        }
                        if (SpecialLogFeedbackUploader.getLocalFlag()) {
                            DiagnoseManager.getInstance().stopAutoSearch();
                        }
                        // Falls back to whatever VIN is already held, with empty cvn and soft id;
                        // an empty VIN ends in onVinResult(false) without any decode.
                        onVinReceived(vin, "", "");
                    }
                    break;
                case MSG_DOWNLOAD_TIP:
                    // Shows a non-cancelable error naming the current packageId; confirming it
                    // ends the search as a non-timeout.
                    showErrorDialog(getString(R.string.soft_download_tip, packageId), false);
                    break;
                case MSG_CHECK_STATUS:
                    dismissDialogThenProceed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills an empty model or year from the first auto-search entry whose soft id equals
     * packageId, ignoring case. The merged record is saved to the VIN database only when a field
     * was filled and a VIN is known. Example: with packageId "abc", an empty model and an entry
     * with soft id "ABC" and model "X", model becomes "X" and the record is saved.
     */
    private void applySearchResult() {
        if (searchResult != null && searchResult.getAutoSearchSoftInfoArrayList().size() > 0) {
            for (AutoSearchSoftInfo softInfo : searchResult.getAutoSearchSoftInfoArrayList()) {
                if (softInfo.getSoftID().equalsIgnoreCase(packageId)) {
                    boolean shouldUpdate = false;
                    if (StringUtils2.isEmpty(model)) {
                        model = softInfo.getModel();
                        shouldUpdate = true;
                    }
                    if (StringUtils2.isEmpty(year)) {
                        year = softInfo.getYear();
                        shouldUpdate = true;
                    }
                    if (shouldUpdate && !StringUtils2.isEmpty(vin)) {
                        CloudVINInfo cloudVINInfo = new CloudVINInfo();
                        cloudVINInfo.setVin(vin);
                        cloudVINInfo.setPlate(plate);
                        cloudVINInfo.setPackage_id(packageId);
                        cloudVINInfo.setModel(model);
                        cloudVINInfo.setYear(year);
                        cloudVINInfo.setCar_brand(carBrand);
                        cloudVINInfo.setEngine(engine);
                        cloudVINInfo.setCylinders(cylinders);
                        cloudVINInfo.setCamshaft(camshaft);
                        cloudVINInfo.setDisplacement(displacement);
                        MLog.e("XEE", "力洋没有返回车型或年款 但是AutoSearch返回了，更新一下VIN数据库：" + vin + " " + packageId + " " + plate + " " + carBrand +
                                " " + model + " " + year);
                        VinDatabaseManager.getInstance(context).saveVinInfo(cloudVINInfo);
                    }
                    // Only the first matching entry is considered.
                    break;
                }
            }
        }
    }

    /**
     * Kept so a new chooser, a selection or onDestroyView can dismiss the current one.
     */
    private CarSelectDialog         multiChooser       = null;                // 多车型选择对话框
    /**
     * A comma-separated packageId goes to matchVehicles, which decides readiness itself; a single
     * id reports readiness at once. Example: "A,B" with both registered opens the chooser, and the
     * chosen icon's id replaces the list.
     */
    private void resolvePackageId() {
        // 车型匹配
        if (!StringUtils2.isEmpty(packageId)) {
            if (packageId.contains(",")) {
                String[] packageIdArray = packageId.split(",");
                matchVehicles(packageIdArray, new CarSelectDialog.OnCarSelectListener() {
                    @Override
                    public void onCarSelected(CarIcon icon) {
                        // dismiss选择列表
                        if (multiChooser != null)
                            multiChooser.dismiss();
                        // The selected icon's id replaces the comma list before readiness is
                        // reported.
                        packageId = icon.getSoftPackageId();
                        onDiagnoseReady(true);
                    }
                });
                // Returns so that onDiagnoseReady is not also called with the unresolved list.
                return;
            }

        }
        onDiagnoseReady(true);
    }

    /**
     * Runs after a VIN decode, whether it succeeded or not, and turns off the checking flag that
     * onActivityCreated set.
     */
    private void updateCheckStatus() {
        if (!isAdded()) {
            return;
        }
        DiagnoseManager.getInstance().setChecking(false);
        // Without a package id the subclass is told it is not ready, but the delayed launch is
        // still scheduled; startDiagnosis returns early on an empty packageId.
        if (StringUtils2.isEmpty(packageId)) {
            MLog.e("dev_one", "BaseAIDiagnoseFragment  updataCheckStatus == flase >>>>>>>>>>>>>>> ");
            onDiagnoseReady(false);
            dismissDialogThenProceed();// 进入车型选择或关闭对话框
        } else {
            // The id is filtered through DiagnoseManager before a comma list is split.
            packageId = DiagnoseManager.getInstance().filterPackageId(context, packageId);
            resolvePackageId();
        }
    }

    /**
     * With a VIN, moves on to the delayed launch. Without one, it asks DiagnoseUtils to open
     * diagnosis for packageId with an empty VIN; if that open fails, the timeout is cancelled and
     * the search ends as a non-timeout.
     */
    private void verifyVinOrDismiss() {
        if (!StringUtils2.isEmpty(vin)) {
            dismissDialogThenProceed();
        } else {
            // 如VIN为空，检测VIN
            if (!DiagnoseUtils.openDiagnose(getActivity(), "", packageId)) {
                handler.removeMessages(MSG_TIMEOUT);
                onSearchFinished(false);
            }
        }

    }

    /**
     * Dismissing first leaves no message dialog behind when the diagnosis opens.
     */
    private void dismissDialogThenProceed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // startDiagnosis runs 500 ms later on the calling thread's looper through a fresh Handler,
        // not through `handler`, so removeMessages on `handler` never cancels it; a fragment left
        // in the meantime skips it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    startDiagnosis();
                }
            }
        }, 500);
    }

    /**
     * Returns silently unless both packageId and vin are non-empty, then merges auto-search data.
     * Simple mode without a previously entered plate, display mode 9 or 10, or remote mode opens
     * the diagnose module directly with entry type 0; every other case takes the bundle branch.
     * Example: simple mode with plateFromPrevious true takes the bundle branch.
     */
    private void startDiagnosis() {
        if (StringUtils2.isEmpty(packageId) || StringUtils2.isEmpty(vin)) {
            return;
        }
        applySearchResult();
        if ((DiagnoseUtils.isSimpleMode(context) && !plateFromPrevious)
                || DiagnoseManager.getInstance().getDisplayMode() == 9 || DiagnoseManager.getInstance().getDisplayMode() == 10
                || DiagnoseUtils.isRemoteMode(context)) {
            DiagnoseManager.getInstance().setEntryType(0);
            // Records this entry fragment's class name in DiagnoseManager before the module opens.
            DiagnoseManager.getInstance().setEntryFragmentName(DiagnoseEntryFragment.class.getName());
            // A failed open ends the search as a non-timeout.
            if (!DiagnoseUtils.openDiagnoseModule(getActivity(), "",
                    packageId, 9)) {
                //失败跳入最近诊断
                onSearchFinished(false);
            }
        } else {

                // Packs the decoded vehicle fields under the keys the decode bundle used, with
                // packageId under "autoCode".
                Bundle bundle = new Bundle();
                bundle.putString("vin", vin);
                bundle.putString("plate", plate);
                bundle.putString("carBrand", carBrand);
                bundle.putString("market_car_model", model);            // 市场车型名称
                bundle.putString("year", year);               // 年款
                bundle.putString("engine", engine);              // Engine
                bundle.putString("displacement", displacement);              // displacement
                bundle.putString("cylinders", cylinders);              // cylinders
                bundle.putString("camshaft", camshaft);              // camshaft
                bundle.putString("autoCode", packageId);


        }
    }

    /**
     * Show Error Dialog
     *
     * @param msg
     * @param cancelable
     */
    private void showErrorDialog(String msg, boolean cancelable) {
        // Replaces any current dialog; confirming cancels the pending timeout and ends the search
        // as a non-timeout, and `cancelable` decides whether the dialog can be dismissed without
        // confirming.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), msg, true);
        dialog.setAlphaOnClickListener(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.removeMessages(MSG_TIMEOUT);
                onSearchFinished(false);
            }
        });
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Keeps only the package ids registered for the device serial stored in login preferences,
     * after skipping empty entries and uppercasing the rest. One match sets packageId and reports
     * ready; none reports not ready; several open a chooser whose listener decides. Repeated ids
     * are not merged, so "A,A" with A registered gives two entries and opens the chooser.
     */
    public void matchVehicles(String[] packageIdArray, CarSelectDialog.OnCarSelectListener listener) {
        if (packageIdArray == null)
            return;
        List<CarIcon> items = new ArrayList<CarIcon>();
        // The registered list is fetched once and reused for every id.
        List<CarIcon> registItems = CarIconManager.getInstance(activity).getRegisteredIcons(LoginPreferences.getInstance(context).getString("serialNo", ""));
        for (String packageID : packageIdArray) {
            if (StringUtils2.isEmpty(packageID)) {
                continue;
            }
            // Ids are uppercased before lookup, so "b" and "B" match the same registered package.
            packageID = packageID.toUpperCase();
            if (CarIconManager.getInstance(activity).containsPackage(registItems, packageID)){
                items.add(CarIconManager.getInstance(context).getCarIcon(packageID));
            }
        }
        if (items.size() == 1) {
            packageId = items.get(0).getSoftPackageId();
            onDiagnoseReady(true);
            return;
        }
        // None of the listed packages is registered for this device.
        if (items.isEmpty()) {
            onDiagnoseReady(false);
            return;
        }
        if (items.size() > 1) {
            // Any earlier chooser is dismissed so that only one is on screen.
            if (multiChooser != null) {
                multiChooser.dismiss();
            }
            multiChooser = new CarSelectDialog(context, items, listener);
            // Non-cancelable, so only a selection closes it.
            multiChooser.setCancelable(false);
            multiChooser.show();
        }
    }

    /**
     * Show exit dialog
     */
    private void showExitDialog() {
        // "No" only closes the dialog. "Yes" stops auto-search, cancels the timeout and ends the
        // search as a non-timeout.
        dialog = new MessageDialog(getActivity(), R.string.dialog_diagnose_exit);
        dialog.setButtonBackground(2);
        dialog.setBetaOnClickListener(R.string.no, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setAlphaOnClickListener(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseManager.getInstance().stopAutoSearch();
                handler.removeMessages(MSG_TIMEOUT);
                onSearchFinished(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callback after auto-detection search
     *
     * @param result
     */
    @Override
    public void onVinCheckFinished(boolean result) {
        // Only the first positive result counts. A negative result cancels the timeout and ends
        // the search as a timeout, and the subclass always receives the current hasResult.
        // Example: true then false leaves hasResult true, so the second call finishes the search
        // and still reports status true.
        if (hasResult) {
            if (result) {
                return;
            }
        }
        if (result) {
            hasResult = true;
        } else {
            handler.removeMessages(MSG_TIMEOUT);
            onSearchFinished(true);
        }
        onCheckStatusChanged(hasResult);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan is handled.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            // 填充结果
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    vin = bundle.getString("result");
                }
            }
            // A cancelled scan changes nothing. vin is overwritten only when extras came back;
            // otherwise any previous non-empty vin is identified again.
            if (!StringUtils2.isEmpty(vin)) {
                // The scanned VIN is added to the input history, decoded through onVinReceived,
                // and stored as the global and bound VIN.
                DiagnoseUtils.saveInputHistory(context, vin, "vin_list");
                onVinReceived(vin, "", "");
                DiagnoseConstants.VIN_CODE = vin;
                DiagnoseUtils.updateBoundVin(getActivity(), vin);

            }
        }
    }

    @Override
    public void onVinReceived(String vin, String cvn, String softID) {
        MLog.e("dev_two", "getVinByAutoSearch vin:" + vin + " softid:" + softID);
        handler.removeMessages(MSG_TIMEOUT);
        this.vin = vin;
        this.packageId = softID;
        this.cvn = cvn;
        // VIN
        if (StringUtils2.isEmpty(vin)) {
            onVinResult(false);
        } else {
            onVinResult(true);
            requestDecodeVin();
        }
    }

    @Override
    public void onAutoSearchResult(String result) {
        // The parsed result is kept for applySearchResult. Its soft ids may form a comma list that
        // resolvePackageId splits later.
        searchResult = StringUtils2.parseAutoSearchResult(result);
        DiagnoseConstants.VIN_CODE = this.searchResult.getVin();
        onVinReceived(this.searchResult.getVin(), "", this.searchResult.getSoftIds());
    }

    @Override
    public void onSearchTimeout() {
        startTimeout(TIMEOUT_TYPE);
    }

    @Override
    public void onVinSoftResult(String vin, String cvn, String softID,
                                boolean result) {
        // The vin, cvn and softID arguments are not used here; a failure also cancels the timeout
        // and ends the search as a timeout.
        if (result) {
            onDiagnoseReady(true);
        } else {
            onDiagnoseReady(false);
            handler.removeMessages(MSG_TIMEOUT);
            onSearchFinished(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Depends on callback having been set in onAttach. It marks DiagnoseManager active and
        // checking, registers this fragment for search and loading events, and clears earlier
        // state.
        super.onActivityCreated(savedInstanceState);
        DiagnoseManager.getInstance().setActive(true);
        DiagnoseManager.getInstance().setChecking(true);
        callback.setAutoSearchCallback(this);
        callback.setLoadingCallback(this);
        setTitle(R.string.intelligent_identification_vehicles);

        // Navigation
        setRightButtonIcon(R.drawable.select_right_top_btn_home);
        setLeftButtonVisible(false);
        DiagnoseManager.getInstance().clearState();
        // Get License Plate
        Bundle bundle = getBundle();
        // A plate passed in the arguments takes precedence over one pending in DiagnoseManager.
        if (bundle != null && bundle.containsKey("license_plate")) {
            DiagnoseConstants.LICENSEPLATE = bundle.getString("license_plate");
            MLog.e("XEE", "车牌:" + DiagnoseConstants.LICENSEPLATE);
            plateDetected = true;
        } else if (!StringUtils2.isEmpty(DiagnoseManager.getInstance().getLicensePlate())) {
            DiagnoseConstants.LICENSEPLATE = DiagnoseManager.getInstance().getLicensePlate();
            // The pending plate is cleared so it is used for one entry only.
            DiagnoseManager.getInstance().setLicensePlate("");
            MLog.e("XEE", "进入智能诊断 车牌是:" + DiagnoseConstants.LICENSEPLATE);
            plateFromPrevious = true;
        }
        // The two listed subclasses skip the input-mode prompt.
        if (!(this instanceof AutoDiagnoseFragment) && !(this instanceof ResetDiagnoseFragment)) {
            showInputMode();
        }
        MLog.e("XEE", "进入方式:" + inputType);

        // View
        initView();
    }


    @Override
    public void onAttach(Activity activity) {
        // A failed cast to ActionCallback is rethrown, but a failed cast to ParentCallback is only
        // logged.
        super.onAttach(activity);
        this.activity = activity;
        try {
            callback = (ActionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        // callback
        try {
            parentCallback = (ParentCallback) activity;
            if (parentCallback != null) {
                parentCallback.setFragment(this);
            }
        } catch (Exception e) {
            MLog.e("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }

        // Params
        if (getArguments() != null) {
            // Only a non-null "input_type" argument replaces the default.
            String type = getArguments().getString("input_type");
            if (type != null) {
                inputType = getArguments().getString("input_type");
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the subclass view whenever the configuration changes.
        initView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the order service through the router path.
        orderService = (EvtaVoOrderService) ARouter.getInstance().build("/app/EvtaVoOrderServiceImpl").navigation();
    }


    @Override
    public void onDestroyView() {
        // Undoes what onAttach and onActivityCreated set up: it ends checking, closes both
        // dialogs, unregisters the callbacks and resets the entry type and the active flag.
        super.onDestroyView();
        DiagnoseManager.getInstance().setChecking(false);
        if (multiChooser != null) {
            multiChooser.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.setAutoSearchCallback(null);
            callback.setLoadingCallback(null);
        }
        if (parentCallback != null) {
            parentCallback.setFragment(null);
        }
        DiagnoseManager.getInstance().setEntryType(0);
        DiagnoseManager.getInstance().setActive(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down is consumed. An active log flag or an identified vehicle asks before
        // leaving; otherwise the session is cleared and the activity finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (SpecialLogFeedbackUploader.getLocalFlag() || hasResult) {
                    showExitDialog();
                } else {
                    AppSession.getInstance().clearSession();
                    getActivity().finish();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUpHandled(KeyEvent event) {
        // Key-up events are never consumed here.
        return false;
    }

    @Override
    public void onSessionEnded() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracks pause state; onResume resets it.
        paused = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }


    public abstract void initView();


    /**
     * Receives true from a failed VIN check or VIN-software result, and false from user exits,
     * confirmed errors and failed launches.
     */
    public abstract void onSearchFinished(boolean timeout);


    /**
     * Receives hasResult after every VIN check.
     */
    public abstract void onCheckStatusChanged(boolean status);


    /**
     * True when a non-empty VIN arrived and a decode was requested.
     */
    public abstract void onVinResult(boolean search);


    /**
     * True when a single package id is settled, false when none applies.
     */
    public abstract void onDiagnoseReady(boolean update);


    public abstract void resetVinState();


    /**
     * Both decode callbacks end in updateCheckStatus. On success a "vehicles_list" marks several
     * candidates; with plate auto-detect enabled, a plate from the arguments sets "corrected", and
     * otherwise a one-entry list clears multiMatch. Only a remaining multi-match bundle is stored
     * for vehicle selection. Then every vehicle field is overwritten from the bundle, and
     * Bundle.getString gives null for missing keys.
     */
    public void requestDecodeVin() {
        DiagnoseManager.getInstance().decodeVin(context, vin, new DecodeVinCallback() {
            @Override
            public void onDecodeSuccess(Bundle bundle) {
                if (bundle.containsKey("vehicles_list")) {
                    multiMatch = true;
                    MLog.e("XEE", "智能识别到的VIN力洋查询后也返回多个结果，进入车型选择界面");
                    boolean autoDection = LoginPreferences.getInstance(context).getBoolean("is_enable_license_plate_auto_detect", false);
                    if (autoDection) {
                        if (plateDetected) { // 输入页输入车牌检测到结果
                            bundle.putString("corrected", "");
                        } else if (bundle.getParcelableArrayList("vehicles_list").size() == 1) {
                            multiMatch = false;
                        }
                    }
                    if (multiMatch) {
                        DiagnoseManager.getInstance().setVehiclesBundle(bundle);
                    }
                }
                // package id
                packageId = bundle.getString("autoCode");
                // model
                model = bundle.getString("market_car_model");
                // brand
                carBrand = bundle.getString("carBrand");
                // year
                year = bundle.getString("year");
                // license_plate
                plate = bundle.getString("plate");
                // engine
                engine = bundle.getString("engine");
                // cylinders
                cylinders = bundle.getString("cylinders");
                // camshaft
                camshaft = bundle.getString("camshaft");
                // displacement
                displacement = bundle.getString("displacement");
                MLog.e("dev_one", "BaseAIDiagnoseFragment  decodeVin完成 >>>>>>>>>>>>>>> m_PackageID == " + packageId + " m_Brand == " + carBrand + " m_Model == " + model + " m_Year == " + year);
                updateCheckStatus();
            }

            @Override
            public void onDecodeFinished() {
                updateCheckStatus();
            }
        });
    }

    /**
     * 超时
     *
     * @param type 超时类型
     */
    public void startTimeout(String type) {
        // Example: "AUTOSEARCH_TIME_OUT" waits 30000 ms and any other type 10000 ms. Each call
        // queues a separate message, and every removeMessages(MSG_TIMEOUT) cancels all of them.
        Message msg = new Message();
        msg.what = MSG_TIMEOUT;
        msg.obj = type;
        int time = TIMEOUT_TYPE.equals(type) ? LONG_TIMEOUT : SHORT_TIMEOUT;
        handler.sendMessageDelayed(msg, time);
    }


    public void showInputMode() {
        // Passes the input type from the arguments, or the default "8".
        DiagnoseUtils.showInputMode(getActivity(), inputType);// 输入模式
    }


    @Override
    public long getRefreshInterval() {
        return 0;
    }
}
