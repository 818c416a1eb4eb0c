/*
 * Runs the driver "mine" tab: it shows the profile, points, subscription status and a device list,
 * and sends taps on its entries to other screens or dialogs. Dagger injection runs in onCreate.
 * After that, resuming, becoming visible or receiving event 137 asks the presenter for points,
 * profile, subscription and VIP data. The View callbacks such as setUserInfo, getShareCodeSuceess,
 * getSubscribeInfoSuccess and setDeviceList write those results into the bound views. The serial
 * number saved under "serialNo" in LoginPreferences is the main shared state: it picks the
 * selected device and gates several entries behind the SN registration dialog, and it is rewritten
 * when a device row is tapped. A static instance lets getInstance hand out one fragment until
 * onDestroy clears it.
 */
package com.evratix.thinksnsplus.modules.home.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvenix.data.beans.VipTimeBean;
import com.renvenix.diagnose.activity.btfirwarefix.BluetoothFirwareFixActivity;
import com.renvenix.diagnose.activity.member.CashierDeskActivity;
import com.renvenix.diagnose.activity.report.DiagnoseReportActivity;
import com.renvenix.diagnose.activity.sn.FirmwareSelectActivity;
import com.renvenix.diagnose.activity.sn.SnListActivity;
import com.renvenix.feedback.DiagnoseFeedbackActivity;
import com.evtavo.thinkim.core.im.ThinkClient;
import com.us.evtavo.R;
import com.evratix.baseproject.base.TSFragment;
import com.evratix.baseproject.config.ApiConfig;
import com.evratix.baseproject.eventbus.CommonEvent;
import com.evratix.baseproject.recyclerview.MultiItemTypeAdapter;
import com.evratix.baseproject.statistics.StatisticsUtils;
import com.evratix.baseproject.utils.FastClickUtil;
import com.evratix.baseproject.utils.LanguageUtils;
import com.evratix.baseproject.widget.UserAvatarView;
import com.evratix.common.base.BaseApplication;
import com.evratix.common.bean.DeviceListBean;
import com.evratix.common.bean.SubscribeInfoBean;
import com.evratix.common.config.ApplicationConfig;
import com.evratix.common.utils.MLog;
import com.evratix.common.utils.SharePreferenceUtils;
import com.evratix.common.utils.StatusBarUtils;
import com.evratix.common.utils.TimeUtils;
import com.evratix.thinksnsplus.SnRegsterDialog;
import com.evratix.thinksnsplus.base.AppApplication;
import com.evratix.thinksnsplus.data.beans.AuthBean;
import com.evratix.thinksnsplus.data.beans.UserCertificationInfo;
import com.evratix.thinksnsplus.data.beans.UserInfoBean;
import com.evratix.thinksnsplus.modules.SubscribeDialog;
import com.evratix.thinksnsplus.modules.edit_userinfo.UserInfoActivityNew;
import com.evratix.thinksnsplus.modules.home.find.MyFindPersonalPageFragment;
import com.evratix.thinksnsplus.modules.home.mine.order.NewOrderListActivity;
import com.evratix.thinksnsplus.modules.settings.SettingActivityNew;
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity;
import com.evratix.thinksnsplus.utils.DemoTpmsUtils;
import com.evratix.thinksnsplus.utils.ImageUtils;

import app.util.StringUtils2;
import vendor.diag.core.ui.adapter.DeviceAdapter;
import vendor.diag.core.ui.adapter.VipInfoHolder;
import config.prefs.LoginPreferences;
import download.DeviceDataManager;
import app.session.AppSession;
import vendor.im.core.data.user.store.ImUserStore;
import vendor.social.app.data.source.local.UserDataHelper;
import vendor.social.app.modules.home.mine.MineDataRepository;
import vendor.social.app.modules.home.mine.MineModule;
import vendor.social.app.modules.home.mine.di.DaggerMineComponent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class DriverMineFragment extends TSFragment<MineContract.Presenter> implements MineContract.View {


    /**
     * Set by the Dagger component in injectDependencies and read by setUserInfo, refreshUserData
     * and the order click, so it must be injected before any of those run.
     */
    @Inject
    public MineDataRepository mineDataRepository;

    private UserDataHelper userDataHelper = new UserDataHelper((Application) BaseApplication.getContext());

    /**
     * ButterKnife binds these from the body layout, so they are null until the view is bound; that
     * is why getShareCodeSuceess checks tvTotalPoint first.
     */
    @BindView(R.id.iv_head_icon)
    public UserAvatarView mIvHeadIcon;
    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.tv_user_signature)
    public TextView mTvUserSignature;

    @BindView(R.id.tv_subscribe_text1)
    public TextView mTvSubscribeText1;
    @BindView(R.id.tv_subscribe_text2)
    public TextView mTvSubscribeText2;
    @BindView(R.id.tv_subscribe)
    public TextView mTvSubscribe;
    @BindView(R.id.rl_members_entrance)
    public RelativeLayout mRlMembersEntrance;

    @BindView(R.id.rv_driver_free)
    public RecyclerView rvDriverFree;
    @BindView(R.id.ll_driver_free)
    public LinearLayout llDriverFree;
    @BindView(R.id.rv_my_device)
    public RecyclerView rvMyDevice;
    /**
     * Uses a different R class from the other bound views; onResume sets its visibility from the
     * saved fix-dot flag.
     */
    @BindView(com.us.evtavo.tcma.R.id.v_dot)
    public View v_dot;

    @BindView(R.id.tv_points_size)
    public TextView tvTotalPoint;
    @BindView(R.id.ll_vin_get)
    public TextView llVinGet;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_vin_num)
    public TextView tvVinNum;

    /**
     * Last profile passed to setUserInfo. It stays null until the first call, which is how
     * setUserInfo knows to load the avatar without comparing.
     */
    private UserInfoBean userInfo;
    private VipInfoHolder vipInfoHolder;
    /**
     * Backing list owned by deviceAdapter. setDeviceList refills this same list instead of
     * replacing it, so the adapter keeps a valid reference.
     */
    private List<DeviceListBean> deviceList;
    private DeviceAdapter deviceAdapter;
    /**
     * Serial number read at the last refresh, passed to the subscription and VIP requests.
     */
    private String boundSerialNo;
    private SubscribeDialog subscribeDialog, renewDialog;

    /**
     * Last point value received. It starts at "0", an empty answer does not overwrite it, and
     * onResume writes it back into tvTotalPoint before new data arrives.
     */
    private String shareCode = "0";

    /**
     * Shared by getInstance; onDestroy clears it only when it still refers to the fragment being
     * destroyed.
     */
    private static DriverMineFragment instance;

    /**
     * Becomes true once onResume has run.
     */
    private boolean resumed = false;

    public DriverMineFragment() {
    }

    /**
     * Creates the fragment on the first call and returns that same instance on every later call,
     * until it is destroyed.
     */
    public static DriverMineFragment getInstance() {
        if(instance == null) {
            instance = new DriverMineFragment();
        }
        return instance;
    }

    /**
     * Emitter body for the Observable built in onCreate. It builds the mine component from the app
     * component and a module wrapping this view, injects the fields, then completes. An exception
     * thrown while building reaches the printStackTrace consumer there.
     */
    private void injectDependencies(ObservableEmitter<Boolean> e) throws Throwable {
        DaggerMineComponent.builder().appComponent(AppApplication.AppComponentHolder.getAppComponent()).mineModule(new MineModule(this)).build().inject(this);
        e.onComplete();
    }

    @Override
    public String setCenterTitle() {
        return getString(com.zycx.video.R.string.mine_personal_page);
    }

    @Override
    public int setLeftImg() {
        return 0;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.fragment_driver_mine;
    }

    /**
     * Immersive layout with no toolbar or divider; status bar styling is handled in
     * setUserVisibleHint instead.
     */
    @Override
    public boolean isImmersion() {
        return true;
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    public boolean showToolBarDivider() {
        return false;
    }

    /**
     * Turns on event bus use, which receiveEvent depends on.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void updateCertification(UserCertificationInfo data) {

    }

    /**
     * Shows the point value followed by the localized points label, so "120" shows as 120 plus the
     * label. An empty or null answer shows 0 plus the label and leaves shareCode unchanged.
     */
    @Override
    public void getShareCodeSuceess(String data) {
        if(tvTotalPoint != null) {
            if (TextUtils.isEmpty(data)) {
                tvTotalPoint.setText("0" + getString(com.zycx.video.R.string.integral));
            } else {
                shareCode = data;
                tvTotalPoint.setText(data + getString(com.zycx.video.R.string.integral));
            }
        }
    }

    /**
     * On error the view falls back to zero points, but shareCode keeps its previous value.
     */
    @Override
    public void getShareCodeError() {
        if(tvTotalPoint != null)
            tvTotalPoint.setText("0"+getString(com.zycx.video.R.string.integral));
    }

    @Override
    public void getSubscribeInfoSuccess(SubscribeInfoBean data) {
        showSubscribeInfo(data);
    }

    /**
     * Creates deviceList and deviceAdapter, which setDeviceList and refreshDeviceSn use. initView
     * calls it after the base view setup, so both exist before any device data is shown.
     */
    private void initDeviceList() {
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(getContext(), deviceList);
        deviceAdapter.setEditMode(false);
        deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a device clears the first-login flag for the current user. The key ends
                // with the user id, so each account has its own flag.
                String userId = LoginPreferences.getInstance(BaseApplication.getContext()).getString("user_id", "");
                SharePreferenceUtils.saveBoolean(getContext(), "user_first_login"+userId, false);
                // The tapped row becomes the selected device and the whole list is redrawn, so the
                // previously selected row is updated too.
                String sn = deviceList.get(position).getDevice_sn();
                deviceAdapter.setSelectedSn(sn);
                deviceAdapter.notifyDataSetChanged();
                // The device's serial number, Bluetooth flag (true when is_new_blue equals 1) and
                // SN type are saved before the session is told of the change.
                LoginPreferences.getInstance(getActivity()).putString("serialNo",sn);
                LoginPreferences.getInstance(getActivity()).putBoolean("is_bluetooth",deviceList.get(position).getIs_new_blue() == 1);
                LoginPreferences.getInstance(getActivity()).putInt("is_sn_type",deviceList.get(position).getSn_type());
                // The session is notified and reset only after the preferences are written, so
                // anything reading them afterwards sees the new device. The serial number is then
                // posted under the event_pager_update tag.
                AppSession.getInstance().onDeviceChanged();
                AppSession.getInstance().reset();
                EventBus.getDefault().post(sn, "event_pager_update");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rvMyDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyDevice.setAdapter(deviceAdapter);
        // Nested scrolling is turned off, so the list does not handle scroll gestures on its own.
        rvMyDevice.setHasFixedSize(true);
        rvMyDevice.setNestedScrollingEnabled(false);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Repeated fast taps are dropped. With no saved serial number, the SN registration dialog
        // opens instead of the Bluetooth firmware repair screen.
        rootView.findViewById(R.id.bt_firmware_fix_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtil.isFastClick())
                    return;

                if(StringUtils2.isEmpty(LoginPreferences.getInstance(mActivity).getString("serialNo"))){
                    showSnRegisterDialog();
                }else{
                    Intent intent = new Intent(mActivity, BluetoothFirwareFixActivity.class);
                    startActivity(intent);
                }
            }
        });
        rootView.findViewById(R.id.rl_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtil.isFastClick())
                    return;
                // Opens the study page in the in-app web view, with the current app language added
                // to the query.
                CustomWEBActivity.startWithTitle(
                        getActivity(),
                        "http://studymachine.vendor.example/#/diagnosticstudy?logintype=androidapp&lang="+ LanguageUtils.getLanguage() + "&em=Mobile_Pro", "Study");
            }
        });
        initDeviceList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreate goes on, so resume and the presenter's answers find
        // mineDataRepository and mPresenter set; the success consumer does nothing.
        Observable
                .create(this::injectDependencies)
                .subscribe(o -> {

        }, Throwable::printStackTrace);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshUserData checks the visibility hint itself, so nothing is requested when the tab
        // is hidden.
        refreshUserData(getUserVisibleHint());
        // Shows the cached point value at once; the point request started above replaces it when
        // its answer arrives.
        tvTotalPoint.setText(shareCode);
        resumed = true;
        onDataRefresh();
        Boolean showFixDot = LoginPreferences.getInstance(mActivity).getBoolean("SHOW_BLUETOOTH_FIX_DOT", false);
        String fixDotSn = LoginPreferences.getInstance(mActivity).getString("SHOW_BLUETOOTH_FIX_DOT_SN", "");
        String currentSn = LoginPreferences.getInstance(getActivity()).getString("serialNo");
        // the firmware-fix dot is shown only for the device it was raised for
        if (showFixDot && fixDotSn.equals(currentSn)) {
            v_dot.setVisibility(View.VISIBLE);
        } else {
            v_dot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying a fragment that is not the shared one leaves getInstance's object in place.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * A null bean is ignored and the last shown profile stays. After the first call, the avatar is
     * reloaded only when the new avatar is set and not equal to the stored one, or when
     * needRefreshAvatar is on. In that case the flag is reset and the personal page fragment gets
     * the new profile as well.
     */
    @Override
    public void setUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }

        if (userInfo == null) {
            ImageUtils.loadCircleUserHeadPic(userInfoBean, mIvHeadIcon);
        } else {
            boolean isNeedFlush = false; // 缓存头像更新标识
            // 查看头像与本地是否变化
            if (userInfoBean.getAvatar() != null && (userInfo.getAvatar() == null || !userInfoBean.getAvatar().equals(userInfo.getAvatar()))) {
                isNeedFlush = true;
            }

            if ((userInfoBean.getVerified() != null && userInfoBean.getVerified().getType() != null) && userInfo.getVerified() != null) {
                userInfoBean.getVerified().getType().equals(userInfo.getVerified().getType());
            }

            if (isNeedFlush || AppApplication.needRefreshAvatar) {
                ImageUtils.loadCircleUserHeadPic(userInfoBean, mIvHeadIcon);
                AppApplication.needRefreshAvatar = false;
                MyFindPersonalPageFragment.refreshUserInfo(userInfoBean);
            }
        }

        mTvUserName.setText(userInfoBean.getName());
        // The signature line shows the email, or the default intro text when the email is empty or
        // null.
        mTvUserSignature.setText(TextUtils.isEmpty(userInfoBean.getEmail()) ? getString(com.zycx.video.R.string.intro_default) : userInfoBean.getEmail());

        // Stored only after the comparisons above, so those compare against the previous profile.
        userInfo = userInfoBean;
        // The avatar URL goes to the IM user store only when the user is logged in to both the app
        // and the IM client and the URL is not null.
        if (mPresenter.isLogin()) {
            if (ThinkClient.Companion.getInstance().isLoggedIn()) {
                if (userInfo != null && userInfo.getAvatar() != null) {
                    String url = userInfo.getAvatar().getUrl();
                    if (url != null) {
                        ImUserStore.INSTANCE.saveAvatar(url);
                    }
                }
            }
        }
        if (mineDataRepository.getSystemConfigBean() != null) {
            mineDataRepository.getSystemConfigBean();
        }
    }

    @Override
    public void setVipTime(VipTimeBean respBean) {

    }


    /**
     * Shares the given list with DeviceDataManager, then copies it into the adapter's own list; an
     * empty list clears the displayed devices.
     */
    @Override
    public void setDeviceList(@NotNull List<DeviceListBean> devices) {
        DeviceDataManager.getInstance().deviceList = devices;
        deviceList.clear();
        deviceList.addAll(devices);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 小红点
     */
    @Override
    public void setNewPersonalPageMessage(boolean tip) {

    }

    @Override
    public void setNewFriendsTip(int tip) {

    }

    /**
     * Showing or hiding the tab touches the list and the status bar only when both the activity and
     * the root view exist, since this can be called before the view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs before the view check, because refreshUserData needs only the presenter and not the
        // view.
        refreshUserData(isVisibleToUser);
        if(isVisibleToUser) {
            if(mActivity != null && mRootView != null) {
                // The selection is reread from preferences, so a device chosen elsewhere shows as
                // selected when the tab appears.
                refreshDeviceSn();
                onDataRefresh();
                StatusBarUtils.setDarkMode(mActivity);
            }
        } else {
            if(mActivity != null && mRootView != null) {
                // On hide, the status bar becomes transparent and the root view stops fitting
                // system windows; setDarkMode is called on both paths.
                StatusBarUtils.transparencyBar(mActivity);
                StatusBarUtils.setDarkMode(mActivity);
                mRootView.setFitsSystemWindows(false);
            }
        }
    }

    @Override
    public void setNewSystemInfo(boolean tip) {

    }

    @Override
    public void setNewFollowTip(int tip) {

    }

    /**
     * Does nothing while hidden or before the presenter is set. The serial number is reread on
     * each call, so the subscription and VIP requests use the device selected at that moment.
     */
    private void refreshUserData(boolean isVisibleToUser) {
        //  刷新用户信息
        if (isVisibleToUser && mPresenter != null) {
            boundSerialNo = LoginPreferences.getInstance(mActivity).getString("serialNo");
            mPresenter.getUserPoint();
            mPresenter.getUserInfoFromDB();
            mPresenter.getSubscribeInfo(boundSerialNo);
            mPresenter.updateUserNewMessage();
            mPresenter.updateUserInfo();
            mPresenter.getCertificationInfo();
            mineDataRepository.cleanNewFans();
            mSystemConfigBean = mPresenter.getSystemConfigBean();
            mPresenter.getVipTime(boundSerialNo);
        }
    }

    /**
     * Moves the adapter's selection to the saved serial number and redraws every row.
     */
    private void refreshDeviceSn() {
        deviceAdapter.setSelectedSn(LoginPreferences.getInstance(getActivity()).getString("serialNo"));
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * A null bean changes nothing. Otherwise the bean is also stored in ApplicationConfig, where
     * the members entrance click reads it. An expiration of 0 shows the not-subscribed texts and a
     * subscribe button. Any other value shows the subscribed month count, the expiry date as
     * formatted by millis2StringMDYOnly, and a renew button.
     */
    private void showSubscribeInfo(SubscribeInfoBean subscribeInfoBean) {
        if (subscribeInfoBean != null) {
            ApplicationConfig.subscribeInfoBean = subscribeInfoBean;
            if (subscribeInfoBean.getExpiration_time() == 0) {
                mTvSubscribeText1.setText(com.zycx.video.R.string.not_subscribed);
                mTvSubscribeText2.setText(com.zycx.video.R.string.full_suite_of_software);
                mTvSubscribe.setText(com.zycx.video.R.string.subscribe_now);
            } else {
                mTvSubscribeText1.setText(getString(com.zycx.video.R.string.subscribed_months, subscribeInfoBean.getSubscribe_sum().toString()));
                mTvSubscribeText2.setText(getString(com.zycx.video.R.string.expires, TimeUtils
                        .millis2StringMDYOnly(subscribeInfoBean.getExpiration_time())));
                mTvSubscribe.setText(com.zycx.video.R.string.renew);
            }
        }
    }

    /**
     * Demo data is cleared before the fast-click check, so a dropped repeat tap still clears it.
     * The serial number is read once here; the firmware fix and FcaBuyActivity entries use this
     * value, while the report and member entries read it again. All four show the SN registration
     * dialog when it is empty.
     */
    @OnClick({R.id.rl_head_icon, R.id.bt_setting, R.id.rl_points, R.id.bt_mine_device, R.id.bt_mine_report, R.id.bt_mine_order,
            R.id.bt_diagnose_feedback, R.id.bt_firmware_fix, R.id.bt_contact_us, R.id.rl_members_entrance, R.id.rl_invite,
            R.id.rl_shop, R.id.tv_invitation, R.id.tv_shop, R.id.tv_points_center, R.id.bt_scantool, R.id.bt_mine_fca})
    public void onViewClicked(View v) {
        DemoTpmsUtils.clearDemoInfo();
        if (FastClickUtil.isFastClick()) {
            return;
        }
        String serialNo = LoginPreferences.getInstance(mActivity).getString("serialNo");
        switch (v.getId()) {
            case R.id.rl_head_icon:
                    startActivity(new Intent(mActivity, UserInfoActivityNew.class));
                break;
            case R.id.bt_contact_us:
                StatisticsUtils.click("key_me_contact_us");
                // This global flag is cleared before the contact page opens; the scan tool entry
                // does the same.
                ApplicationConfig.isShowH5Title = false;
                // Opens only when the profile has an email. The email is URL-encoded with "@" left
                // as it is.
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getEmail())) {
                    CustomWEBActivity.startWithTitle(
                            getActivity(),
                            "https://h5.vendor.example/contactus?email="+ Uri.encode(userInfo.getEmail(), "@") + "&logintype=androidapp&lang=" + LanguageUtils.getLanguage()+"&em=mobileTS&appid=YOUR_APP_ID", getString(com.zycx.video.R.string.mine_contact_us));
                }
                break;
            case R.id.bt_setting:
                startActivity(new Intent(mActivity, SettingActivityNew.class));
                break;
            case R.id.bt_scantool:
                StatisticsUtils.click("key_me_scan_tool");
                ApplicationConfig.isShowH5Title = false;
                CustomWEBActivity.startWithTitle(getActivity(), "https://scantool-as-a-service.com/signin/login/", getString(com.zycx.video.R.string.scan_tool));
                break;
            case R.id.tv_invitation:
                CustomWEBActivity.startWithSn(mActivity, ApiConfig.H5ApiConfig.INVITE_FRIENDS, serialNo, 0);
                break;
            case R.id.tv_points_center://签到/下单获取积分
                StatisticsUtils.click("key_me_sign_in");
                CustomWEBActivity.startWithSn(mActivity, ApiConfig.H5ApiConfig.NEW_POINT_, serialNo, 0);
                break;
            case R.id.tv_shop://积分商城
                CustomWEBActivity.startWithSn(mActivity, ApiConfig.H5ApiConfig.NEW_POINT, serialNo, 0);
                break;
            case R.id.bt_mine_device: //我的设备
                StatisticsUtils.click("key_me_my_devices");
                this.startActivity(new Intent(mActivity, SnListActivity.class));
                break;
            case R.id.bt_mine_report:
                StatisticsUtils.click("key_me_reports");
                if(StringUtils2.isEmpty(LoginPreferences.getInstance(mActivity).getString("serialNo"))) {
                    showSnRegisterDialog();
                    return;
                }
                startActivity(new Intent(mActivity, DiagnoseReportActivity.class));
                break;
            case R.id.rl_members_entrance: //会员入口
                if(StringUtils2.isEmpty(LoginPreferences.getInstance(mActivity).getString("serialNo"))){
                    showSnRegisterDialog();
                    return;
                }
                // Reads the bean saved by showSubscribeInfo; if none has arrived yet, the tap does
                // nothing. An expiry of 0 or any time in the future opens the pay dialog. A past
                // expiry, such as 1000 ms when the clock reads more, opens the expired dialog
                // first.
                SubscribeInfoBean subscribeInfoBean = ApplicationConfig.subscribeInfoBean;
                if (subscribeInfoBean != null) {
                    Long expiration_time = subscribeInfoBean.getExpiration_time(); //到期时间
                    if (expiration_time == 0) { //订阅
                        showSubscribeDialogForPay();
                    } else if (expiration_time > System.currentTimeMillis()) {
                        showSubscribeDialogForPay(); //续订
                    } else {
                        showSubscribeDialog(); //过去 续订
                    }
                }
                break;
            case R.id.bt_firmware_fix:
                StatisticsUtils.click("key_me_firmware_fix");
                if(StringUtils2.isEmpty(serialNo)){
                    showSnRegisterDialog();
                    return;
                }
                startActivity(new Intent(mActivity, FirmwareSelectActivity.class));
                break;
            case R.id.bt_diagnose_feedback:
                StatisticsUtils.click("key_me_diagnose_feedback");
                startActivity(new Intent(mActivity, DiagnoseFeedbackActivity.class));
                break;
            case R.id.bt_mine_fca:
                if(StringUtils2.isEmpty(serialNo)){
                    showSnRegisterDialog();
                    return;
                }
                startActivity(new Intent(mActivity, FcaBuyActivity.class));
                break;
            case R.id.bt_mine_order:
                StatisticsUtils.click("key_me_my_orders");
                // The currency settings are added under "config" only when the system config is
                // loaded; otherwise an empty bundle is attached.
                Intent intent = new Intent(getActivity(), NewOrderListActivity.class);
                Bundle bundle = new Bundle();
                if (mineDataRepository.getSystemConfigBean() != null) {
                    bundle.putSerializable("config", mineDataRepository.getSystemConfigBean().getCurrency().getSettings());
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     *Eventbus 更新页面用户信息
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void receiveEvent(CommonEvent commonEvent) {
        if (commonEvent != null && commonEvent.isSuccessful()) {
            MLog.e("mine", "diagnose check fragment eventbus 监听:" + commonEvent.getEventType());
            switch (commonEvent.getEventType()) {
                case 137:
                    refreshUserData(getUserVisibleHint());
                    onDataRefresh();
                    break;
            }
        }
    }

    /**
     * Dialog in mode 1. State 1 leads on to the pay dialog, and cancelling stores the current time
     * under current_time in preferences.
     */
    public void showSubscribeDialog() {
        new SubscribeDialog(mActivity, 1, new SubscribeDialog.Callback() {
            @Override
            public void callback(int states) {
                if (states == 1) {
                    showSubscribeDialogForPay();
                }
            }

            @Override
            public void cancelCallBack() {
                LoginPreferences.getInstance(mActivity).putLong("current_time",System.currentTimeMillis());
            }
        }).show();
    }

    /**
     * Registration dialog in mode 1. State 1 opens the device list with flag "1", state 4 starts
     * the demo, and any other state does nothing.
     */
    public void showSnRegisterDialog() {
        new SnRegsterDialog(mActivity, 1, new SnRegsterDialog.OnSnRegisterListener() {
            @Override
            public void onSnRegister(int states) {
                if (states == 1) {
                    startActivity(new Intent(mActivity, SnListActivity.class)
                            .putExtra("flag","1")
                    );
                }else if(states == 4){
                    DemoTpmsUtils.startDemo(mActivity);
                }
            }
        }).show();
    }

    /**
     * When finishHost is true, states 1 and 3 finish the host activity with RESULT_OK. State 3 also
     * opens the install guide, with the email appended only when it is known; if there is no auth
     * bean or user, no page is opened.
     */
    public void showSnRegisterResultDialog(boolean finishHost, String msg) {
        new SnRegsterDialog(mActivity, 2, new SnRegsterDialog.OnSnRegisterListener() {
            @Override
            public void onSnRegister(int states) {
                if (states == 1) {
                    if(finishHost) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }else if(states == 3){
                    if(finishHost) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                    AuthBean authBean = AppApplication.getAuthBean();
                    if(authBean != null) {
                        UserInfoBean userInfoBean = authBean.getUser();
                        if(userInfoBean != null) {
                            String email = userInfoBean.getEmail();
                            if(email != null)
                                CustomWEBActivity.start(getActivity(), ApiConfig.H5ApiConfig.HOW_TO_INSTALL + LanguageUtils.getLanguage()+ "&email=" + Uri.encode(email, "@"));
                            else
                                CustomWEBActivity.start(getActivity(), ApiConfig.H5ApiConfig.HOW_TO_INSTALL + LanguageUtils.getLanguage());
                        }
                    }
                }
            }
        }).show();
    }

    /**
     * Cancelable dialog in mode 0. State 0 opens the cashier desk with the months and price held
     * in ApplicationConfig; cancelling does nothing here.
     */
    public void showSubscribeDialogForPay() {
        SubscribeDialog dialog = new SubscribeDialog(mActivity, 0, new SubscribeDialog.Callback() {
            @Override
            public void callback(int states) {
                if (states == 0) {
                    Intent intent = new Intent(mActivity, CashierDeskActivity.class);
                    intent.putExtra("months", ApplicationConfig.months);
                    intent.putExtra("price", ApplicationConfig.price);
                    startActivity(intent);
                }
            }

            @Override
            public void cancelCallBack() {
            }
        })
                ;
        dialog.setCancelable(true);
        dialog.show();
    }

    private void onDataRefresh() {
    }
}
