/*
 * Runs RemoteDiagnoseLoader against StandIn's server, with RD0002 stored as the logged-in serial.
 * Every callback is recorded as a string in results, so each test compares the exact sequence of
 * outcomes. awaitMain waits on the main looper until a condition holds, which lets the loader's
 * background work report back. data is the path of this activity's diagnose data file, used by the
 * queue and fetch tests.
 */
package app.diagnose.remote;

import static com.evratix.thinksnsplus.scan.FrameCamera.awaitMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evratix.thinksnsplus.data.source.newRepository.StandIn;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.framework.network.http.HttpException;
import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.diagnose.utils.DiagnosePathUtils;
import config.prefs.LoginPreferences;

@RunWith(RobolectricTestRunner.class)
public class RemoteDiagnoseLoaderTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final File data;
    private final List<String> results = new ArrayList<>();
    /**
     * The list is mutable because the failure test checks which serials remain after the run.
     */
    private final List<String> serials = new ArrayList<>(List.of("RD0001", "RD0002", "RD0003"));
    private final RemoteDiagnoseLoader.LoadCallback record = new RemoteDiagnoseLoader.LoadCallback() {
        @Override public void onSuccess2(int code) { results.add("ok " + code); }

        @Override public void onFailure2(int code, int key) { results.add("fail " + code + " " + key); }
    };

    public RemoteDiagnoseLoaderTest() {
        // getServer is called only for its effect; its value is not kept.
        StandIn.INSTANCE.getServer();
        LoginPreferences.getInstance(activity).putString("serialNo", "RD0002");
        data = new File(DiagnosePathUtils.getDataFilePath(activity));
    }

    @Test
    public void credentialsAreCheckedByTheServer() {
        RemoteDiagnoseLoader loader = new RemoteDiagnoseLoader(activity);
        loader.setCallback(record);
        // The same serial is tried with the right password and then a wrong one. Each attempt
        // waits for its own callback, so results hold a success and then a failure with key 401,
        // in that order.
        loader.submitCredentials("RD0001", "rd-pass-1");
        awaitMain(() -> results.size() == 1);
        loader.submitCredentials("RD0001", "wrong");
        awaitMain(() -> results.size() == 2);
        assertEquals(List.of("ok 600019", "fail 600019 401"), results);
    }

    @Test
    public void queueOfThreeCompletesOnceWithEachFileWritten() throws Exception {
        new RemoteDiagnoseLoader(activity).queueSerialNumbers(serials, record);
        // After the first result, a short sleep and one more idle give any second completion time
        // to arrive. The single entry therefore shows the queue reports once.
        awaitMain(() -> !results.isEmpty());
        Thread.sleep(100);
        awaitMain(() -> true);
        assertEquals(List.of("ok 600020"), results);
        assertArrayEquals(new byte[]{-1, 0, -1}, Files.readAllBytes(data.toPath()));
    }

    @Test
    public void networkFailureStopsTheQueueAsAFailure() {
        new RemoteDiagnoseLoader(activity) {
            int calls;

            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // Only the second background request fails, with an HttpException wrapping an
                // IOException; all other requests go through the real loader.
                if (++calls == 2) {
                    throw new HttpException(new IOException("connection reset"));
                }
                return super.doInBackground(requestCode);
            }
        }.queueSerialNumbers(serials, record);
        awaitMain(() -> !results.isEmpty());
        // The failure ends the run with one failure result, and the serials list is left holding
        // only RD0003.
        assertEquals(List.of("fail 600020 -200"), results);
        assertEquals(List.of("RD0003"), serials);
    }

    @Test
    public void libraryInstallsOnlyWhenItsFileVerifies() throws IOException {
        activity.getSharedPreferences("diagnose_packages", Context.MODE_PRIVATE).edit().putString("VW", "K1").commit();
        RemoteDiagnoseLoader loader = new RemoteDiagnoseLoader(activity);
        // The first install runs before the library file exists and the second after one byte is
        // written. The expected results are ok 1, then ok 10.
        loader.installDiagnoseLib("VW", record);
        File lib = new File(DiagnoseConstants.DIAGNOSE_LIB_PATH);
        lib.getParentFile().mkdirs();
        Files.write(lib.toPath(), new byte[]{1});
        loader.installDiagnoseLib("VW", record);
        assertEquals(List.of("ok 1", "ok 10"), results);
    }

    @Test
    public void missingDataIsFetchedOnlineAndOfflineTheUserIsTold() throws IOException {
        // The first call fetches the missing file while a progress dialog shows. The wait ends
        // when the file exists and that dialog has closed.
        new RemoteDiagnoseLoader(activity).ensureDiagnoseData(activity);
        awaitMain(() -> data.exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(new byte[]{10, 11, 12, 13}, Files.readAllBytes(data.toPath()));

        // The file is deleted so the second call would have to fetch again.
        data.delete();
        new RemoteDiagnoseLoader(activity).ensureDiagnoseData(activity);
        assertFalse("a repeat within a second shows no spinner", ShadowDialog.getLatestDialog().isShowing());

        // With no active network, the third call shows the unavailable toast and writes no file.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new RemoteDiagnoseLoader(activity).ensureDiagnoseData(activity);
        assertEquals(activity.getString(R.string.common_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(data.exists());
    }
}
