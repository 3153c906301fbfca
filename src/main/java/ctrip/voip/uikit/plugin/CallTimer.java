/*
 * Counts call seconds by re-posting a runnable every second on its handler and passes each new
 * count to one TickListener on the main thread. start resets the count and the listener; stop
 * removes pending ticks and drops the listener.
 */
package ctrip.voip.uikit.plugin;

import android.os.Handler;
import android.os.SystemClock;

import ctrip.voip.uikit.thread.ThreadUtil;

import java.util.Timer;

public class CallTimer {

    private static volatile CallTimer instance = null;
    private static final Object lock = new Object();
    private int seconds = 0;
    private TickListener listener;
    private long startTime = 0;
    private Timer timer;
    private boolean running = false;
    /**
     * Schedules the next tick before counting this one, so the chain keeps a one-second rhythm.
     * For example, start(l, 0) gives 1 almost at once, then 2 one second later.
     */
    private Runnable tickTask = new Runnable() {

        @Override
        public void run() {
            // Re-schedules itself once per second
            if (handler != null) {
                handler.postAtTime(tickTask, SystemClock.uptimeMillis() + 1000);
            }
            seconds += 1;
            ThreadUtil.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onTick(seconds);
                    }
                }
            });
        }
    };

    public interface TickListener {
        void onTick(int seconds);
    }

    private Handler handler = null;

    private CallTimer() {
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // and that thread must have a looper.
        handler = new Handler();
    }

    public static CallTimer getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CallTimer();
                }
            }
        }
        return instance;
    }

    public void start(TickListener listener, long delay) {
        seconds = 0;
        this.listener = listener;

        // A second start while running only resets the count and the listener, so no second tick
        // chain doubles the rate.
        if (running) {
            return;
        }
        if (null != handler) {
            handler.postDelayed(tickTask, delay);
            startTime = System.currentTimeMillis();
            running = true;
        }
    }

    public void stop() {
        if (null != handler) {
            handler.removeCallbacks(tickTask);
        }
        running = false;
        listener = null;
    }

    public int getSeconds() {
        return seconds;
    }

    public void resetSeconds() {
        seconds = 0;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
