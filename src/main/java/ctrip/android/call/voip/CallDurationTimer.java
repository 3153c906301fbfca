/*
 * Counts whole seconds of a call and runs a one-shot call timeout. startCounting posts
 * tickRunnable on a Handler. Each run re-posts itself one second later, raises tickCount and hands
 * the new count to the listener on the UI thread. stopCounting removes the pending runnable and
 * drops the listener. scheduleTimeout runs a java.util.Timer whose callback is passed to the SIP
 * thread, and it cancels any earlier timer first. All of this state sits in one lazily created
 * shared instance.
 */
package ctrip.android.call.voip;

import android.os.Handler;
import android.os.SystemClock;

import ctrip.android.call.util.VoIPThreadUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CallDurationTimer {

    public interface DurationListener{
        public void onTick(int tickCount);
    }

    public interface TimeoutListener{
        public void onTimeout();
    }

    private static CallDurationTimer instance;
    private DurationListener listener;
    private Timer timer;

    public static CallDurationTimer getInstance()
    {
        if(instance==null)
        {
            instance = new CallDurationTimer();
        }
        return instance;
    }

    private int tickCount=0;
    private long startTimeMillis=0;
    /**
     * Keeps a second runnable chain from being posted; calling startCounting while running only
     * resets the count and swaps the listener.
     */
    private boolean running = false;

    public void startCounting(DurationListener listener,final long initialDelay)
    {
        tickCount=0;
        this.listener=listener;
        if(!running && handler!=null)
        {
            handler.postDelayed(tickRunnable,initialDelay);
            // Taken when the first tick is posted, not when it fires, so elapsed time includes
            // initialDelay: with a 500 ms delay, elapsed is about 500 when tickCount first becomes
            // 1.
            startTimeMillis=System.currentTimeMillis();
            running = true;
        }
    }
    public void stopCounting()
    {
        if(handler!=null) {
            handler.removeCallbacks(this.tickRunnable);
        }
        // Clearing the flag lets a later startCounting post a new chain.
        running = false;
        this.listener=null;
    }
    public int getTickCount(){
        return tickCount;
    }

    public long getElapsedMillis(){
        return System.currentTimeMillis()-startTimeMillis;
    }

    //每秒计数一次，并在主线程回调
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            // Re-posting before the increment keeps ticks about 1000 ms apart on the uptime clock
            // that Handler scheduling uses.
            if(handler!=null)
                handler.postAtTime(tickRunnable, SystemClock.uptimeMillis() + 1000);
            tickCount++;

            // The count is read when the UI runnable runs, so it can be ahead of the tick that
            // queued it.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onTick(tickCount);
                    }
                }
            });

        }
    };

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates this
     * instance, so ticks run on that thread.
     */
    private Handler handler = new Handler();

    public void scheduleTimeout(long delay, final TimeoutListener timeoutListener){

        cancelTimeout();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                VoIPThreadUtils.runOnSipThread(new Runnable() {
                    @Override
                    public void run() {
                        // The timeout fires on the SIP thread, not the UI thread.
                        timeoutListener.onTimeout();
                    }
                });

            }
        },delay);
    }
    public void cancelTimeout()
    {
        if(timer!=null){
            timer.cancel();
        }
    }


}
