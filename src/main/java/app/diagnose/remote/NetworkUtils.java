/*
 * Checks connectivity in the same way as AppUtils, and keeps one process-wide timestamp to tell
 * whether calls come too close together.
 */
package app.diagnose.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public class NetworkUtils {
    private static long lastRequest = -1;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the previous call came less than windowMs ago; records this call. */
    public static synchronized boolean isRecentRequest(long windowMs) {
        long now = SystemClock.elapsedRealtime();
        // The first call ever sees -1 and so is never recent; with windowMs 1000, a second call
        // 400 ms later gives true.
        boolean recent = lastRequest >= 0 && now - lastRequest < windowMs;
        lastRequest = now;
        return recent;
    }
}
