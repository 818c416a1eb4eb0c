/*
 * One Robolectric test of ResetMainSoftActivity started with flag 5. It records validity dates for
 * three software ids, waits for the list to show two rows, and types RESET into the search field.
 * It then checks the first row's highlight, hot icon, icon letter, version line and expiry text,
 * taps that row and reads the activity result. The h1200dp qualifier gives a tall window, so both
 * rows get view holders for findViewHolderForAdapterPosition.
 */
package app.shop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvenix.diagnose.activity.shop.ResetMainSoftActivity;
import com.us.evtavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ResetMainSoftActivityTest {
    private static final String SERIAL = "985690000002";

    /**
     * Reads a row child's text; fails if that row is not laid out.
     */
    private static String text(RecyclerView list, int row, int id) {
        return Shop.<TextView>rowView(list, row, id).getText().toString();
    }

    @Test
    public void theResetSoftwareShowsWithItsDetailsAndTheTappedOneIsReturned() throws Exception {
        for (String id : new String[]{"OILRESET", "EOBD2", "AUTOSEARCH"}) {
            // Each pass stores the serial again and records one id with the same far expiry date
            // on the returned server.
            Shop.serve(SERIAL).recordSoftValidity(SERIAL, id, "2099-12-31");
        }
        ResetMainSoftActivity screen = Robolectric.buildActivity(ResetMainSoftActivity.class, new Intent().putExtra("flag", 5)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_soft);
        // Both an attached adapter and two laid-out rows are needed before rows can be read.
        Shop.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        ((EditText) screen.findViewById(R.id.et_search)).setText("RESET");
        // The search result replaces plain text with a Spanned, so a Spanned name marks the filter
        // as having run.
        Shop.waitUntil(() -> Shop.<TextView>rowView(list, 0, R.id.name).getText() instanceof Spanned);

        Spanned name = (Spanned) Shop.<TextView>rowView(list, 0, R.id.name).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // The span runs from 4 to 9, five characters, which matches the length of the query
        // "RESET".
        assertEquals(4, name.getSpanStart(marks[0]));
        assertEquals(9, name.getSpanEnd(marks[0]));
        assertEquals(View.VISIBLE, Shop.rowView(list, 0, R.id.iv_hot).getVisibility());
        assertEquals(View.INVISIBLE, Shop.rowView(list, 1, R.id.iv_hot).getVisibility());
        assertEquals("O", text(list, 0, R.id.icon_name));
        assertEquals("V2.10 | 64.0 KB", text(list, 0, R.id.version_code));
        assertEquals("Expires:2099-12-31", text(list, 0, R.id.free_time));
        assertEquals(View.VISIBLE, Shop.rowView(list, 0, R.id.free_time).getVisibility());
        assertEquals(View.GONE, Shop.rowView(list, 1, R.id.free_time).getVisibility());

        // A tap must finish the activity with RESULT_OK and that row's id in s_p_id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("OILRESET", shadowOf(screen).getResultIntent().getStringExtra("s_p_id"));
    }
}
