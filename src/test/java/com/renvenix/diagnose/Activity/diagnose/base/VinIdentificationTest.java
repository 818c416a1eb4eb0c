/*
 * Exercises the hub's vehicle-identification flow against DiagnoseEngine, a shared singleton that
 * takes scripted engine callbacks through play and records the frames the app sends back. Each
 * test opens DiagnoseActivity with an entry or guard type in its intent and clears the recorded
 * frames. It then feeds VIN reads, check results, scan results or event-bus events, and waits
 * until an exact startDiagnose frame appears or the status text changes. setUp stores a serial
 * number and an icon list under it. The engine, the preferences and DiagnoseConstants.VIN_CODE are
 * static, so tests overwrite or clear what they later read.
 */
package com.renvenix.diagnose.Activity.diagnose.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evratix.baseproject.eventbus.CommonEvent;
import com.evratix.thinksnsplus.data.source.newRepository.StandIn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evratix.thinksnsplus.modules.home.mine.HisDecodingActivity;
import com.evratix.thinksnsplus.scan.FrameCamera;
import com.evratix.thinksnsplus.scan.ScanCodeActivity;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.db.icon.CarIconManager;
import app.fca.dialog.CarSelectDialog;
import app.fca.dialog.MessageDialog;
import app.shop.adapter.DownloadAdapterService;
import config.prefs.LoginPreferences;
import diagnose.ui.callback.DiagnoseManager;

@RunWith(RobolectricTestRunner.class)
public class VinIdentificationTest {
    /**
     * setUp saves the icons under this serial; one test switches to another serial to get the
     * no-software status for a VIN that matched before.
     */
    private static final String SN = "985690000001";
    /**
     * Shared singleton, so frames recorded by one activity stay visible to later ones until they
     * are cleared.
     */
    private final DiagnoseEngine engine = DiagnoseEngine.getInstance();

    @Before
    public void setUp() {
        // The result is unused; the call is made only for its side effect, before preferences and
        // icons are stored.
        StandIn.INSTANCE.getServer();
        LoginPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", SN);
        // Gson's lenient parsing accepts the unquoted names; only the first of the three entries
        // carries a free-use end time.
        List<CarIcon> icons = new Gson().fromJson("[{softPackageId:BMW,name:BMW,freeUseEndTime:'2099-12-31'},{softPackageId:BENZ,name:Benz},{softPackageId:TOYOTA,name:Toyota}]",
                new TypeToken<List<CarIcon>>() {}.getType());
        CarIconManager.getInstance(RuntimeEnvironment.getApplication()).saveIcons(SN, icons);
    }

    /**
     * Builds and fully starts a hub with one string extra and an optional bundle_data, then clears
     * the frames its startup sent, so later checks see only frames caused by the test's own steps.
     */
    private DiagnoseActivity open(String key, String value, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnoseActivity.class).putExtra(key, value);
        if (data != null) {
            intent.putExtra("bundle_data", data);
        }
        DiagnoseActivity hub = Robolectric.buildActivity(DiagnoseActivity.class, intent).setup().get();
        engine.getFrames().clear();
        return hub;
    }

    /**
     * Polls at most 200 times, 20 ms apart, idling the main looper on each pass, so it waits about
     * four seconds at most; the final assert fails the test if the condition never held.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void startsAfterConnectingPage(String frame) throws InterruptedException {
        waitFor(() -> {
            // Advances the main looper's clock by 100 ms on every poll so that tasks posted with a
            // delay also run; the frame is matched exactly, including everything after the colon.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return engine.getFrames().contains(frame);
        });
    }

    /**
     * Reads the VIN status line, which the tests compare with formatted string resources rather
     * than fixed text.
     */
    private String status(Activity hub) {
        return ((TextView) hub.findViewById(R.id.tv_vin_status)).getText().toString();
    }

    @Test
    public void identifiedVehicleStartsItsDiagnosisAndSeveralMatchesOfferOnlyRegisteredCars() throws Exception {
        // A VIN matching a single registered package goes straight to the connecting page and
        // starts diagnosis for that package.
        open("entry", "auto_search", null);
        engine.play("onVinRead [\"WBAKS410500C12345\",\"\",\"\"]");
        startsAfterConnectingPage("startDiagnose:BMW,");

        open("entry", "auto_search", null);
        // This VIN yields several candidates, so a chooser dialog appears instead of a start
        // frame.
        engine.play("onVinRead [\"LVSHCFAE1CF123456\",\"\",\"\"]");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CarSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.gridview);
        // The dialog's list is measured and laid out by hand so that its child rows exist to be
        // read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Three icons are saved but only two rows appear, matching the test's claim that only
        // registered candidates are offered.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("T", ((TextView) list.getChildAt(1).findViewById(R.id.icon_name)).getText().toString());
        // Clicking a row must close the chooser and start diagnosis for that row's package.
        list.getChildAt(1).performClick();
        assertFalse(chooser.isShowing());
        startsAfterConnectingPage("startDiagnose:TOYOTA,");

        // Under a serial with no saved icons, the same VIN ends with the no-software status, which
        // names the VIN.
        LoginPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", "985690000002");
        DiagnoseActivity hub = open("entry", "auto_search", null);
        engine.play("onVinRead [\"LVSHCFAE1CF123456\",\"\",\"\"]");
        String noSoft = hub.getString(R.string.vin_no_soft, "LVSHCFAE1CF123456");
        waitFor(() -> noSoft.equals(status(hub)));
    }

    @Test
    public void fullSystemDiagnosisRecordsTheVehicleWhoseHistoryRowStartsItAgain() throws Exception {
        // Cleared by hand because this test builds its hubs without open.
        engine.getFrames().clear();
        HisDecodingActivity history = Robolectric.buildActivity(HisDecodingActivity.class).setup().get();
        // Launching from the history screen only records the intent under Robolectric, so the test
        // builds the hub from that recorded intent.
        DiagnoseManager.getInstance().launch(history, DiagnoseManager.LAUNCH_TYPE);
        Robolectric.buildActivity(DiagnoseActivity.class, shadowOf(history).getNextStartedActivity()).setup();
        engine.play("onVinRead [\"WBAKS410500C12345\",\"\",\"\"]");
        startsAfterConnectingPage("startDiagnose:BMW,");

        // A fresh history screen must list the vehicle just diagnosed; the first row's name
        // follows from the VIN read above.
        history = Robolectric.buildActivity(HisDecodingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View row = ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("BMW X5", ((TextView) row.findViewById(R.id.car_name)).getText().toString());
        row.performClick();
        // Frames from the first run are cleared so the second wait can pass only on the restart
        // caused by the row.
        engine.getFrames().clear();
        Robolectric.buildActivity(DiagnoseActivity.class, shadowOf(history).getNextStartedActivity()).setup();
        startsAfterConnectingPage("startDiagnose:BMW,");
    }

    @Test
    public void aPackageOpenedFromTheShopListStartsOnTheConnectingPage() throws Exception {
        DiagnoseActivity hub = open("entry", "reset", null);
        // Opening a package from the shop side starts another hub, which is built from the
        // recorded intent and must reach startDiagnose for that package.
        new DownloadAdapterService().openSoftware("BENZ", hub);
        Robolectric.buildActivity(DiagnoseActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        startsAfterConnectingPage("startDiagnose:BENZ,");
    }

    @Test
    @Config(shadows = FrameCamera.class)
    public void noVinInTimeEndsTheSearchAndAScannedVinIsIdentified() throws Exception {
        DiagnoseActivity hub = open("entry", "reset", null);
        // A failed VIN check shows the timeout status at once, and a later search start followed
        // by 30 simulated seconds leaves that status unchanged.
        engine.play("onVinChecked [false]");
        assertEquals(hub.getString(R.string.vin_search_timeout), status(hub));
        engine.play("onSearchStarted");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(hub.getString(R.string.vin_search_timeout), status(hub));
        // A scan result with RESULT_OK and a VIN in the result extra is identified; this VIN has
        // no registered package, so the no-software status follows.
        hub.onActivityResult(0x1301, Activity.RESULT_OK, new Intent().putExtra("result", "VF1AAAAA555555555"));
        String noSoft = hub.getString(R.string.vin_no_soft, "VF1AAAAA555555555");
        waitFor(() -> noSoft.equals(status(hub)));
        // A cancelled scan with null data must leave the previous status untouched.
        hub.onActivityResult(0x1301, Activity.RESULT_CANCELED, null);
        assertEquals(noSoft, status(hub));

        // The camera permission is granted first so that the scan button launches the scanner for
        // a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        hub.findViewById(R.id.btn_scan_vin).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
        ActivityController<ScanCodeActivity> scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan.intent);
        // The scanner's caller is set to the hub before setup so that the scanner runs as if the
        // hub had started it for a result.
        shadowOf(scanner.get()).setCallingActivity(hub.getComponentName());
        scanner.setup();
        // FrameCamera is installed as a shadow through the Config annotation and hands the scanner
        // a frame carrying this VIN; the scanner's result code and intent are then passed back to
        // the hub by hand.
        FrameCamera.handFrame("WBAKS410500C12345");
        hub.onActivityResult(scan.requestCode, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        startsAfterConnectingPage("startDiagnose:BMW,");
        // The identified VIN is also kept in the static DiagnoseConstants.VIN_CODE.
        assertEquals("WBAKS410500C12345", DiagnoseConstants.VIN_CODE);
    }

    @Test
    public void backAsksToExitOnlyWhenAResultIsHeld() {
        DiagnoseActivity hub = open("entry", "auto_search", null);
        // With a VIN held but no check result, back finishes the hub at once and resets the static
        // VIN to empty.
        DiagnoseConstants.VIN_CODE = "X";
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(hub.isFinishing());
        assertEquals("", DiagnoseConstants.VIN_CODE);

        hub = open("entry", "auto_search", null);
        // After a successful check, back asks first; confirming sends stopAutoSearch and then
        // finishes the hub.
        engine.play("onVinChecked [true]");
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MessageDialog && ask.isShowing());
        assertFalse(hub.isFinishing());
        ask.findViewById(R.id.button_alpha).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engine.getFrames().contains("stopAutoSearch:"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void connectingPageStartsEachGuardTypeAndFollowsTheEngine() throws Exception {
        // One bundle is reused and grows across the three guard types, so later opens still carry
        // the earlier keys.
        Bundle data = new Bundle();
        data.putString("soft_p_id", "BENZ");
        // car_diag starts the package named by soft_p_id, with nothing after the comma.
        open("guard_Type", "car_diag", data);
        startsAfterConnectingPage("startDiagnose:BENZ,");
        data.putString("vin_code", "WBAKS410500C12345");
        data.putString("softpackage_id", "BMW");
        // fullscan_diag takes its package from softpackage_id, ends its frame with 5 and stores
        // vin_code as the current VIN.
        open("guard_Type", "fullscan_diag", data);
        startsAfterConnectingPage("startDiagnose:BMW,5");
        assertEquals("WBAKS410500C12345", DiagnoseConstants.VIN_CODE);
        data.putString("diag_model", "1");
        // obd_diag starts EOBD2 with diag_model appended after the comma.
        DiagnoseActivity hub = open("guard_Type", "obd_diag", data);
        startsAfterConnectingPage("startDiagnose:EOBD2,1");

        // Progress text from the engine is shown on the connecting page's loading label.
        engine.play("onProgress [\"Reading ECU\"]");
        assertEquals("Reading ECU", ((TextView) hub.findViewById(R.id.tv_connect_loading)).getText().toString());
        // engine.state is written directly to set up each case: back in state 5 resets it to 0, a
        // successful type-52 event moves it from 0 to 3, and the same event in state 5 changes
        // nothing.
        engine.state = 5;
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, engine.state);
        CommonEvent<Object> event = new CommonEvent<>();
        event.setEventType(52);
        event.setSuccessful(true);
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
        assertEquals(3, engine.state);
        engine.state = 5;
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
        assertEquals(5, engine.state);
        // A failed connect result sends stopDiagnose and finishes the hub.
        engine.play("onConnectResult [false]");
        assertTrue(engine.getFrames().contains("stopDiagnose:"));
        assertTrue(hub.isFinishing());
    }
}
