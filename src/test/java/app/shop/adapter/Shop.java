/*
 * Tests call serve before building a screen, waitUntil between steps that depend on background
 * work, and rowView to reach a child view of a list row that has been laid out.
 */
package app.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evratix.thinksnsplus.data.source.newRepository.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import config.prefs.LoginPreferences;
import example.service.ServiceStandIn;

/** What the shop tests share: the server stand-in, the device serial, and waiting on the app's threads. */
final class Shop {
    /**
     * The serial goes into LoginPreferences under "serialNo"; the returned server lets callers
     * record data before the screen loads.
     */
    static ServiceStandIn serve(String serialNo) {
        LoginPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", serialNo);
        return StandIn.INSTANCE.getServer();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass runs main-looper work for 16 ms, so results posted from other threads are
            // delivered, then sleeps 10 ms of real time; after 15000 ms it fails with
            // AssertionError.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    static <T extends android.view.View> T rowView(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row with no holder, so this throws
        // NullPointerException for rows that are not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
