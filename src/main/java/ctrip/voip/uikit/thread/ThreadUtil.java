/*
 * Sends main-thread work to a Handler on the main Looper, which is created on first use.
 * Background work goes to the dispatcher when it is non-null, and otherwise to a pool of 10
 * scheduled threads, created on first use. postOnMain and postOnMainDelayed both go through
 * scheduleOnMain with their delay, and postImmediate posts with no delay.
 */
package ctrip.voip.uikit.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadUtil {

    private static Dispatcher dispatcher;

    public interface Dispatcher {
        void dispatch(Runnable runnable);
    }

    public static void postOnMain(Runnable runnable) {
        scheduleOnMain(runnable, 0);
    }

    public static void postOnMainDelayed(Runnable runnable, long delay) {
        scheduleOnMain(runnable, delay);
    }


    public static void runInBackground(Runnable runnable) {
        if (dispatcher != null) {
            dispatcher.dispatch(runnable);
        } else {
            getExecutor().execute(runnable);
        }
    }

    private static void scheduleOnMain(Runnable runnable, long delay) {
        // This call is made for its side effect of creating mainHandler, which the next line then
        // reads directly.
        getMainHandler();
        mainHandler.postDelayed(runnable, delay);
    }

    public static void postImmediate(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    private static ScheduledExecutorService executor;
    private static Handler mainHandler;

    /**
     * It is synchronized so that concurrent first calls create only one pool.
     */
    private synchronized static ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(10);
        }
        return executor;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }
}
