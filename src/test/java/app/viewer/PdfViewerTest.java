/*
 * Two Robolectric tests of PDF display. The first opens a file through
 * RemoteDiagnoseLoader.openPdf and checks the dialog's PDF view by reading private fields, its
 * page labels, its window width and what confirm does when offline. The second hosts a PdfFragment
 * for a file that does not exist and switches its loading states. AsyncTask work is diverted into
 * a list in the first test and the default is restored after each test.
 */
package app.viewer;

import static com.evratix.thinksnsplus.scan.FrameCamera.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evratix.thinksnsplus.data.source.newRepository.StandIn;
import com.github.barteksc.pdfviewer.listener.Callbacks;
import com.renvenix.diagnose.widget.LoadingLayout;
import com.renvenix.x431.diag.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.diagnose.utils.DiagnosePathUtils;
import app.diagnose.remote.RemoteDiagnoseLoader;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    @After
    public void release() {
        // Null restores the default executor, so the diversion in the first test does not reach
        // later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField does not search superclasses, so each name must be declared on that
        // exact runtime class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogHandsTheFileToTheViewerAndConfirmEnsuresTheData() throws Exception {
        StandIn.INSTANCE.getServer();
        Activity activity = Robolectric.setupActivity(Activity.class);
        File pdf = new File(DiagnosePathUtils.getPdfPath(activity, "guide.pdf", false));
        pdf.getParentFile().mkdirs();
        // Only a PDF header is written; the content is never rendered here.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // The native renderer does not load on the JVM: decoding is held so the page callbacks stay set.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        new RemoteDiagnoseLoader(activity).openPdf("guide.pdf");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Exactly one task, the decode, must have been submitted before the dialog is inspected.
        awaitMain(() -> held.size() == 1);

        Object pdfView = dialog.findViewById(R.id.pdfView);
        // Three field hops, decode task, then document source, then file, prove the dialog passed
        // this exact file to the view.
        assertEquals(pdf, field(field(field(pdfView, "decodingAsyncTask"), "docSource"), "file"));
        ((Callbacks) field(pdfView, "callbacks")).callOnPageChange(2, 12);
        // The callback page is zero-based, so page 2 of 12 shows "3/" and "12".
        assertEquals("3/", text(dialog, R.id.tv_page_number));
        assertEquals("12", text(dialog, R.id.tv_page_count));
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The width is 90% of the screen width, truncated: a 1080-pixel screen would give 972.
        assertEquals((int) (screen.widthPixels * 0.9f), dialog.getWindow().getAttributes().width);

        // Clearing the active network makes the device look offline, so confirm must close the
        // dialog and show the network-unavailable toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.common_network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fragmentShowsItsStates() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        // Nothing is ever written to none.pdf.
        args.putString("file_path", new File(host.getFilesDir(), "none.pdf").getPath());
        args.putString("title", "Manual");
        PdfFragment fragment = PdfFragment.newInstance(args);
        // commitNow attaches the fragment at once, so its views and loadingLayout exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LoadingLayout state = fragment.loadingLayout;
        // Assumes the message is the layout's second child; child 0 is checked at the end.
        TextView message = (TextView) state.getChildAt(1);

        assertEquals("Manual", host.getTitle().toString());
        assertEquals(View.VISIBLE, state.getVisibility());
        // Before any showState call the layout is visible with soft_doc_null.
        assertEquals(host.getString(R.string.soft_doc_null), message.getText().toString());
        // State -1 must show the download-failed tip and state 2 down_state_1, with child 0
        // visible.
        fragment.showState(-1);
        assertEquals(host.getString(R.string.onlineprograming_tip_network_downfail), message.getText().toString());
        fragment.showState(2);
        assertEquals(host.getString(R.string.down_state_1), message.getText().toString());
        assertEquals(View.VISIBLE, state.getChildAt(0).getVisibility());
    }
}
