// Stand-in for the host app's double-tap guard: true for a call within 500 ms of the previous one.
package ctrip.business.util;

import android.os.SystemClock;

public class CheckDoubleClick {
    private static long lastClick = -1;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // a clock behind the last tap (a restarted clock) is no double tap
        boolean fast = lastClick >= 0 && now >= lastClick && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
