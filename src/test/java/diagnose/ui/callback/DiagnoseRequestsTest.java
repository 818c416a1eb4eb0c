/*
 * Plays scripted engine callbacks and checks how the diagnose screen answers them: file downloads
 * with their progress dialog, a website query with its waiting page, and an ECU file upload. setUp
 * writes the login preferences before building the activity, so the screen starts with a known
 * serial number, and only then clears the engine's frame list. Each test alternates play and
 * answer(), and answer() takes frames from the front of that shared list, so answers must be read
 * in the order the screen sends them.
 */
package diagnose.ui.callback;

import static com.evratix.thinksnsplus.scan.FrameCamera.awaitMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evratix.thinksnsplus.data.source.newRepository.StandIn;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.fca.dialog.DownloadProgressDialog;
import config.prefs.LoginPreferences;

/** The engine's network requests, carried out by the diagnose screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseRequestsTest {
    /**
     * The engine is a process-wide singleton, so its frame list outlives each test, which is why
     * setUp clears it.
     */
    private final DiagnoseEngine engine = DiagnoseEngine.getInstance();
    private DiagnoseHostFragment host;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        StandIn.INSTANCE.getServer();
        // This serial number is expected again as the third word of each downloaded file's first
        // line.
        LoginPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("serialNo", "985690000001");
        LoginPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("login_state", "1");
        DiagnoseActivity hub = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
        host = (DiagnoseHostFragment) hub.getSupportFragmentManager().findFragmentById(R.id.diag_host);
        // Cleared only after the activity is set up, so no frame queued before this point, the
        // activity's own included, reaches answer().
        engine.getFrames().clear();
    }

    /** The engine's next answer: its command and its data as text. */
    private String answer() {
        awaitMain(() -> !engine.getFrames().isEmpty());
        // Split at the first colon: the command is before it and the hex data after it; a frame
        // with no colon would fail here.
        String[] frame = engine.getFrames().remove(0).split(":", 2);
        // For example, "93:" followed by the hex of a path comes back as "93:" plus the path, read
        // in the platform charset.
        return frame[0] + ":" + new String(ByteHexHelper.hexStringToBytes(frame[1]));
    }

    @Test
    public void diagnoseFilesAreDownloadedIntoTheEnginesPaths() throws Exception {
        String one = folder.getRoot() + "/bmw.bin", two = folder.getRoot() + "/benz.bin";
        // V10.20 and BMW reappear in the file's first line, and the path in the answer; the dialog
        // must already be showing when play returns.
        engine.play("onDownloadDiagFile [\"1\",\"V10.20\",\"BMW\",\"" + one + "\"]");
        DownloadProgressDialog dialog = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Reading this answer also gives the screen time to close the dialog and bring its bar to
        // 100.
        assertEquals("93:" + one, answer());
        assertFalse(dialog.isShowing());
        assertEquals(100, ((ProgressBar) ((FrameLayout) dialog.findViewById(R.id.dialog_content)).getChildAt(0)).getProgress());
        assertTrue(new String(Files.readAllBytes(new File(one).toPath())).startsWith("BMW V10.20 985690000001\n"));

        // With several files, the paths come back in list order, joined by ';'.
        engine.play("onDownloadDiagMultFile [\"1\",[{title:BMW,value:V10.20,type:\"" + one + "\"},{title:BENZ,value:V12.05,type:\"" + two + "\"}]]");
        assertEquals("93:" + one + ";" + two, answer());
        assertTrue(new String(Files.readAllBytes(new File(two).toPath())).startsWith("BENZ V12.05 985690000001\n"));
        // Version V1.00 of the same make must give command 93 with empty data.
        engine.play("onDownloadDiagFile [\"1\",\"V1.00\",\"BMW\",\"" + one + "\"]");
        assertEquals("93:", answer());
    }

    @Test
    public void websiteQueryAnswersTheMatchingRowsAndClosesTheWaitingPage() {
        engine.play("onQueryWebsite [\"1\",\"vehicle\",\"model\",[{title:Make,value:\"=VW\"},{title:Year,value:\"=2012\"}]]");
        // The page tagged "60003" is present while the query is pending and must be gone once its
        // answer has been read.
        assertNotNull(host.getChildFragmentManager().findFragmentByTag("60003"));
        // Rows come back as JSON objects keyed by title, with the Model column added to the two
        // filter columns.
        assertEquals("2800:[{\"Make\":\"VW\",\"Year\":\"2012\",\"Model\":\"Golf\"}]", answer());
        assertNull(host.getChildFragmentManager().findFragmentByTag("60003"));
        engine.play("onQueryWebsite [\"1\",\"vehicle\",\"model\",[{title:Make,value:\"=VW\"},{title:Year,value:\"=1999\"}]]");
        assertEquals("2800:", answer());
    }

    @Test
    public void ecuFileUploadIsKeptByTheServer() throws Exception {
        File ecu = folder.newFile("ecu.bin");
        Files.write(ecu.toPath(), new byte[]{1, 2, 3});
        engine.play("onUploadEcuFile [\"1\",\"" + ecu + "\",\"ecu.bin\"]");
        // substring(3) drops a two-character command and its colon; what remains is the URL the
        // upload is stored at.
        String url = answer().substring(3);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
