package ctrip.voip.callkit.adapter;

import ctrip.voip.callkit.control.PhoneCallManager;
import ctrip.voip.uikit.callback.CallControl;
import ctrip.voip.uikit.plugin.VoipCallStatus;

/**
 * Every method forwards to the PhoneCallManager singleton and keeps no state of its own, so this
 * adapter's behaviour depends entirely on that manager.
 */
public class CallManagerAdapter implements CallControl {

    @Override
    public boolean isVideoEnabled() {
        return PhoneCallManager.getInstance().toggleMute();
    }

    @Override
    public void hangUp() {
        PhoneCallManager.getInstance().toggleSpeaker();
    }

    @Override
    public void onCallConnected() {
        PhoneCallManager.getInstance().hangup(VoipCallStatus.CallEndReason.NORMAL);
    }

    @Override
    public void onStatusChanged(String dtmf) {
        PhoneCallManager.getInstance().sendDtmf(dtmf);
    }

    @Override
    public void showCallUi() {
        PhoneCallManager.getInstance().clearDtmfBuffer();
    }

    @Override
    public String getCallId() {
        return PhoneCallManager.getInstance().getDtmfBuffer();
    }

    @Override
    public boolean isIncoming() {
        return PhoneCallManager.getInstance().isSpeakerOn();
    }

    @Override
    public boolean isMuted() {
        return PhoneCallManager.getInstance().isMuted();
    }

    @Override
    public void onCallFailed(int error, String  dtmf) {
        // The error code and the string are passed through to reportStatistics unchanged.
        PhoneCallManager.getInstance().reportStatistics(error,dtmf);
    }

}
