/*
 * Tests DiagnoseHostFragment, the fragment inside DiagnoseActivity that turns engine callbacks
 * into diagnosis pages and dialogs, and turns taps, input and back presses into reply frames. Each
 * callback is scripted as a text line played into the shared DiagnoseEngine. The page shown is
 * read through currentFragment, and replies are read back from the engine's recorded frames as a
 * number, a colon and hex text. setUp turns the web remote flag off, resets the device state and
 * clears the frames sent at startup. Helpers idle the main looper after each step so that posted
 * work has run before anything is asserted.
 */
package diagnose.ui.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.x431.diag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.diag.module.ui.fragment.MenuListFragment;
import app.core.diag.module.ui.holder.DiagnoseDataHolder;
import app.core.diag.module.ui.message.MessageBoxFragment;
import app.diag.input.*;
import app.diagnose.remote.SpecialLogFeedbackUploader;
import app.fca.dialog.CustomButtonDialog;
import app.session.AppSession;
import config.prefs.LoginPreferences;

@RunWith(RobolectricTestRunner.class)
public class DiagnoseHostTest {
    /**
     * Static singleton, so every test and activity sees the same engine and the same recorded
     * frames.
     */
    private final DiagnoseEngine engine = DiagnoseEngine.getInstance();
    private DiagnoseActivity hub;
    private DiagnoseHostFragment host;

    @Before
    public void setUp() {
        // Remote mode changes what pages show, so it is switched off here and switched on only
        // where a test checks that case.
        SpecialLogFeedbackUploader.setWebRemoteFlag(false);
        // Device state starts at 0; byteRepliesAndStoredCounts later sets it to 3 to get a
        // different reply to the same request.
        AppSession.getInstance().getDeviceState().setState(0, "");
        hub = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
        host = (DiagnoseHostFragment) hub.getSupportFragmentManager().findFragmentById(R.id.diag_host);
        engine.getFrames().clear();
    }

    /**
     * Plays all the lines before idling once, so the UI updates they post all run afterwards,
     * together.
     */
    private void play(String... lines) {
        for (String line : lines) {
            engine.play(line);
        }
        ShadowLooper.idleMainLooper();
    }

    private DiagBaseFragment page() {
        return host.currentFragment();
    }

    /**
     * Reads every row of the list that is the first child of the current page's diag_content, as
     * String.valueOf text; a page laid out differently fails here with a class cast.
     */
    private List<String> lines() {
        Adapter a = ((ListView) ((ViewGroup) page().requireView().findViewById(R.id.diag_content)).getChildAt(0)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(String.valueOf(a.getItem(i)));
        }
        return out;
    }

    private void back() {
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<String> frames() {
        return engine.getFrames();
    }

    @Test
    public void eachPageShowsItsDataAndTakesItsKindAgainInPlace() {
        // A second callback of the same kind reuses the open page and replaces its text instead of
        // pushing a new page.
        play("onDiagnoseArgingWindowCallback [\"1\",\"Ignition on\"]");
        DiagBaseFragment arging = page();
        play("onDiagnoseArgingWindowCallback [\"1\",\"Wait\"]");
        assertSame(arging, page());
        assertEquals(Arrays.asList("Wait"), lines());

        // Each case holds a callback line, the page class it must open and the first line that
        // page must show; the callback line is used as the assert message so a failure names it.
        String[][] cases = {
                {"onDiagnoseMenuDataCallback [\"1\",\"Engine\",\"0\",0,0,[{title:\"Read codes\"}]]", "MenuListFragment", "Read codes"},
                {"onDiagnoseHDMenuDataCallback [\"1\",\"HD\",0,0,0,[{title:ABS}],[{title:Sub}]]", "MenuFragment", "ABS"},
                {"onDiagnoseCombineMenu [\"1\",\"C\",1,[{title:Combo}],1]", "CombineMenuFragment", "Combo"},
                {"onDiagnoseDatastreamSelectMenuDataCallback [\"1\",[{title:RPM}],false]", "DatastreamSelectFragment", "RPM"},
                {"onDiagnoseResetCarIconMenuCallback [\"1\",\"Make\",\"Pick one\",0,[{title:VW}]]", "CarIconMenuFragment", "Pick one"},
                {"onSelectFileDialog [\"1\",\"a.bin\"]", "SelectFileFragment", "a.bin"},
                {"onDiagnoseFaultCodeDataCallback [\"1\",[{title:P0101,value:MAF,status:current}]]", "FaultCodeFragment", "P0101  MAF (current)"},
                {"onDiagnoseDatastreamCallback [\"1740\",[{title:RPM,value:\"800.0\",unit:rpm}],\"DS\",\"1\",\"1\"]", "DatastreamFragment", "RPM  800 rpm"},
                {"onDiagnoseActiveTestDataCallback [\"1\",\"Fan\",[{title:Fan,value:off}],[{title:On}]]", "ActiveTestFragment", "Fan  off"},
                {"onDiagnoseSpeciaFunctionCallback [\"1\",[{title:Step}],[[{title:v}]],[],\"Reset\",1]", "SpeciaFunctionFragment", "Step"},
                {"onDiagnoseSpeciaDatastream [\"1\",true,1,1,1,1,[{title:A,value:\"1\"}],[{title:B,value:\"2\"}]]", "SpeciaDatastreamFragment", "A  1"},
        };
        for (String[] c : cases) {
            play(c[0]);
            assertEquals(c[0], c[1], page().getClass().getSimpleName());
            assertEquals(c[0], c[2], lines().get(0));
        }
        // Each update is played after reopening its page from the matching case, so the page must
        // stay the same instance and show the new first line.
        String[][] updates = {
                {"onDiagnoseFaultCodeDataCallback [\"1\",[{title:P0300}]]", "P0300"},
                {"onDiagnoseDatastreamCallback [\"1\",[{title:RPM,value:\"900\"}],\"DS\",\"1\",\"1\"]", "RPM  900"},
                {"onDiagnoseActiveTestDataCallback [\"1\",\"Fan\",[{title:Fan,value:on}],[]]", "Fan  on"},
                {"onDiagnoseSpeciaFunctionCallback [\"1\",[{title:\"Step 2\"}],[],[],\"Reset\",1]", "Step 2"},
                {"onDiagnoseSpeciaDatastream [\"1\",true,1,1,1,1,[{title:A,value:\"3\"}],[]]", "A  3"},
        };
        for (String[] u : updates) {
            // i marks the end of the callback name; the reopen line is that name plus the argument
            // part of the first case starting with the name and a space, so the fault-code update
            // reopens with the fault-code case's arguments.
            int i = u[0].indexOf(' ');
            play(u[0].substring(0, i) + " " + Arrays.stream(cases).filter(c -> c[0].startsWith(u[0].substring(0, i + 1))).findFirst().get()[0].substring(i + 1));
            DiagBaseFragment opened = page();
            play(u[0]);
            assertSame(u[0], opened, page());
            assertEquals(u[0], u[1], lines().get(0));
        }

        ArrayList<BasicBean> tpms = new ArrayList<>();
        tpms.add(new Gson().fromJson("{title:'Sensor 1'}", com.renvenix.diagnosemodule.bean.BasicTMPSLearningBean.class));
        // Called on the listener directly with a list built in code; type 20 opens
        // TpmsProgramFragment, which lists the sensor's title.
        engine.getListener().onSTD_EX1Data("20", tpms);
        assertTrue(page() instanceof TpmsProgramFragment);
        assertEquals("Sensor 1", lines().get(0));
    }

    /**
     * Two rows: free text with the prefix AB, and a choice between L and R with the prefix L.
     */
    private static final String ROWS = "[{title:Name,inputType:\"0\",prefix:AB},{title:Side,inputType:\"1\",prefix:L,choiceData:[L,R]}]";

    @Test
    public void multiInputPageSendsItsValuesOrItsCancel() {
        play("onMulitInputWindow [\"2901\",\"Input\"," + ROWS + "]");
        assertTrue(page() instanceof MultiInputFragment);
        ((EditText) hub.findViewById(R.id.edit_mulit)).setText("XY");
        click(hub.findViewById(R.id.button1));
        click(hub.findViewById(R.id.button2));
        back();
        assertEquals(Arrays.asList("84:010200055859004C00", "84:00", "84:00"), frames());

        frames().clear();
        // With custom buttons the standard bottom row is hidden; tapping Write and then picking
        // the second choice in row two's popup each send a 93 frame, and back sends 93:FF.
        play("onMulitInputWindowWithBtn [\"2920\",\"Input\"," + ROWS + ",[{title:Read},{title:Write}]]");
        assertEquals(View.GONE, hub.findViewById(R.id.linearlayout_bottom_btn).getVisibility());
        ViewGroup group = hub.findViewById(R.id.at_mulit_intput_btn);
        assertEquals("Write", ((Button) group.getChildAt(1)).getText().toString());
        click(group.getChildAt(1));
        click(((ViewGroup) hub.findViewById(R.id.group_input)).getChildAt(1).findViewById(R.id.edit_mulit_spinner));
        ListView choices = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.performItemClick(null, 1, 1);
        back();
        assertEquals(Arrays.asList("93:00000102000541420" + "04C00", "93:0001000200054142005200", "93:FF"), frames());

        // In remote mode the OK button is hidden and the page leaves back unhandled.
        SpecialLogFeedbackUploader.setWebRemoteFlag(true);
        play("onMulitInputWindow [\"2901\",\"Input\"," + ROWS + "]");
        assertEquals(View.GONE, hub.findViewById(R.id.button1).getVisibility());
        assertFalse(page().onKeyDown(KeyEvent.KEYCODE_BACK, null));
    }

    @Test
    public void customButtonDialogAnswersTheTappedButton() {
        play("onWithCustomBtnDialog [\"1\",\"Pick\",\"Which?\",[{title:Read},{title:Write},{title:Stop}]]");
        // The three titles become three buttons, and a tap closes the dialog; clickButtonByTitle
        // ignores case, returns false for an unknown title and sends nothing then, so only 70:1
        // for Write and 70:2 for Stop are recorded.
        CustomButtonDialog dialog = (CustomButtonDialog) ShadowDialog.getLatestDialog();
        ViewGroup buttons = dialog.findViewById(R.id.linearlayout_bottom_btn_cus);
        assertEquals(3, buttons.getChildCount());
        click(buttons.getChildAt(1));
        assertFalse(dialog.isShowing());
        assertTrue(dialog.clickButtonByTitle("sTOP"));
        assertFalse(dialog.clickButtonByTitle("none"));
        assertEquals(Arrays.asList("70:1", "70:2"), frames());
    }

    @Test
    public void adasTopologyShowsSystemsAndGroupsAndSendsTheTappedOne() {
        // The topology lists are singleton state, so they are cleared before two systems and three
        // group titles with their system types are added.
        SysListTopViewUtils lists = SysListTopViewUtils.getInstance();
        lists.getArrSysListTopSystemInfo().clear();
        lists.getArrTitle().clear();
        lists.getArrSystemType().clear();
        lists.getArrSysListTopSystemInfo().add(new Gson().fromJson("{systemName:ACC,systemType:'33',systemID:'0A0B0C0D',ADASSytem:true}", BasicSysListTopSystemInfoBean.class));
        lists.getArrSysListTopSystemInfo().add(new Gson().fromJson("{systemName:Radio,systemType:'7',ADASSytem:true}", BasicSysListTopSystemInfoBean.class));
        lists.getArrTitle().addAll(Arrays.asList("Camera L", "Radar", "Camera R"));
        lists.getArrSystemType().addAll(Arrays.asList(28, 7, 28));
        play("ShowTopViewData [1]");
        RecyclerView rv = hub.findViewById(R.id.rv_content);
        // Layout is forced after each change so that the RecyclerView creates child views to read.
        rv.layout(0, 0, 720, 1000);
        // The Radio system is listed as Lane departure warning; tapping it shows Camera L and
        // Camera R, indented by four spaces, and leaves out Radar.
        assertEquals(Arrays.asList("ACC", "Lane departure warning"), rows(rv));
        click(rv.getChildAt(0));
        click(rv.getChildAt(1));
        rv.layout(0, 0, 720, 1000);
        assertEquals(Arrays.asList("    Camera L", "    Camera R"), rows(rv));
        click(rv.getChildAt(1));
        // The taps and the two backs together must record exactly these three 82 replies, in this
        // order.
        back();
        rv.layout(0, 0, 720, 1000);
        assertEquals(2, rows(rv).size());
        back();
        assertEquals(Arrays.asList("82:000007010001" + "0A0B0C0D", "82:00000182", "82:00000100"), frames());
    }

    private List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void messageBoxAndInputDialogs() {
        // The message box is a dialog fragment under the tag message_box, and dismissing it
        // through the engine leaves getDialog null.
        play("onDiagnoseMessageBox [\"1\",\"Wait\",\"Reading\",0]");
        MessageBoxFragment box = (MessageBoxFragment) hub.getSupportFragmentManager().findFragmentByTag("message_box");
        assertTrue(box.getDialog().isShowing());
        play("onDismissMessageBox [\"1\"]");
        assertNull(box.getDialog());

        // Request 2902 shows the multi-input as a dialog, and its confirm button sends an 84 reply
        // without any typing.
        play("onMulitInputWindow [\"2902\",\"Input\"," + ROWS + "]");
        Dialog multi = ShadowDialog.getLatestDialog();
        click(multi.findViewById(R.id.button_alpha));
        // The custom input dialog's arguments shape its reply: the typed abcd is sent as 70:AB-CD.
        play("onWithCustomInputDialog [\"1\",\"Code\",\"Type it\",10,1,2,\"-\"]");
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.et_input)).setText("abcd");
        click(custom.findViewById(R.id.button_alpha));
        assertEquals(Arrays.asList("84:010200054142004C00", "70:AB-CD"), frames());
    }

    @Test
    public void byteRepliesAndStoredCounts() {
        // The stored diagnose_code matches the first request, and the stored 3400 is replied as
        // 93:0D48, its value in hex; the same EX1 request replies differently once the device
        // state is 3.
        LoginPreferences.getInstance(hub).putInt("diagnose_code", 3400);
        play("onDiagnoseGetData [\"3400\",\"\"]", "onDiagnoseGetData [\"1928\",\"\"]", "onDiagnoseGetData [\"1929\",\"\"]",
                "onSTD_EX1Data [\"21\",[]]");
        AppSession.getInstance().getDeviceState().setState(3, "");
        play("onSTD_EX1Data [\"21\",[]]", "onDiagnoseNoUICMDSetStreamCount [\"1000\",12]");
        assertEquals(Arrays.asList("93:0D48", "10520:0000", "10520:01000000000000", "93:0002", "93:0001"), frames());
        // The stream-count callback stores its count in the host's run state.
        assertEquals(12, host.getRunState().getDataStreamCount());
    }

    @Test
    public void transDiagInfo() {
        // Called on the listener directly with beans built in code: 87 stores the soft-enter bean,
        // 129 starts an activity for TPMS, 93 copies strHexValue to the device MAC and 64 stores
        // its list under 64; all five calls send an empty 82 reply.
        ArrayList<BasicBean> soft = new ArrayList<>();
        soft.add(new Gson().fromJson("{type:'1'}", com.renvenix.diagnosemodule.bean.VinListData.BasicSoftEnterBean.class));
        engine.getListener().onDiagnoseTransDiagInfoCallback("1", "87", soft);
        assertSame(soft.get(0), DiagnoseDataHolder.getInstance().getSoftEnterBean());
        DiagnoseManager.getInstance().stop();
        ArrayList<BasicBean> cfg = new ArrayList<>();
        cfg.add(new Gson().fromJson("{mode:2,strHexValue:'AABBCC'}", com.renvenix.diagnosemodule.bean.BasicGetFTSysCfg.class));
        engine.getListener().onDiagnoseTransDiagInfoCallback("1", "129", new ArrayList<>());
        assertEquals("TPMS", shadowOf(hub).getNextStartedActivity().getStringExtra("softPackageId"));
        play("onDiagnoseTransDiagInfoCallback [\"1\",\"130\",[]]", "onDiagnoseTransDiagInfoCallback [\"1\",\"64\",[{title:x}]]");
        engine.getListener().onDiagnoseTransDiagInfoCallback("1", "93", cfg);
        assertEquals("AABBCC", AppSession.getInstance().getDeviceState().getMac());
        assertEquals("x", DiagnoseDataHolder.getInstance().getInfo("64").get(0).getTitle());
        assertEquals(Arrays.asList("82:", "82:", "82:", "82:", "82:"), frames());
    }

    @Test
    public void networkRequestsNeedLoginAndNetwork() {
        // The result is unused; the call is made only for its side effect, before any request.
        com.evratix.thinksnsplus.data.source.newRepository.StandIn.INSTANCE.getServer();
        String query = "onQueryWebsite [\"1\",\"db\",\"tab\",[{title:Make,value:\"=VW\"}]]";
        // Without a login, a download request opens the login screen; once login_state is 1 and
        // that screen returns RESULT_OK, the hub's request carries RequestCode 60009.
        play("onDownloadDiagMultFile [\"1\",[{title:a}]]");
        assertTrue(shadowOf(hub).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivityNew"));
        LoginPreferences.getInstance(hub).putString("login_state", "1");
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertEquals(60009, hub.getRequest().getInt("RequestCode"));
        play(query);
        // A condition row titled Make with the value =VW becomes {Make:VW}.
        assertEquals("{Make:VW}", hub.getRequest().getString("condition"));
        play("onUploadEcuFile [\"1\",\"/ecu\",\"f.bin\"]");
        assertEquals("/ecu", hub.getRequest().getString("localPath"));
        // Waits on the main thread until all three requests have replied, then clears those
        // replies.
        com.evratix.thinksnsplus.scan.FrameCamera.awaitMain(() -> frames().size() == 3);
        frames().clear();

        // With no active network, each request replies at once with an empty frame and a
        // network-unavailable toast is shown.
        shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play("onDownloadDiagMultFile [\"1\",[]]", query, "onUploadEcuFile [\"1\",\"/ecu\",\"f.bin\"]");
        assertEquals(Arrays.asList("93:", "2800:", "93:"), frames());
        assertEquals(hub.getString(R.string.common_network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteServiceRunsThePackageAndAnswersItsName() throws Exception {
        // Binding to this service component returns the given binder.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName("com.renvenix.DiagBaseService", "com.renvenix.DiagBaseService.DiagBaseService"),
                new com.renvenix.DiagBaseService.DiagBaseServiceBinder());
        // The engine runs on its own thread, while the test thread joins in 50 ms steps and keeps
        // idling the main looper, so work posted to the main thread can run.
        Thread engineThread = new Thread(() -> {
            engine.play("onDiagCallService [\"1\",\"com.example.app;run\"]");
            engine.play("onDiagCallService [\"1\",\";run\"]");
        });
        engineThread.start();
        while (engineThread.isAlive()) {
            ShadowLooper.idleMainLooper();
            engineThread.join(50);
        }
        // A package name before ;run is answered with 00 followed by that name, and an empty name
        // is answered with 01.
        assertEquals(Arrays.asList("72:00com.example.app", "72:01"), frames());
    }
}
