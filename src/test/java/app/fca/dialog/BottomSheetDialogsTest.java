/*
 * Checks two small dialogs under Robolectric. BuyFcaDialog shows its text, runs the confirm
 * callback only from the allow button, and closes on either button. ConnectMethodDialog reports
 * one status for each option tapped.
 */
package app.fca.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetDialogsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void buyFcaAllowDismissesThenConfirms() {
        // A one-element array lets the lambda change the count, because captured locals must be
        // effectively final.
        int[] confirmed = {0};
        BuyFcaDialog dialog = new BuyFcaDialog(activity, "Buy FCA access?", () -> confirmed[0]++);
        dialog.show();
        assertEquals("Buy FCA access?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.btn_allow).performClick();
        // Idling runs whatever the click posted to the main looper, so the callback and the
        // dismissal finish before the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buyFcaCancelOnlyDismisses() {
        int[] confirmed = {0};
        BuyFcaDialog dialog = new BuyFcaDialog(activity, "text", () -> confirmed[0]++);
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectMethodReportsManualAndAuto() {
        List<Integer> statuses = new ArrayList<>();
        ConnectMethodDialog dialog = new ConnectMethodDialog(activity, statuses::add);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_manually_connect).performClick();
        dialog.findViewById(R.id.tv_auto_connect).performClick();
        // Manual is reported as 1 and auto as 2, in the order tapped.
        assertEquals(List.of(1, 2), statuses);
    }
}
