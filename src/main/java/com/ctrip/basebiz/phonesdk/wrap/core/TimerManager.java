/*
 * Keeps a process-wide call duration counter that a background Timer raises once per second while
 * running, and passes each new value to an optional listener. startTimer, stopTimer and every tick
 * all lock on the class object, so starting, stopping and counting never interleave. startTimer
 * does nothing when call quality reporting is disabled or a timer is already running. stopTimer
 * cancels the timer and resets the count to 0.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phonesdk.wrap.listener.OnDurationChangedListener;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {

    private static TimerManager mInstance;
    private Timer timer;
    private long duration = 0;
    private OnDurationChangedListener mOnDurationChangedListener;
    private boolean isTimerRunning = false;

    private TimerManager() {

    }

    public static TimerManager getInstance() {
        if (mInstance == null) {
            synchronized (TimerManager.class) {
                if (mInstance == null) {
                    mInstance = new TimerManager();
                }
            }
        }
        return mInstance;
    }

    public long getDuration() {
        return duration;
    }

    public void setOnDurationChangedListener(OnDurationChangedListener mOnDurationChangedListener) {
        this.mOnDurationChangedListener = mOnDurationChangedListener;
    }

    public void startTimer() {
        synchronized (TimerManager.class) {
            if (!CommonUtils.isEnableCallQualityReport()) {
                return;
            }
            if (isTimerRunning) {
                return;
            }
            CommonUtils.setNotifyRtpTimeout(false);
            timer = new Timer();
            final Timer currentTimer = timer;
            // Delay 0 and period 1000 ms make the first tick run at once, so duration is 1 right
            // after start and about 4 after three seconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogWriter.d("schedule timer task start");
                    synchronized (TimerManager.class) {
                        // A tick that was already waiting for the lock when stopTimer ran sees the
                        // timer replaced or null and exits, so it cannot raise duration after the
                        // reset.
                        if (timer != currentTimer) {
                            return;
                        }
                        duration++;
                        if (mOnDurationChangedListener != null) {
                            mOnDurationChangedListener.onChanged(duration);
                        }
                    }
                }
            }, 0, 1000);
            isTimerRunning = true;
        }
    }

    public void stopTimer() {
        synchronized (TimerManager.class) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            isTimerRunning = false;
            duration = 0;
        }
    }
}
