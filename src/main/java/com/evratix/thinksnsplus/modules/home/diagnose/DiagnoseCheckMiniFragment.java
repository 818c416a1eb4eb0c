/*
 * Drives a diagnosis home screen: a tap on an entry tile passes Bluetooth permission, login,
 * loaded-soft-list and serial-number checks before onDiagnoseClick picks a flow for that tile. The
 * chosen flow is stored in diagFlag, so startDiagnoseByFlag can run again from onActivityResult
 * when the Bluetooth picker or the software download screen returns. A broadcast receiver
 * registered in onCreate and removed in onDestroy keeps DiagnoseConstants.driviceConnStatus and
 * the AppSession link in step with adapter and connection events. Event-bus messages raise
 * snackbars, queue statistics tasks and set the visibility of the maintenance and HML tiles;
 * onResume also refreshes the HML tile.
 */
package com.evratix.thinksnsplus.modules.home.diagnose;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.Nullable;

import com.renvenix.data.beans.BaseResult;
import com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity;
import com.renvenix.diagnose.Activity.diagnose.adapter.IBuyDiagDialogService;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnose.Activity.downloadsoft.DiagSoftDownloadActvitiy;
import com.renvenix.diagnose.activity.member.CashierDeskActivity;
import com.renvenix.diagnose.activity.report.DiagnoseReportActivity;
import com.renvenix.diagnose.activity.shop.ResetMainSoftActivity;
import com.renvenix.diagnose.activity.shop.ShopSoftListActivity;
import com.renvenix.diagnose.activity.sn.SnListActivity;
import com.renvenix.diagnose.activity.sn.SnTpmsRegisterActivity;
import com.renvenix.diagnose.module.diagnose.model.X431PadDtoSoft;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.lxj.xpopup.core.BasePopupView;
import com.evtavo.baselib.ui.activity.HomeActivity;
import com.us.evtavo.R;
import com.evratix.baseproject.base.TSFragment;
import com.evratix.baseproject.config.ApiConfig;
import com.evratix.baseproject.eventbus.CommonEvent;
import com.evratix.baseproject.statistics.StatisticsUtils;
import com.evratix.baseproject.utils.FastClickUtil;
import com.evratix.baseproject.widget.vin.BannerPopupWindow;
import com.evratix.common.base.BaseApplication;
import com.evratix.common.bean.SubscribeInfoBean;
import com.evratix.common.config.ApplicationConfig;
import com.evratix.common.utils.ActivityHandler;
import com.evratix.common.utils.EaseDeviceUtils;
import com.evratix.common.utils.MLog;
import com.evratix.common.utils.NetUtils;
import com.evratix.common.utils.StatusBarUtils;
import com.evratix.common.utils.TimeUtils;
import com.evratix.thinksnsplus.SnRegsterDialog;
import com.evratix.thinksnsplus.base.AppApplication;
import com.evratix.thinksnsplus.modules.SubscribeDialog;
import com.evratix.thinksnsplus.modules.home.mine.HisDecodingActivity;
import com.evratix.thinksnsplus.modules.login.LoginActivityNew;
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity;
import com.evratix.thinksnsplus.utils.AppStatisticalUtils;
import com.evratix.thinksnsplus.utils.DemoTpmsUtils;
import com.evratix.thinksnsplus.widget.popwindow.IsNewMiniNotBuyCarShowClickResetDialog;

import config.prefs.LoginPreferences;
import app.common.ui.ToastUtils2;
import download.DeviceDataManager;
import app.diag.data.TpmsGunConnector;
import app.session.AppSession;
import app.diag.link.util.DeviceNameChecker;
import diagnose.ui.callback.DiagnoseManager;
import app.diag.soft.car.pkg.SoftPackageHelper;
import app.diag.soft.config.SessionStore;
import app.db.icon.CarIconManager;
import app.diag.soft.data.icon.CarSoftItem;
import app.diag.soft.device.DeviceStatus;
import app.diagnose.remote.LocationPermissionHelper;
import app.diag.soft.device.update.SoftDownloader;
import app.util.StringUtils2;
import app.diag.soft.widget.dialog.ConnectTipDialog;
import app.fca.dialog.MessageDialog;
import app.main.core.BuyDiagDialogHelper;
import app.main.core.data.source.repository.SubscribePresenter;
import app.main.core.data.source.repository.UserPresenter;
import app.main.core.net.HttpSubscriber;
import app.main.core.net.SoftSelection;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 诊断
 */

public class DiagnoseCheckMiniFragment extends TSFragment {

    /**
     * Maintenance tile; its visibility is decided only by event 129 in receiveEvent.
     */
    @BindView(R.id.diagnose_main_maintance_layout)
    public LinearLayout diagnoseMainMaintanceLayout;
    /**
     * HML tile, visible only while DeviceStatus.isHmlDevice() is true; refreshHmlVisibility sets
     * it on resume and on event 144.
     */
    @BindView(R.id.diagnose_main_hml)
    public LinearLayout mDiagnoseMainHml;
    @BindView(R.id.diagnose_main_tpms_layout)
    public LinearLayout mDiagnoseMainTpmsLayout;
    @BindView(R.id.tv_all_system)
    public TextView tvAllSystem;
    /**
     * Fetched again from BluetoothAdapter.getDefaultAdapter() on each tap and in onDiagnoseClick,
     * so it holds the adapter from the latest click.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BannerPopupWindow bannerPopup;
    /**
     * Chosen flow for startDiagnoseByFlag: 1 full system, 2 OBD, 3 maintenance, 5 HML. onClick
     * resets it to 0, which startDiagnoseByFlag ignores. It outlives the click so result callbacks
     * can resume the same flow.
     */
    private  int diagFlag;
    /**
     * Optional listener set by setConnectNotify; the receiver calls it only when it is not null.
     */
    private DiagnoseFragment.ConnectNotify connectNotify;
    /**
     * Popup for the maintenance tile on a new mini device with no bought car; built on first use
     * and shown again on later taps.
     */
    private BasePopupView popupView;

    @Inject
    public UserPresenter userPresenter;

    @Inject
    public SubscribePresenter subscribePresenter;


    public static DiagnoseCheckMiniFragment newInstance() {
        return new DiagnoseCheckMiniFragment();
    }

    /**
     * Registers connectReceiver for adapter state changes, ACL disconnects and the app's own
     * connect-success action. onCreate calls it and onDestroy unregisters it, so the pair must
     * stay balanced.
     */
    private void registerConnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 监听断开连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // 监听蓝牙状态是否开/关
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // App-defined action; its deviceName extra is read in connectReceiver.
        intentFilter.addAction("DPUDeviceConnectSuccess");
        // Android 13 and up require an exported flag for runtime receivers. RECEIVER_NOT_EXPORTED
        // lets only this app's own broadcasts reach the receiver, and system broadcasts still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  //android 13
            getActivity().registerReceiver(connectReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(connectReceiver, intentFilter);
        }

    }

    /**
     * Keeps the shared connection flag and AppSession in line with Bluetooth events, then tells
     * connectNotify.
     */
    public BroadcastReceiver connectReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter only lets through the three actions handled here, so no default branch is
            // needed.
            switch (intent.getAction()) {

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (blueState) {
                        // Turning on needs no state change; the flag is set only when a device
                        // reports a connection.
                        case BluetoothAdapter.STATE_ON: // 蓝牙已经打开
                            MLog.e("zhangsan", "首页广播  蓝牙状态已经打开 》》》》》》》》》》》");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF: // 蓝牙正在关闭
                        // Turning off is handled like off, so the session is dropped as soon as
                        // shutdown begins and not after it ends.
                        case BluetoothAdapter.STATE_OFF: // 蓝牙已经关闭

                            MLog.e("zhangsan", "首页广播  蓝牙状态已经关闭 》》》》》》》》》》》");
                            // Clearing the flag makes ensureBluetoothConnected open the Bluetooth
                            // picker on the next OBD start.
                            DiagnoseConstants.driviceConnStatus = false;
                            AppSession.getInstance().notifyDisconnected();
                            AppSession.getInstance().stopConnection();

                            break;
                    }

                    break;

                // An ACL disconnect alone does not end the session; the link must also be dead and
                // diagnosis must not be the top activity.
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:

                    MLog.e("zhangsan", "首页广播  蓝牙断开连接 》》》》》》》》》》》");

                    // The last entry of AppApplication.activityList is treated as the current
                    // activity. With an empty list the flag stays false.
                    boolean inDIagnoseActivityStack = false;
                    if (AppApplication.activityList.size() > 0){
                        if (AppApplication.activityList.get(AppApplication.activityList.size()-1) instanceof DiagnoseActivity){
                            inDIagnoseActivityStack = true; //当前activity是 diagnoseActivity
                        }
                    }
                    // When DiagnoseActivity is on top, the session is left running even if the
                    // link check fails, and the disconnect is left to that screen.
                    if (!AppSession.getInstance().isLinkAlive() &&
                    !(inDIagnoseActivityStack)) {
                        //连接断开的回调
                        DiagnoseConstants.driviceConnStatus = false;
                        AppSession.getInstance().notifyDisconnected();
                        AppSession.getInstance().stopConnection();

                    }
                    break;
                case "DPUDeviceConnectSuccess":
                    MLog.e("zhangsan", "首页广播  蓝牙连接成功 》》》》》》》》》》》");

                    // The sender must put the connected device's name in the deviceName extra.
                    String  deviceName = intent.getStringExtra("deviceName");

                    // The connection flag becomes true only for names that DeviceNameChecker does
                    // not match against the listed codes; for matched names the flag keeps its
                    // earlier value.
                    if(!DeviceNameChecker.matches(deviceName,"90002,96075")){

                        DiagnoseConstants.driviceConnStatus = true;
                    }

                    // Tells the listener of the new connection.
                    if (connectNotify != null) {
                        connectNotify.notifyConnect();
                    }

                    break;

            }

            // Runs after every action, so the listener also hears about adapter state changes and
            // disconnects.
            if (connectNotify != null) {
                connectNotify.notifyConnect();
            }


        }
    };
    /**
     * Reference values that isDiagChanged compares incoming event data against.
     */
    private String diagModel = "0";
    private String diagType = "eobd2";

    /**
     * Soft package id used for OBD; startSoft compares against it to choose openDiagnoseActivity
     * over openSoftPackage.
     */
    private String obdSoftId = "EOBD2";
    /**
     * Second id that the download result in onActivityResult may restart through startSoft.
     */
    private String autoSearchSoftId = "AUTOSEARCH";
    /**
     * Serial number read from login preferences in onDiagnoseClick and startSoft; onClick and
     * receiveEvent use local copies of their own.
     */
    private String serialNo = "";
    private SubscribeDialog subscribeDialog, subscribeDialogB;
    private ConnectTipDialog reconnectDialog;


    /**
     * Must stay true for receiveEvent to get CommonEvent posts.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);


    }

    @Override
    public void initData() {
        super.initData();
    }



    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Passes false for the status bar font colour once the host window exists, because this
        // screen turns off the base status bar and status view.
        StatusBarUtils.fontColor(mActivity.getWindow(), false);
    }

    @Override
    public boolean setUseSatusbar() {
        return false;
    }

    @Override
    public boolean setUseStatusView() {
        return false;
    }

    @Override
    public boolean setStatusbarGrey() {
        return false;
    }

    @Override
    public int setLeftImg() {
        return 0;
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    public boolean usePermisson() {
        return true;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.diagnose_mini_check;
    }


    /**
     * Main tile handler. It clears demo data, opens the web tile at once, checks Bluetooth
     * permission for the three diagnostic tiles, requires a login, then branches on the soft-list
     * state before reaching checkSubscribe or onDiagnoseClick.
     */
    @OnClick({
            R.id.diagnose_main_doctor,
            R.id.diagnose_main_fullsys_layout,
            R.id.diagnose_history,
            R.id.diagnose_main_maintance_layout,
            R.id.diagnose_main_report,
            R.id.diagnose_main_obd_layout,
            R.id.diagnose_main_hml,
            R.id.diagnose_main_tpms_layout
    })
    public void onClick(View view) {

        // 清除演示信息
        DemoTpmsUtils.clearDemoInfo();

        SubscribeInfoBean subscribeInfoBean = ApplicationConfig.subscribeInfoBean;//订阅服务配置


        // Stored before the permission check so the proceed callback below can enable this
        // adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The web tile skips login, permission and soft-list checks.
        if (view.getId() == R.id.diagnose_main_doctor) {
            CustomWEBActivity.start(getActivity(), "https://scantool-as-a-service.com/signin/login/", getString(com.zycx.video.R.string.scan_tool));

            return;
        }

        // Only full system, maintenance and OBD need the Bluetooth (Android 12+) or location
        // (older) permissions before going on.
        if ((view.getId() == R.id.diagnose_main_fullsys_layout || view.getId() == R.id.diagnose_main_maintance_layout
                || view.getId() == R.id.diagnose_main_obd_layout)) {

            // When permission is missing the tap ends here; after the helper grants it and turns
            // Bluetooth on, the user taps again.
            if (needsPermission()) {
                new LocationPermissionHelper(this, "", new LocationPermissionHelper.ProceedCallback() {
                    @Override
                    public void proceed() {
                        bluetoothAdapter.enable();
                    }
                });

                return;

            }

        }




        // A logged-out tap clears every other activity, opens login and closes the host, so
        // nothing below runs without a session.
        if (!userPresenter.isLogin()) {
            ActivityHandler.getInstance().finishAllActivityEcepteCurrent();
            startActivity(new Intent(getActivity(), LoginActivityNew.class));
            getActivity().finish();
            return;
        }

        // Clears the statistical VIN keys before each new diagnosis so the previous car's details
        // are not carried over.
        clearStatisticalVin();

        // Resets the flow so a stale diagFlag cannot be resumed by a late activity result.
        diagFlag = 0;
        DiagnoseConstants.DIAG_ADAS = false;//使用人气诊断软件入口的 置为false

        // Local value read fresh from preferences and used only in this method.
        String serialNo = LoginPreferences.getInstance(mActivity).getString("serialNo");
        // State 103 (loaded) goes through the serial checks below; 105 reloads, 102 shows the loader
        // and 104 reports the failed load.
        if (DeviceDataManager.getInstance().softListState == 103) {
            // Continues when no serial list is loaded, no serial is stored, or the stored serial
            // equals the first listed one. Example: stored serial A and list [B, ...] fail all
            // four tests, so the list is reloaded for A below.
            if (DeviceDataManager.getInstance().serialList == null || DeviceDataManager.getInstance().serialList.size() <= 0 || TextUtils.isEmpty(serialNo) || serialNo.equals(DeviceDataManager.getInstance().serialList.get(0).getSerialNo())) {
                // TPMS and HML may go on without a serial; every other tile needs a registered
                // serial first.
                if (StringUtils2.isBlank(serialNo) && view.getId() != R.id.diagnose_main_tpms_layout && view.getId() != R.id.diagnose_main_hml) {
                    showSnRegisterDialog();
                } else {
                    // These three tiles go through the subscription check, and checkSubscribe
                    // calls onDiagnoseClick only for an active subscription.
                    if (view.getId() == R.id.diagnose_main_fullsys_layout
                            || view.getId() == R.id.diagnose_main_maintance_layout
                            || view.getId() == R.id.diagnose_history) {
                        //全车、维修和历史先检查订阅服务
                        checkSubscribe(serialNo, view);

                    }else {
                        onDiagnoseClick(view);
                    }
                }
            } else {
                // Stored serial and first listed serial differ, so the soft list is requested
                // again for the stored serial, and the tap must be repeated once it loads.
                String cc_id = LoginPreferences.getInstance(mActivity).getString("serialNo");
                DeviceDataManager.getInstance().requestSoftList(cc_id);
                showCenterLoading(com.zycx.video.R.string.loading, true);
            }
        } else if (DeviceDataManager.getInstance().softListState == 105) {
            // Reloading needs a network connection; offline the user gets a snackbar and nothing
            // is requested.
            if (NetUtils.netIsConnected(BaseApplication.getContext())) {
                String cc_id = LoginPreferences.getInstance(mActivity).getString("serialNo");
                showCenterLoading(com.zycx.video.R.string.loading, true);
                DeviceDataManager.getInstance().requestSoftList(cc_id);
            } else {
                showSnackErrorMessage(getString(com.zycx.video.R.string.err_net_not_work));
            }
        } else if (DeviceDataManager.getInstance().softListState == 102) {
            showCenterLoading(com.zycx.video.R.string.loading, true);

        } else if (DeviceDataManager.getInstance().softListState == 104) {

            showSnackErrorMessage(getString(com.zycx.video.R.string.load_soft_list_failed));
        }
    }

    /**
     * Sets the listener that connectReceiver calls after each Bluetooth event; null turns
     * notification off.
     */
    public void setConnectNotify(DiagnoseFragment.ConnectNotify connectNotify) {
        this.connectNotify = connectNotify;
    }

    @OnClick({
            R.id.diagnose_main_battery_test
    })
    public void otherOnClick(View view) {
        // Battery test skips the login, permission and soft-list checks made in onClick.
        if (view.getId() == R.id.diagnose_main_battery_test) {
            StatisticsUtils.click("key_home_battery_clip");
            startActivity(new Intent(getContext(), HomeActivity.class));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependency injection must run before any click so userPresenter and subscribePresenter
        // are not null.
        AppApplication.AppComponentHolder.getAppComponent().inject(this);
        // Registered in onCreate and not in a view callback, so the receiver lives for the
        // fragment's whole life, until onDestroy.
        registerConnectReceiver();
    }

    @Override
    public void onDestroy() {
        // Must match the registration in onCreate; it uses getActivity(), so it relies on the host
        // still being attached here.
        getActivity().unregisterReceiver(connectReceiver);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Device type may change while the screen is hidden, so the HML tile is checked on each
        // resume.
        refreshHmlVisibility();
    }

    /**
     * 清除统计用的车辆信息
     */
    public void clearStatisticalVin() {
        // Writes empty strings rather than removing the keys; readers get "" for all four values.
        LoginPreferences.getInstance(getActivity()).putString("statistical_vin", "");
        LoginPreferences.getInstance(getActivity()).putString("statistical_car_packageid", "");
        LoginPreferences.getInstance(getActivity()).putString("statistical_car_brand", "");
        LoginPreferences.getInstance(getActivity()).putString("statistical_car_year", "");
    }


    /**
     * 诊断软件入口
     */
    private void onDiagnoseClick(View view) {
        // Bluetooth must already be on. If not, the helper shows the connect tip, asks the system
        // to enable it and the tap ends, so the user retries afterwards.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            new LocationPermissionHelper(this, AppSession.getInstance().getConnectTip(), new LocationPermissionHelper.ProceedCallback() {
                @Override
                public void proceed() {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);

                }
            });

            return;
        }

        // Stored in the field so later steps in this flow read the same serial.
        serialNo = LoginPreferences.getInstance(getActivity()).getString("serialNo");

        Intent intent;

        switch (view.getId()) {
            case R.id.diagnose_history:
                // Each tile except HML ignores repeated fast taps, so one tap cannot open two
                // screens.
                if (FastClickUtil.isFastClick()) return;
                //历史解码
                intent = new Intent(mActivity, HisDecodingActivity.class);
                startActivity(intent);
                break;

            case R.id.diagnose_main_fullsys_layout:
                if (FastClickUtil.isFastClick()) return;
                // Full system starts only after the helper's proceed callback, so a denied
                // permission leaves diagFlag unchanged.
                new LocationPermissionHelper(this, AppSession.getInstance().getConnectTip(), new LocationPermissionHelper.ProceedCallback() {
                    @Override
                    public void proceed() {
                        //诊断入口
                        onAllSystemClick();
                    }
                });

                break;

            case R.id.diagnose_main_report:
                //报告列表
                if (FastClickUtil.isFastClick()) return;
                startActivity(new Intent(mActivity, DiagnoseReportActivity.class));
                StatisticsUtils.click("key_home_repair_info");

                break;

            case R.id.diagnose_main_maintance_layout:
                if (FastClickUtil.isFastClick()) return;
                //未购买车辆时弹出提示
                if (DeviceStatus.isNewMini() && !CarIconManager.getInstance(mActivity).hasBoughtCar()) {
                    // Lazily built and reused, so repeated taps show the same popup and do not
                    // build a new one each time.
                    if (popupView == null)
                        popupView = new XPopup.Builder(getContext()).asCustom(new IsNewMiniNotBuyCarShowClickResetDialog(getContext()));
                    popupView.show();
                    // Without a bought car the reset flow is not offered at all.
                    return;
                }
                new LocationPermissionHelper(this, AppSession.getInstance().getConnectTip(), new LocationPermissionHelper.ProceedCallback() {
                    @Override
                    public void proceed() {
                        //诊断入口
                        onMaintenanceClick();
                    }
                });

                break;

            case R.id.diagnose_main_obd_layout:
                if (FastClickUtil.isFastClick()) return;
                new LocationPermissionHelper(this, AppSession.getInstance().getConnectTip(), new LocationPermissionHelper.ProceedCallback() {
                    @Override
                    public void proceed() {
                        //诊断入口
                        onObdClick();
                    }
                });

                break;

            // HML sets diagFlag itself, without a proceed callback. A device that is not HML gets
            // the serial list dialog.
            case R.id.diagnose_main_hml:
                diagFlag = 5;
                if (DeviceStatus.isHmlDevice()) {
                    StatisticsUtils.click("key_home_hml");
                    startDiagnoseByFlag();
                } else {
                    showSnListDialog();
                }
                break;

            case R.id.diagnose_main_tpms_layout:
                if (FastClickUtil.isFastClick()) return;
                new LocationPermissionHelper(this, AppSession.getInstance().getConnectTip(), new LocationPermissionHelper.ProceedCallback() {
                    @Override
                    public void proceed() {
                        // No stored TPMS gun serial and no TPMS devices listed means registration
                        // first. With one of them but a device that is neither gun nor scanner,
                        // the buy dialog offers the demo.
                        if (!hasTpmsOrSerial()) {
                            showTpmsRegisterDialog();
                        } else if (!connectTpmsGun()) {
                            showBuyDiagDialog();
                        }
                    }
                });
                break;

        }
    }


    /**
     * 处理是否跳转蓝牙设备列表
     */
    private boolean connectTpmsGun() {
        // Connects only for a TPMS gun or scanner; for any other device it returns false so the
        // caller can offer a purchase.
        if(DeviceStatus.isTpmsGun()||DeviceStatus.isTpmsScanner()){
            // Falls back to an empty serial when none is stored; TpmsGunConnector gets whatever is
            // there.
            String deviceSn = LoginPreferences.getInstance(mActivity).getStringWithDefault("TpmsGunSerialNo", "");
            TpmsGunConnector tpmsGunConnector = new TpmsGunConnector();
            tpmsGunConnector.connect(getActivity(),deviceSn);
            // Clears the demo marker that showBuyDiagDialog sets, so a real connection is not
            // treated as a demo.
            ApplicationConfig.noDiag = false;

            return true;
        }
        return false;
    }


    /**
     * True when either a TPMS gun serial is stored or the loaded TPMS device list has at least one
     * entry.
     */
    private boolean hasTpmsOrSerial(){
        return !TextUtils.isEmpty(LoginPreferences.getInstance(mActivity).getStringWithDefault("TpmsGunSerialNo", ""))||
                (DeviceDataManager.getInstance().tpmsDeviceList != null && DeviceDataManager.getInstance().tpmsDeviceList.size() > 0);
    }

    /**
     * 全系
     */
    private void onAllSystemClick() {
        // Both global flags are set before launch because the diagnosis screens read them when
        // they start.
        ApplicationConfig.IS_AIT = true;//普通诊断界面 ait置为true
        SoftSelection.specialModel = "";


        diagFlag = 1;
        startDiagnoseByFlag();

        StatisticsUtils.click("key_home_all_system_diagnostic");

    }

    /**
     * 维修
     */
    private void onMaintenanceClick() {

        // Maintenance always goes to the reset soft list; the statistics click is logged after the
        // launch.
        diagFlag = 3;
        startDiagnoseByFlag();
        StatisticsUtils.click("key_home_maintenance_functions");

    }

    /**
     * obd
     */
    private void onObdClick() {
        // OBD sets the AIT flag as full system does.
        diagFlag = 2;
        ApplicationConfig.IS_AIT = true;
        // An HML device does not need the Bluetooth link check and returns before the statistics
        // click, so only non-HML OBD starts are counted.
        if (DeviceStatus.isHmlDevice()) {
            startDiagnoseByFlag();
            return;
        } else {

            // When not connected, this opens the picker and returns false; onActivityResult 1001
            // then calls startDiagnoseByFlag with diagFlag still 2.
            boolean connected = ensureBluetoothConnected();

            if (connected) {
                startDiagnoseByFlag();
            }
        }

        StatisticsUtils.click("key_home_obd_functions");
    }

    /**
     * 未连接设备时打开蓝牙连接界面
     */
    private boolean ensureBluetoothConnected() {
        // driviceConnStatus is the shared flag kept by connectReceiver; false means the picker
        // opens with request code 1001.
        if (!DiagnoseConstants.driviceConnStatus) {
            startActivityForResult(new Intent(mActivity, BluetoothActivity.class), 1001);
        }
        // Reports the flag as it was before the picker opened, so the caller never starts
        // diagnosis in the same call that opened it.
        return DiagnoseConstants.driviceConnStatus;
    }

    /**
     * Dispatches on diagFlag; 0 and other values do nothing, and a result callback can call it
     * again to resume.
     */
    private void startDiagnoseByFlag() {


        switch (diagFlag) {
            case 1://诊断
                // Full system launch is handed entirely to DiagnoseManager.
                DiagnoseManager.getInstance().launch(mActivity, DiagnoseManager.LAUNCH_TYPE);
                break;
            case 2://obd
                // On HML devices the user chooses a cable: state 1 starts the OBD soft and state 2
                // starts the HD_OBD package; other states start nothing.
                if (DeviceStatus.isHmlDevice()) {
                    //如果是hml设备，显示弹窗，obd  cable disgnostic  ， hml cable diagnostic
                    new HMLOBDDialog(mActivity, new HMLOBDDialog.Callback() {
                        @Override
                        public void callback(int states) {
                            if (states == 1) {
                                startSoft(obdSoftId);
                            } else if (states ==2) {
                                startSoft("HD_OBD");
                            }
                        }
                    }).show();
                }else {
                    startSoft(obdSoftId);
                }

                break;
            case 3://维修
                // Guards against a detached fragment, since this can run from a delayed or result
                // callback.
                if (getActivity() != null) {
                    // Request 10010 comes back in onActivityResult, which launches the selected
                    // s_p_id.
                    startActivityForResult(new Intent(getActivity(), ResetMainSoftActivity.class).putExtra("flag", 5), 10010);
                }
                break;
            case 5://HML
                if (getActivity() != null) {
                    // Started without a result, so the HML selection is not launched from this
                    // fragment.
                    startActivity(new Intent(getActivity(), ShopSoftListActivity.class).putExtra("flag", 8));

                }
                break;
        }

    }


    /**
     * 打开下载界面
     */
    private void openSoftDownload(String s_p_id) {
        // Request 100 lets onActivityResult restart the chosen soft after the download screen
        // returns OK.
        Intent intent = new Intent(getActivity(), DiagSoftDownloadActvitiy.class);
        intent.putExtra("softPackageID", s_p_id);
        startActivityForResult(intent, 100);
    }

    /**
     * 软件更新弹窗
     */
    private void showUpgradeDialog(final String s_p_id) {

        // Confirm downloads the new version; cancel opens diagnosis with the installed one. Both
        // buttons close the dialog.
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setCancelable(true);
        messageDialog.setAlphaOnClickListener(com.zycx.video.R.string.confirm, true, v -> {
            onUpgradeConfirm(s_p_id, v);

        });
        messageDialog.setBetaOnClickListener(com.zycx.video.R.string.cancel_img, true, v -> {
            onUpgradeCancel(v);

        });
        messageDialog.setMessage(getString(com.zycx.video.R.string.software_has_upgrade));
        messageDialog.show();

    }

    /**
     * 下载软件，弹窗 确认
     */
    private void onUpgradeConfirm(final String s_p_id, View v) {//升级

        // The dialog's View is passed along but not used; only the package id matters.
        openSoftDownload(s_p_id);

    }

    private void onUpgradeCancel(View v) {//直接进入

        // Always opens the OBD diagnosis screen, whatever s_p_id the dialog was shown for.
        openDiagnoseActivity();

    }

    /**
     * 启动诊断软件
     */
    private void openSoftPackage(String s_p_id) {//打开各个软件


        // Remote mode launches through the shared helper instance without the package id; local
        // mode launches the given id through a new helper.
        if (DeviceStatus.isRemoteMode()) {
            SoftPackageHelper.getInstance().launchOnDevice(getActivity());
        }
        else {
            new SoftPackageHelper().launch(mActivity, s_p_id);
        }
    }

    /**
     * 打开诊断
     */
    private void openDiagnoseActivity() {
        // Fixed bundle for OBD: the diagnose id, model "0" and obdSoftId for the soft id, read
        // from the soft_data extra by the target screen.
        Intent intent = new Intent(getActivity(), DiagnoseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("diagnose_id", "evtavo_obd");
        bundle.putString("diag_model", "0");
        bundle.putString("soft_p_id", obdSoftId);
        intent.putExtra("soft_data", bundle);
        getActivity().startActivity(intent);

    }

    /**
     * 在线软件 弹窗 obd 诊断启动
     */
    private void startSoft(final String s_p_id) {


        // Returns silently when detached, because preferences and the icon store need an activity.
        if (getActivity() == null) {
            return;
        }
        serialNo = LoginPreferences.getInstance(getActivity()).getString("serialNo");
        // Looks up the car icon for this serial and package; a null icon is handled by the list
        // check below.
        CarIcon carIcon = CarIconManager.getInstance(getActivity()).getCarIcon(serialNo, s_p_id);
        if (carIcon != null) {
            String path = carIcon.getVehiclePath();
            // An icon whose vehicle path has no file on disk means the soft is listed but not
            // downloaded, so the download screen opens.
            File file = new File(path);
            //有图标 没下载软件，打开下载界面
            if (!file.exists()) {
                openSoftDownload(s_p_id);
                return;
            }
        }
        List<CarSoftItem> list = CarIconManager.getInstance(getActivity()).getSoftItems(serialNo, s_p_id);
        //本地没有车型软件 打开下载界面
        if (list == null || list.size() <= 0 || carIcon == null || !carIcon.getIsDownload()) {
            // Download is needed when no soft items exist, no icon exists, or the icon is not
            // marked downloaded.
            openSoftDownload(s_p_id);
            return;
        }
        //有更新弹窗更新; 没有 诊断界面
        boolean hasUpdata = LoginPreferences.getInstance(getActivity()).getBoolean("tcar_software_has_upgrade" + serialNo + s_p_id, false);
        // The flag is stored per serial and package. Example: serial S1 and id EOBD2 read key
        // tcar_software_has_upgradeS1EOBD2.
        if (hasUpdata) {
            showUpgradeDialog(s_p_id);
        } else {
            // With a connection, an update check runs in the background and the soft opens at
            // once; offline it opens without checking.
            if (EaseDeviceUtils.hasInternet(getActivity())) {
                SoftDownloader.getInstance(getActivity()).checkUpdate(serialNo, s_p_id, true);
            }
            // The OBD id opens the built-in diagnosis screen; any other id goes through
            // openSoftPackage.
            if (s_p_id.equals(obdSoftId)) {
                openDiagnoseActivity();
            } else {
                openSoftPackage(s_p_id);
            }

        }


    }

    // 打开商店软件列表
    private void openShopSoftList() {
        // Flag 5 with request 10010, whose OK result launches the returned s_p_id in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), ShopSoftListActivity.class).putExtra("flag", 5);
        startActivityForResult(intent, 10010);
    }

    private void postOpenShopSoftList() {
        // The activity is checked only when posting; openShopSoftList runs 1500 ms later. new
        // Handler() binds to the calling thread's looper.
        if (null != getActivity()) {
            //延迟1.5秒进入
            new Handler().postDelayed(() -> openShopSoftList(), 1500);
        }
    }

    /**
     * 所有结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below is independent, so one result may match several of them.
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK in demo mode clears the stored serial and copies the login
        // token and login id back into SessionStore and the token and user_id keys.
        if (resultCode != Activity.RESULT_OK) {
            if (ApplicationConfig.isDemo) {
                LoginPreferences.getInstance(mActivity).putString("serialNo", "");
                SessionStore.token = LoginPreferences.getInstance(mActivity).getString("login_token");
                SessionStore.userId = LoginPreferences.getInstance(mActivity).getString("login_cc");
                LoginPreferences.getInstance(mActivity).putString("token", SessionStore.token);
                LoginPreferences.getInstance(mActivity).putString("user_id", SessionStore.userId);
            }
        }

        // For 10003 or 10010 the picked package id arrives in the s_p_id extra and is launched at
        // once.
        if ((requestCode == 10003 || requestCode == 10010) && resultCode == Activity.RESULT_OK) {
            String s_p_id = data.getStringExtra("s_p_id");
            new SoftPackageHelper().launch(mActivity, s_p_id);
        }

        // An OK result from the Bluetooth picker marks the device connected and resumes the flow
        // saved in diagFlag.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            DiagnoseConstants.driviceConnStatus = true;

            startDiagnoseByFlag();
        }

        // Download finished: maintenance reopens the reset list, and otherwise only the OBD or
        // auto-search id restarts startSoft; other ids and empty ids are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String s_p_id = data.getStringExtra("s_p_id");
                MLog.e("zhangsan", "主界面  收到下载界面关闭后的回传值   s_p_id == " + s_p_id);
                if (diagFlag == 3) {//维修
                    startDiagnoseByFlag();
                } else {
                    if (!TextUtils.isEmpty(s_p_id)) {
                        if (s_p_id.equals(obdSoftId)) {
                            startSoft(obdSoftId);
                        } else if (s_p_id.equals(autoSearchSoftId)) {
                            startSoft(autoSearchSoftId);
                        }
                    }
                }
            } else {
                MLog.e("zhangsan", "主界面  收到下载界面关闭后的回传值   data ==  null ");
            }
        }


    }


    /**
     * Fetches subscription info for the serial and shows a loader. Diagnosis continues only when
     * the expiry is in the future; failures and exceptions just hide the loader.
     */
    public void checkSubscribe(String mSerialNo, View view) {

        showCenterLoading("");

        // addSubscrebe registers the disposable so the base fragment can track the request.
        subscribePresenter.getSubscribeInfo(mSerialNo).subscribe(new HttpSubscriber<BaseResult<SubscribeInfoBean>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                addSubscrebe(d);
            }

            @Override
            public void onSuccess(BaseResult<SubscribeInfoBean> data) {

                hideCenterLoading();

                // Compared with System.currentTimeMillis(), so the expiry is treated as epoch
                // milliseconds. Zero means no subscription.
                Long expirationTime = data.getData().getExpiration_time();
                // Example: an expiry one second in the past opens the activation page; one hour
                // ahead goes on to onDiagnoseClick with the same view.
                if (expirationTime == 0 || expirationTime < System.currentTimeMillis()) {
                    //显示H5 激活页
                    ApplicationConfig.isShowH5Title = false;
                    // The web title is turned off before the activation page opens, and the serial
                    // is passed to it.
                    CustomWEBActivity.start(mActivity, ApiConfig.H5ApiConfig.TCODEINTEGRA, mSerialNo, getString(com.zycx.video.R.string.exchange_tcode));
                } else {
                    onDiagnoseClick(view);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                hideCenterLoading();
            }

            @Override
            public void onException(Throwable throwable) {
                hideCenterLoading();
            }
        });


    }

    @Override
    public void showCenterLoading(String msg) {
        // Does nothing when the base class has no loading dialog.
        if (mCenterLoadingDialog != null) {
            mCenterLoadingDialog.showStateIng(msg, true);
        }
    }

    private void showReconnectDialog() {
        // Type 2 tip whose callback opens the shop soft list after the 1.5 s delay in
        // postOpenShopSoftList.
        ConnectTipDialog dialog = new ConnectTipDialog(mActivity, 2, () -> postOpenShopSoftList());
        dialog.show();


    }

    public void showSubscribeDialog() {


        SubscribeDialog subscribeDialog = new SubscribeDialog(mActivity, 1, new SubscribeDialog.Callback() {
            @Override
            public void cancelCallBack() {
                // Cancel records the time in current_time.
                LoginPreferences.getInstance(mActivity).putLong("current_time", System.currentTimeMillis());
            }

            @Override
            public void callback(int states) {
                // State 1 leads to the payment dialog; other states only close this one.
                if (states == 1) {//立即订阅
                    showSubscribeCashier();
                }
            }
        });
        subscribeDialog.show();
    }

    public void showSnRegisterDialog() {
        SnRegsterDialog snRegsterDialog = new SnRegsterDialog(mActivity, 1, new SnRegsterDialog.OnSnRegisterListener() {
            @Override
            public void onSnRegister(int state) {
                // State 1 opens the serial list and state 4 starts the TPMS demo; other states do
                // nothing.
                if (state == 1) { //查看订阅信息
                    startActivity(new Intent(mActivity, SnListActivity.class).putExtra("flag", "1"));

                } else if (state == 4) {
                    DemoTpmsUtils.startDemo(mActivity);
                }
            }
        });
        snRegsterDialog.show();
    }

    public void showBuyDiagDialog() {
        new BuyDiagDialogHelper().show(mActivity, new IBuyDiagDialogService.OnResultListener() {
            @Override
            public void onResult(int index) {
                // Index 1 sets noDiag to true and starts the TPMS demo; connectTpmsGun clears the
                // flag again on a real connection.
                if (index == 1) {
                    // startDemo
                    ApplicationConfig.noDiag = true;
                    DemoTpmsUtils.startTpms(mActivity);

                }
            }
        });
    }



    public void showSnListDialog() {
        SnRegsterDialog snListDialog = new SnRegsterDialog(mActivity, 5, new SnRegsterDialog.OnSnRegisterListener() {
            @Override
            public void onSnRegister(int state) {

                    // Any state opens the serial list, because the listener does not check state.
                    startActivity(new Intent(mActivity, SnListActivity.class).putExtra("flag", "1"));

             }
        });
        snListDialog.show();
    }

    public void showTpmsRegisterDialog() {
        SnRegsterDialog snRegsterDialog = new SnRegsterDialog(mActivity, 1, new SnRegsterDialog.OnSnRegisterListener() {
            @Override
            public void onSnRegister(int state) {
                if (state == 1) {
                    startActivity(new Intent(getContext(), SnTpmsRegisterActivity.class));

                }
            }
        });
        // Reuses the serial register dialog with TPMS text and icon and no cancel button, so the
        // user must use the dialog's action.
        snRegsterDialog.setTips(getString(com.zycx.video.R.string.buy_tpms_device_tips));
        snRegsterDialog.setTipsIcon(com.zycx.video.R.mipmap.icon_activation_tpms_dialog);
        snRegsterDialog.setCancelVisible(false);
        snRegsterDialog.show();
    }

    public void showSubscribeCashier() {
        SubscribeDialog subscribeDialog = new SubscribeDialog(mActivity, 0, new SubscribeDialog.Callback() {
            @Override
            public void cancelCallBack() {

            }

            @Override
            public void callback(int states) {
                // State 0 opens the cashier with the months and price held in ApplicationConfig.
                if (states == 0) {//确定 ，跳转到支付界面

                    Intent intent = new Intent(mActivity, CashierDeskActivity.class);

                    intent.putExtra("months", ApplicationConfig.months);
                    intent.putExtra("price", ApplicationConfig.price);

                    startActivity(intent);
                }
            }
        });
        subscribeDialog.show();
    }

    /**
     * 检验当前VIN是否可统计
     */
    public boolean checkDriverVin(String vin) {
        // False when no driver VIN info is loaded or its serial differs from the given vin.
        if (ApplicationConfig.driverVinInfo == null || !ApplicationConfig.driverVinInfo.getSn().equals(vin)) {
            return false;
        }

        // True only while free uses exceed the used entries. Example: free_num 3 with 2 entries
        // gives true; 3 entries gives false. A null list gives false.
        if (ApplicationConfig.driverVinInfo.getList() != null && ApplicationConfig.driverVinInfo.getFree_num() > ApplicationConfig.driverVinInfo.getList().size()) {
            return true;
        }

        return false;
    }

    /**
     * CarIcon 转换为 X431PadDtoSoft
     */
    public List<X431PadDtoSoft> toSoftList(List<CarIcon> result) {
        // Copies each CarIcon into a new soft item in order; an empty input gives an empty list.
        List<X431PadDtoSoft> list = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {

            CarIcon iconBean = result.get(i);

            X431PadDtoSoft soft = new X431PadDtoSoft();
            soft.setSoftName(iconBean.getName());

            // Price is parsed twice, for price and orPrice; a price that is not a decimal number
            // makes parseDouble throw and stops the conversion.
            soft.setPrice(Double.parseDouble(iconBean.getPrice()));
            soft.setFileSize(iconBean.getFileSize());
            soft.setSoftId(iconBean.getSoftId());
            soft.setSoftPackageID(iconBean.getSoftPackageId());
            soft.setVersionNo(iconBean.getVersionNo());
            soft.icon = iconBean.getIcon();
            soft.orPrice = Double.parseDouble(iconBean.getPrice());

            list.add(soft);
        }


        return list;
    }


    public boolean isOverOneDay(String time) {
        // time must be a decimal long; a non-numeric string throws NumberFormatException. The
        // result is true when TimeUtils reports more than zero days.
        return TimeUtils.getifferenceDays(Long.parseLong(time)) > 0;
    }

    /**
     * From API 31 the pair checked is BLUETOOTH_CONNECT and BLUETOOTH_SCAN; below that it is
     * coarse and fine location. A false from isGranted for either permission of the pair makes
     * this return true.
     */
    public boolean needsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  //android 12
            boolean connectDenied = !mRxPermissions.isGranted(Manifest.permission.BLUETOOTH_CONNECT);
            boolean scanDenied = !mRxPermissions.isGranted(Manifest.permission.BLUETOOTH_SCAN);
            if (connectDenied || scanDenied) {
                return true;
            } else {
                return false;
            }
        } else {
            boolean coarseDenied = !mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean fineDenied = !mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            if (coarseDenied || fineDenied) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public boolean needCenterLoadingDialog() {
        return true;
    }

    /**
     * Reads diagType and diagModel from the event's Bundle; a missing value or one that differs
     * from the fields counts as changed. Example: model "0" and type "eobd2" give false.
     */
    private boolean isDiagChanged(CommonEvent event) {
        Bundle bundle = (Bundle) event.getData();
        String type = bundle.getString("diagType");
        String model = bundle.getString("diagModel");
        Log.i("lisi", "model-----" + model + ",type:" + type + "\n diagModel:" + diagModel + ",diagType:" + diagType);
        if (model == null || type == null || !model.equals(diagModel) || !type.equals(diagType)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread, so it may touch views directly.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void receiveEvent(CommonEvent event) {
        // Failed or null events are ignored.
        if (null != event && event.isSuccessful()) {
            MLog.e("lisi", "diagnose check fragment eventbus 监听:" + event.getEventType());
            switch (event.getEventType()) {
                // Types 66 to 69 report license read, fetch or check failures; 67 to 69 also queue
                // statistics tasks.
                case 66:
                    ToastUtils2.showSnack(getView(), mActivity, com.zycx.video.R.string.encryption_read_license_failed);
                    break;
                case 67:
                    ToastUtils2.showSnack(getView(), mActivity, com.zycx.video.R.string.encryption_read_license_failed);
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 3, false, 100, 43);
                    break;
                case 68:
                    showSnackErrorMessage(getString(com.zycx.video.R.string.encryption_get_server_license_failed));
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 3, false, 500, 44);
                    break;
                case 69:
                    showSnackErrorMessage(getString(com.zycx.video.R.string.encryption_check_license_failed));
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 3, false, 501, 44);
                    break;
                case 71:
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 3, true, 201, 47);
                    break;
                // Type 73 also hides the loader, so a network error ends any loading started in
                // onClick.
                case 73:
                    showSnackErrorMessage(getString(com.zycx.video.R.string.err_net_not_work));
                    hideCenterLoading();
                    break;
                case 82:
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 6, true);
                    break;
                case 83:
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 6, false);
                    break;
                case 84:
                    AppStatisticalUtils.addAppStatisticalTask(getContext(), 4, true);
                    break;
                // Type 129 ends the soft-list loader, reconnects the TPMS gun if tpmsChange was
                // set, then clears that flag.
                case 129: {
                    hideCenterLoading();
                    if (ApplicationConfig.tpmsChange){
                        connectTpmsGun();
                    }
                    ApplicationConfig.tpmsChange = false;
                    String serialNo = LoginPreferences.getInstance(mActivity).getString("serialNo");
                    List<CarIcon> resetSoftAll = DeviceDataManager.getInstance().getResetSoftList(serialNo);
                    // Maintenance is shown only when a serial is stored and its reset soft list is
                    // not empty. Example: serial set and zero reset entries hide the tile.
                    if (!TextUtils.isEmpty(serialNo) && resetSoftAll.size() < 1) {
                        diagnoseMainMaintanceLayout.setVisibility(View.GONE);
                    } else {
                        //显示维修入口
                        diagnoseMainMaintanceLayout.setVisibility(View.VISIBLE);
                    }

                    // A missing serial hides the tile whatever the list returned above.
                    if (TextUtils.isEmpty(serialNo)) {
                        //不显示维修入口
                        diagnoseMainMaintanceLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                // Type 144 refreshes the HML tile.
                case 144:
                    refreshHmlVisibility();
                    break;


            }

        }
    }

    /**
     * 刷新HML入口
     */
    private void refreshHmlVisibility() {
        // Uses the same device check as the HML click in onDiagnoseClick, so the tile is shown
        // only where the shop-list path can run.
        if (DeviceStatus.isHmlDevice()) {
            mDiagnoseMainHml.setVisibility(View.VISIBLE);
        } else {
            mDiagnoseMainHml.setVisibility(View.GONE);
        }
    }

}
