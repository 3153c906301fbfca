/*
 * Runs tasks one at a time on a single lazily started worker thread named "voip_thread", fed from
 * an unbounded blocking queue. A caller already on that thread runs its task inline, which avoids
 * queuing behind itself. Other callers enqueue the task, starting the worker on first use. The
 * delayed variant waits on a one-shot Timer and then takes the same path.
 */
package ctrip.android.call.util;

import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class VoIPThreadUtils {

    private static Thread thread;
    private static LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    public static final String THREAD_NAME = "voip_thread";

    public static void runOnSipThread(final Runnable runnable) {
        // The worker is recognised by name alone, so any thread named "voip_thread" runs tasks
        // inline.
        if (TextUtils.equals(THREAD_NAME, Thread.currentThread().getName())) {
            runnable.run();
        } else {
            startWorkThread();
            try {
                queue.put(runnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void runOnSipThread(final Runnable runnable, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnSipThread(runnable);
                // Each delayed call creates its own Timer thread, and cancelling it after the
                // hand-off ends that thread.
                timer.cancel();
            }
        }, delay);
    }

    /**
     * Synchronized so that simultaneous first callers create only one worker.
     */
    private static synchronized Thread startWorkThread() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Runnable runnable;
                    while (true) {
                        try {
                            runnable = queue.take();
                            runnable.run();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, THREAD_NAME);
            thread.start();
        }
        return thread;
    }
}
