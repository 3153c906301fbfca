// Stand-in for the host app's thread helper: work handed to the main looper's Handler.
package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /** Always queues the work on the main thread, even from the main thread. */
    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }
}
