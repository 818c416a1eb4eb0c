/*
 * Checks that SpecialLogFeedbackUploader uploads waiting files from both the log folder and the
 * offline log folder only after a login is stored, and deletes them once sent. received is the
 * server's live list of observer log uploads. The test therefore notes its size first and compares
 * only the entries added after that point.
 */
package app.diagnose.remote;

import static com.evratix.thinksnsplus.scan.FrameCamera.awaitMain;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evratix.thinksnsplus.data.source.newRepository.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import app.core.common.ThreadManager;
import app.core.diagnose.utils.DiagnosePathUtils;
import config.prefs.LoginPreferences;

@RunWith(RobolectricTestRunner.class)
public class SpecialLogFeedbackUploaderTest {

    @Test
    public void waitingLogsGoUpOnlyWhenLoggedInAndAreCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, String>> received = StandIn.INSTANCE.getServer().getObserverLogs();
        int before = received.size();
        File special = new File(DiagnosePathUtils.getLogDir(), "special.log");
        File offline = new File(DiagnosePathUtils.getOfflineLogDir(), "offline.log");
        for (File log : new File[]{special, offline}) {
            log.getParentFile().mkdirs();
            Files.write(log.toPath(), log.getName().getBytes());
        }
        LoginPreferences.getInstance(app).putString("serialNo", "SN77");

        new SpecialLogFeedbackUploader(app).autoUploadFeedback();
        // Without a login nothing should upload, so there is no event to wait for. A marker task
        // queued on ThreadManager is awaited as a sign that the uploader's earlier queued work has
        // had its turn.
        AtomicBoolean checked = new AtomicBoolean();
        ThreadManager.getInstance().execute(() -> checked.set(true));
        awaitMain(checked::get);
        assertEquals(before, received.size());

        // Storing a token and a login_state of "1" lets the second run upload.
        LoginPreferences.getInstance(app).putString("token", "token-1");
        LoginPreferences.getInstance(app).putString("login_state", "1");
        new SpecialLogFeedbackUploader(app).autoUploadFeedback();
        awaitMain(() -> !special.exists() && !offline.exists());
        // Entries are compared as a set of serial-and-log pairs, so the upload order does not
        // matter.
        assertEquals(Set.of("SN77 special.log", "SN77 offline.log"), received.subList(before, received.size()).stream()
                .map(log -> log.get("device_sn") + " " + log.get("log")).collect(Collectors.toSet()));
    }
}
