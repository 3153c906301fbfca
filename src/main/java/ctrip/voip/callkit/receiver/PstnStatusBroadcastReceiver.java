/*
 * Ends an active VoIP call when the phone's own telephony takes over. An outgoing-call broadcast,
 * or any other broadcast received while the device is ringing, leads to interruptActiveCall. That
 * method hangs up through PhoneCallManager with the INTERRUPT reason, but only when CallManager
 * reports talking, calling or connecting. Both paths do nothing while PluginContext.appContext is
 * null.
 */
package ctrip.voip.callkit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import ctrip.voip.callkit.control.PhoneCallManager;
import ctrip.voip.uikit.plugin.CallManager;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.thread.ThreadUtil;

public class PstnStatusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            if (PluginContext.appContext == null) {
                return;
            }
            interruptActiveCall();
        } else {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int call_state = telephonyManager.getCallState();

            // Only the ringing state acts here; idle and off-hook states fall through without
            // touching the VoIP call.
            switch (call_state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    interruptActiveCall();
                    break;
            }
        }
    }
    private void interruptActiveCall() {
        if (PluginContext.appContext == null) {
            return;
        }
        // A call in any other status, such as one already ended, is left alone, so repeated
        // broadcasts do not hang up twice from these states.
        if (CallManager.getCallStatus() == VoipCallStatus.CallStatus.TALKING
                || CallManager.getCallStatus() == VoipCallStatus.CallStatus.CALLING || CallManager.getCallStatus() == VoipCallStatus.CallStatus.CONNECTING) {
            // The hangup runs through ThreadUtil.runInBackground rather than inside onReceive
            // itself.
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PhoneCallManager.getInstance().hangup(VoipCallStatus.CallEndReason.INTERRUPT);
                }
            });
        }
    }
}
