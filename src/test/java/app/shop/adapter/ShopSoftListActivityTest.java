/*
 * A Robolectric test that takes ShopSoftListActivity, started with flag 8, through a full download
 * cycle: list load, download all, pause all, resume, finish, then opening and tapping an expired
 * row. Task state comes from OkDownload's registry, keyed by the serial joined with a version
 * detail id. Row state comes from each row's tCarDownload text. The tall h1200dp screen keeps all
 * three rows laid out.
 */
package app.shop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.renvenix.diagnose.activity.shop.ShopSoftListActivity;
import com.us.evtavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import app.shop.common.SoftwareLauncher;
import example.service.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShopSoftListActivityTest {
    private static final String SERIAL = "985690000001";

    private static int status(String versionDetailId) {
        // For id "7101" the key is "985690000001" followed by "7101"; a missing task yields -1,
        // which the test uses as "never queued".
        DownloadTask task = OkDownload.getInstance().getTask(SERIAL + versionDetailId);
        return task == null ? -1 : task.progress.status;
    }

    private static String state(RecyclerView list, int row) {
        return Shop.<TextView>rowView(list, row, R.id.tCarDownload).getText().toString();
    }

    @Test
    public void downloadAllFetchesTheCurrentPackagesShowingProgressPausesAndOpensThem() throws Exception {
        ServiceStandIn server = Shop.serve(SERIAL);
        // Only BMW and BENZ get a validity date; the list must still show three rows.
        server.recordSoftValidity(SERIAL, "BMW", "2099-12-31");
        server.recordSoftValidity(SERIAL, "BENZ", "2099-12-31");
        ShopSoftListActivity screen = Robolectric.buildActivity(ShopSoftListActivity.class, new Intent().putExtra("flag", 8)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_soft);
        Button all = screen.findViewById(R.id.btn_download_all);
        Shop.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals(Arrays.asList("Download", "Download", "Expired"), Arrays.asList(state(list, 0), state(list, 1), state(list, 2)));
        // "512.0 KB" agrees with the 524288-byte file checked later: 512 × 1024 = 524288.
        assertEquals("V10.20 | 512.0 KB", Shop.<TextView>rowView(list, 0, R.id.version_code).getText().toString());

        all.performClick();
        // The first package must be loading with a percentage shown, and the second must have left
        // NONE, before pausing.
        Shop.waitUntil(() -> status("7101") == Progress.LOADING && state(list, 0).endsWith("%") && status("7102") > Progress.NONE);
        screen.findViewById(R.id.btn_pause_all).performClick();
        // The second package may already have finished before the pause, so FINISH is accepted as
        // well as PAUSE.
        Shop.waitUntil(() -> status("7101") == Progress.PAUSE && state(list, 0).equals("Continue")
                && (status("7102") == Progress.PAUSE || status("7102") == Progress.FINISH));

        // A second press of the same button resumes both; row text is awaited separately because
        // it updates after the task status.
        all.performClick();
        Shop.waitUntil(() -> status("7101") == Progress.FINISH && status("7102") == Progress.FINISH);
        Shop.waitUntil(() -> state(list, 0).equals("Open") && state(list, 1).equals("Open"));
        assertEquals(524288, new File(OkDownload.getInstance().getTask(SERIAL + "7101").progress.filePath).length());
        // The expired package never gets a task.
        assertEquals(-1, status("7103"));

        // Tapping an Open row must start the diagnose activity with the row's package id.
        Shop.rowView(list, 0, R.id.tCarDownload).performClick();
        Intent diagnose = shadowOf(screen).getNextStartedActivity();
        assertEquals(SoftwareLauncher.DIAGNOSE_ACTIVITY, diagnose.getComponent().getClassName());
        assertEquals("BMW", diagnose.getStringExtra(SoftwareLauncher.EXTRA_SOFT_PACKAGE_ID));
        Shop.rowView(list, 2, R.id.tCarDownload).performClick();
        // Tapping the expired row starts nothing and still queues no download.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(-1, status("7103"));
    }
}
