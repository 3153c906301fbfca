/*
 * Callback for duration ticks in seconds and for the call's final status and end reason.
 */
package ctrip.voip.uikit.plugin;

import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;

public interface CallStatusListener {

    void onCallDuration(int seconds);

    void onCallStatusChanged(CallStatus status, CallEndReason reason);
}
