/*
 * Drives HomeMainActivity's tiles, bottom bar, broadcasts and events under Robolectric with the
 * server that StandIn.server starts. Each test checks which screen a tap starts, or which dialog
 * or snack text it shows. Login is set up by writing login_state and serialNo into
 * LoginPreferences. DeviceDataManager's static softListState is either set directly or reached by
 * requesting the list for a serial. Screens started for a result are built from the recorded
 * intent, and their result is fed back with receiveResult.
 */
package com.evratix.thinksnsplus.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evratix.baseproject.eventbus.CommonEvent;
import com.evratix.common.config.ApplicationConfig;
import com.evratix.thinksnsplus.SnRegsterDialog;
import com.evratix.thinksnsplus.data.source.newRepository.StandIn;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnose.Activity.downloadsoft.DiagSoftDownloadActvitiy;
import com.renvenix.diagnose.activity.shop.ResetMainSoftActivity;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.evratix.thinksnsplus.modules.home.diagnose.DiagnoseCheckMiniFragment;
import com.evratix.thinksnsplus.modules.home.tools.ToolsActivityNew;
import com.renvenix.diagnose.activity.sn.SnTpmsRegisterActivity;
import com.diag.module.helper.DeviceTypeUtils;
import app.shop.common.SoftwareLauncher;
import com.us.evtavo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.diag.soft.device.DeviceStatus;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import config.prefs.LoginPreferences;
import download.DeviceDataManager;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {
    private HomeMainActivity home;

    /**
     * Starts the server before the activity is built, then grants the Bluetooth and location
     * permissions and enables the default adapter, so the home screen's Bluetooth code runs with
     * permission held.
     */
    @Before
    public void setUp() {
        StandIn.INSTANCE.getServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
    }

    /**
     * SystemClock.sleep moves Robolectric's clock one second forward so the click-throttling check
     * treats each tap as separate; the main looper is then idled so whatever the click posted
     * runs.
     */
    private void tap(int id) {
        android.os.SystemClock.sleep(1000);
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the next started intent off the activity's queue and returns its class name, or null
     * when nothing was started.
     */
    private String next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Fails with timed out after 10 s of real time. Each round runs main-looper tasks due within
     * 16 ms, then sleeps 10 ms so background work can progress.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Posts a successful CommonEvent of the given type on the default EventBus, then idles the
     * main looper so subscribers on it run before the assertions.
     */
    private static void post(int type) {
        CommonEvent<Object> event = new CommonEvent<>();
        event.setEventType(type);
        event.setSuccessful(true);
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
    }

    /**
     * These tests treat login_state 1 as a logged-in user; an empty serial means logged in without
     * a registered device.
     */
    private void logIn(String serialNo) {
        LoginPreferences.getInstance(home).putString("login_state", "1");
        LoginPreferences.getInstance(home).putString("serialNo", serialNo);
    }

    @Test
    public void entryChecksSendTheTapToLoginRegisterLoaderOrReload() throws Exception {
        // When not logged in, a full-system tap goes to the login screen even with the list state
        // at 103.
        DeviceDataManager.getInstance().softListState = 103;
        tap(R.id.diagnose_main_fullsys_layout);
        assertEquals("com.evratix.thinksnsplus.modules.login.LoginActivityNew", next());

        home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        logIn("");
        tap(R.id.diagnose_main_fullsys_layout);
        // When logged in without a serial, the tap opens the serial registration dialog, and its
        // beta button switches the app into demo mode.
        SnRegsterDialog register = (SnRegsterDialog) ShadowDialog.getLatestDialog();
        register.findViewById(com.renvenix.x431.diag.R.id.button_beta).performClick();
        assertTrue(ApplicationConfig.isDemo);

        DeviceDataManager.getInstance().softListState = 104;
        tap(R.id.diagnose_main_report);
        assertEquals(home.getString(R.string.load_soft_list_failed), ((TextView) home.findViewById(com.evratix.baseproject.R.id.tv_snack)).getText().toString());

        logIn("98001");
        DeviceDataManager.getInstance().softListState = 105;
        // With a serial and state 105, the report tap starts a new list request. The test waits
        // until the state is no longer 102, then expects 103 and no dialog still showing; only
        // after that does a second tap open the report screen.
        tap(R.id.diagnose_main_report);
        waitUntil(() -> DeviceDataManager.getInstance().softListState != 102);
        ShadowLooper.idleMainLooper();
        assertEquals(103, DeviceDataManager.getInstance().softListState);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.diagnose_main_report);
        assertEquals("com.renvenix.diagnose.activity.report.DiagnoseReportActivity", next());
    }

    @Test
    public void historyNeedsASubscriptionAndTheTilesOpenTheirScreens() throws Exception {
        logIn("98002");
        DeviceDataManager.getInstance().requestSoftList("98002");
        waitUntil(() -> DeviceDataManager.getInstance().softListState == 103);
        tap(R.id.diagnose_history);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent web = shadowOf(home).getNextStartedActivity();
        // Without a subscription, the history tile starts a web screen whose url extra ends with
        // the serial as the sn parameter.
        assertTrue(web.getStringExtra("url").endsWith("?sn=98002"));

        // Recording a subscription that runs one day (86400000 ms) past now makes the same tap
        // open HisDecodingActivity.
        StandIn.INSTANCE.getServer().recordSubscription("98002", System.currentTimeMillis() + 86400000L, 12);
        tap(R.id.diagnose_history);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("com.evratix.thinksnsplus.modules.home.mine.HisDecodingActivity", next());
        tap(R.id.diagnose_main_fullsys_layout);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity", next());

        tap(R.id.diagnose_main_battery_test);
        assertEquals("com.evtavo.baselib.ui.activity.HomeActivity", next());
        // With driviceConnStatus false, the OBD tile sends the user to the Bluetooth screen first.
        DiagnoseConstants.driviceConnStatus = false;
        tap(R.id.diagnose_main_obd_layout);
        assertEquals("com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity", next());
    }

    @Test
    public void connectionBroadcastAndEventsUpdateTheScreen() {
        // setPackage limits the broadcast to this app, where the home screen's receiver marks the
        // device connected and updates the link text.
        home.sendBroadcast(new Intent("DPUDeviceConnectSuccess").setPackage(home.getPackageName()).putExtra("deviceName", "98001"));
        ShadowLooper.idleMainLooper();
        assertTrue(DiagnoseConstants.driviceConnStatus);
        assertEquals(home.getString(R.string.device_connected), ((TextView) home.findViewById(R.id.tv_link_state)).getText().toString());

        // Type 69 shows the license-check failure text. Type 144 shows or hides the hml tile
        // according to DeviceStatus.hmlDevice at the time of the post.
        post(69);
        assertEquals(home.getString(R.string.encryption_check_license_failed),
                ((TextView) home.findViewById(com.evratix.baseproject.R.id.tv_snack)).getText().toString());
        DeviceStatus.hmlDevice = true;
        post(144);
        assertEquals(View.VISIBLE, home.findViewById(R.id.diagnose_main_hml).getVisibility());
        DeviceStatus.hmlDevice = false;
        post(144);
        assertEquals(View.GONE, home.findViewById(R.id.diagnose_main_hml).getVisibility());
    }

    @Test
    public void theDiagnoseTabHearsTheLinkAfterItsViewIsRemadeAndClosesWithItsActivity() {
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        FragmentManager pages = controller.get().getSupportFragmentManager();
        // Replacing the tab with a blank fragment on the back stack and then popping it destroys
        // and recreates the tab's view, so the assertion shows the receiver is registered again
        // after the view is remade.
        pages.beginTransaction().replace(R.id.home_content, new Fragment()).addToBackStack(null).commit();
        pages.executePendingTransactions();
        pages.popBackStackImmediate();
        DiagnoseCheckMiniFragment tab = (DiagnoseCheckMiniFragment) pages.findFragmentById(R.id.home_content);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("DPUDeviceConnectSuccess")).contains(tab.connectReceiver));
        controller.pause().stop().destroy();
    }

    @Test
    public void obdConnectsThenDownloadsTheSoftwareAndOpensItInTheDiagnoseScreen() throws Exception {
        logIn("985690000002");
        DeviceDataManager.getInstance().requestSoftList("985690000002");
        waitUntil(() -> DeviceDataManager.getInstance().softListState == 103);
        DiagnoseConstants.driviceConnStatus = false;
        tap(R.id.diagnose_main_obd_layout);
        Intent bluetooth = shadowOf(home).getNextStartedActivity();
        assertEquals("com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity", bluetooth.getComponent().getClassName());
        // An OK result from the Bluetooth screen makes home start the download for the EOBD2
        // package.
        shadowOf(home).receiveResult(bluetooth, Activity.RESULT_OK, null);
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals("EOBD2", download.getStringExtra("softPackageID"));
        Activity downloader = Robolectric.buildActivity(DiagSoftDownloadActvitiy.class, download).setup().get();
        waitUntil(downloader::isFinishing);
        // The downloader's own result code and intent are passed back, so home continues as it
        // would after a completed download.
        shadowOf(home).receiveResult(download, shadowOf(downloader).getResultCode(), shadowOf(downloader).getResultIntent());
        Intent diagnose = shadowOf(home).getNextStartedActivity();
        // Frames are cleared before the diagnose screen starts, so the wait below matches only
        // frames from this run.
        DiagnoseEngine.getInstance().getFrames().clear();
        DiagnoseActivity screen = Robolectric.buildActivity(DiagnoseActivity.class, diagnose).setup().get();
        assertEquals("EOBD2", screen.getSupportFragmentManager().findFragmentById(R.id.diag_host).requireArguments().getString("softPackageId"));
        waitUntil(() -> DiagnoseEngine.getInstance().getFrames().contains("startDiagnose:EOBD2,0"));
    }

    @Test
    public void maintenanceOffersTheValidResetPackagesAndStartsThePickedOne() throws Exception {
        logIn("985690000002");
        StandIn.INSTANCE.getServer().recordSubscription("985690000002", System.currentTimeMillis() + 86400000L, 12);
        // Every id gets a validity date far in the future, so any id missing from the offered list
        // is left out for some reason other than expiry.
        for (String id : new String[]{"OILRESET", "EOBD2", "DEMO"}) {
            StandIn.INSTANCE.getServer().recordSoftValidity("985690000002", id, "2099-12-31");
        }
        DeviceDataManager.getInstance().requestSoftList("985690000002");
        waitUntil(() -> DeviceDataManager.getInstance().softListState == 103);
        android.os.SystemClock.sleep(100000); // past the other tests' taps, which FastClickUtil keeps
        tap(R.id.diagnose_main_maintance_layout);
        waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        ResetMainSoftActivity list = Robolectric.buildActivity(ResetMainSoftActivity.class, pick).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_soft);
        waitUntil(() -> rows.getChildCount() > 0);
        String offered = "";
        for (CarIcon icon : ((BaseQuickAdapter<CarIcon, ?>) rows.getAdapter()).getData()) {
            offered += icon.getSoftPackageId() + ",";
        }
        // The ids are joined with a trailing comma. Only OILRESET, optionally followed by
        // AUTOSEARCH, may be offered, so EOBD2 and DEMO must not appear.
        assertTrue(offered, offered.matches("OILRESET,(AUTOSEARCH,)?"));
        rows.getChildAt(0).performClick();
        // Clicking the first row sets the picker's result, which is handed back to home so it
        // starts the diagnose screen for OILRESET.
        shadowOf(home).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        DiagnoseEngine.getInstance().getFrames().clear();
        Robolectric.buildActivity(DiagnoseActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitUntil(() -> DiagnoseEngine.getInstance().getFrames().contains("startDiagnose:OILRESET,"));
    }

    @Test
    public void theBottomBarShowsEachHomePage() {
        // Each tab is checked through views that only its page shows; the tools tab starts
        // ToolsActivityNew instead of switching pages.
        tap(R.id.tab_adas);
        assertTrue(home.findViewById(R.id.rl_video).isShown() && !home.findViewById(R.id.diagnose_main_obd_layout).isShown());
        tap(R.id.tab_mine);
        assertTrue(home.findViewById(R.id.tv_points_size).isShown());
        tap(R.id.tab_personal);
        assertTrue(home.findViewById(R.id.rv_posts).isShown() && !home.findViewById(R.id.tv_points_size).isShown());
        tap(R.id.tab_diagnose);
        assertTrue(home.findViewById(R.id.diagnose_main_obd_layout).isShown());
        tap(R.id.tab_tools);
        assertEquals(ToolsActivityNew.class.getName(), next());
    }

    @Test
    public void tpmsTileAsksToRegisterAGunThenConnectsItElseOffersTheTpmsDemo() {
        logIn("");
        DeviceDataManager.getInstance().softListState = 103;
        // When logged in without a serial, the TPMS tile shows a dialog offering to register a
        // TPMS device, and its confirm button opens SnTpmsRegisterActivity.
        tap(R.id.diagnose_main_tpms_layout);
        Dialog register = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.buy_tpms_device_tips), ((TextView) register.findViewById(R.id.dialog_message)).getText().toString());
        register.findViewById(R.id.button_alpha).performClick();
        assertEquals(SnTpmsRegisterActivity.class.getName(), next());

        LoginPreferences.getInstance(home).putString("TpmsGunSerialNo", "TG0001");
        // With a gun serial stored and the serial type set to TPMS, the tile opens the Bluetooth
        // screen for that gun's serial.
        LoginPreferences.getInstance(home).putInt("is_sn_type", DeviceTypeUtils.SN_TYPE_TPMS);
        tap(R.id.diagnose_main_tpms_layout);
        Intent gun = shadowOf(home).getNextStartedActivity();
        assertEquals("com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity", gun.getComponent().getClassName());
        assertEquals("TG0001", gun.getStringExtra("sn"));

        // Any other serial type brings the dialog back; confirming it launches the diagnose
        // activity with noDiag and isTpms set.
        LoginPreferences.getInstance(home).putInt("is_sn_type", 0);
        tap(R.id.diagnose_main_tpms_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_alpha).performClick();
        assertEquals(SoftwareLauncher.DIAGNOSE_ACTIVITY, next());
        assertTrue(ApplicationConfig.noDiag && ApplicationConfig.isTpms);
        ApplicationConfig.isDemo = false;
    }

    @Test
    public void subscribeNowOpensTheCashierWithTheMonthsAndPrice() throws Exception {
        DiagnoseCheckMiniFragment tab = (DiagnoseCheckMiniFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
        tab.showSubscribeDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_alpha).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The price text is filled in after loading, so the test waits until the message reads 12
        // months for $99.00 before confirming.
        waitUntil(() -> ((TextView) pay.findViewById(R.id.dialog_message)).getText().toString().equals("12 months for $99.00"));
        pay.findViewById(R.id.button_alpha).performClick();
        Intent cashier = shadowOf(home).getNextStartedActivity();
        assertEquals("com.renvenix.diagnose.activity.member.CashierDeskActivity", cashier.getComponent().getClassName());
        assertEquals(12, cashier.getIntExtra("months", 0));
        assertEquals("$99.00", cashier.getStringExtra("price"));
    }
}
