/*
 * Process-wide call state holder. The current status and end reason are static volatile fields
 * that any code can read or set, while registered observers receive duration ticks and the final
 * status. endCall marks the call FINISHED at once, then notifies observers 500 ms later on the
 * main thread before dropping them all. showDialingFloatView puts the shared float view on screen
 * and wires its click to reopen the matching call screen.
 */
package ctrip.voip.uikit.plugin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;

import ctrip.voip.uikit.floatview.FloatViewManager;
import ctrip.voip.uikit.floatview.VoIPDialingFloatView;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;
import ctrip.voip.uikit.thread.ThreadUtil;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import java.util.Vector;

public class CallManager implements CallTimer.TickListener {
    private static final String TAG = CallManager.class.getSimpleName();

    private static volatile CallManager instance;
    private static final Object lock = new Object();
    private static volatile CallStatus callStatus = CallStatus.NONE;
    private static volatile CallEndReason callEndReason = CallEndReason.NORMAL;
    /**
     * Vector, so add and remove are synchronized; the notification loops iterate it on the main
     * thread.
     */
    private Vector<CallStatusListener> observers = new Vector<>();
    /**
     * Set by callers; combined with COMMING, it selects the receive screen and the connecting text
     * for the float view.
     */
    private boolean floating = false;

    private CallManager() {
    }

    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public void removeObserver(CallStatusListener observer) {
        if (observers == null || observer == null) {
            return;
        }
        Log.d(TAG, "removeObserver:" + observer);
        observers.remove(observer);
    }

    public void addObserver(CallStatusListener observer) {
        if (observers == null || observer == null) {
            Log.d(TAG, "addObserver failed" + observer + "，" + observers);
            return;
        }
        Log.d(TAG, "addObserver:" + observer);
        observers.add(observer);
    }


    public static void showDialingFloatView(final Context context, final String calleeID, final String calleeName,
                                            final String avatarUrl, final String uiStyle) {

        // View work happens on the main thread. The click listener is replaced on every call, so
        // it uses the latest arguments even when the view is already showing.
        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                VoIPDialingFloatView floatView = VoIPDialingFloatView.getFloatView(context);
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FloatViewManager.getInstance().dismiss();

                        Intent floatViewIntent;
                        // A floating COMMING call reopens the receive screen; every other status
                        // reopens the dialing screen.
                        if ((CallManager.getInstance().getFloating())
                                && (CallManager.getCallStatus() == CallStatus.COMMING)) {
                            floatViewIntent = VoipReceiveActivity.createIntent(context,
                                    calleeID,
                                    avatarUrl,
                                    calleeName,
                                    uiStyle);
                        } else {
                            floatViewIntent = VoipDialingActivity.createIntent(context,
                                    calleeID,
                                    avatarUrl,
                                    calleeName,
                                    uiStyle);
                        }
                        // Sent through a PendingIntent built on the application context with
                        // request code 0; a canceled intent is only printed.
                        PendingIntent pendingIntent = PendingIntent.getActivity(PluginContext.appContext, 0, floatViewIntent, PendingIntent.FLAG_IMMUTABLE);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Already in a window, so only the listener was refreshed.
                if (ViewCompat.isAttachedToWindow(floatView)) {
                    return;
                }
                FloatViewManager.getInstance().show(floatView);
            }
        });
    }


    public void endCall(final CallEndReason reason) {
        // The status flips to FINISHED immediately (below), so getCallStatus and the float view's
        // updater see the end right away. Sound, timer and observer work run 500 ms later on the
        // main thread.
        ThreadUtil.postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                CallSoundPlayer.getInstance().stop();
                CallTimer.getInstance().stop();
                clearTimeout();
                for (CallStatusListener observer : observers) {
                    if (observer != null) {
                        // Observers get the status as it is when the runnable runs, which is
                        // FINISHED unless something set it in the meantime.
                        observer.onCallStatusChanged(callStatus, reason);
                    }
                }
                // Each observer hears about one call end; to follow the next call, it must
                // register again.
                observers.clear();
            }
        }, 500);
        callStatus = CallStatus.FINISHED;
        callEndReason = reason;
    }

    /**
     * Failures while cancelling the timer are logged and swallowed, so the observers are still
     * notified.
     */
    private void clearTimeout() {
        try {
            CallTimer.getInstance().cancelTimer();
        } catch (Exception e) {
            Log.e(TAG, "clear time out error", e);
        }
    }

    @Override
    public void onTick(final int seconds) {
        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                for (CallStatusListener observer : observers) {
                    observer.onCallDuration(seconds);
                }
            }
        });
    }

    public void markCalling() {
        callStatus = CallStatus.CALLING;
    }


    public int getDuration() {
        return CallTimer.getInstance().getSeconds();
    }

    public static CallEndReason getCallEndReason() {
        return callEndReason;
    }


    public static CallStatus getCallStatus() {
        return callStatus;
    }


    public static void setCallStatus(CallStatus status) {
        callStatus = status;
    }

    /**
     * True for CALLING, CONNECTING, COMMING and TALKING.
     */
    public boolean isInCall() {
        return callStatus != CallStatus.FINISHED && callStatus != CallStatus.NONE;
    }

    public boolean getFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public Vector<CallStatusListener> getObservers() {
        return observers;
    }
}
