/*
 * Implements the UI kit's CallControl contract by forwarding each call-control action and state
 * query to the PhoneCallManager singleton, so the UI layer never calls the call manager directly.
 */
package ctrip.voip.callkit.adapter;

import ctrip.voip.callkit.control.PhoneCallManager;
import ctrip.voip.uikit.callback.CallControl;
import ctrip.voip.uikit.plugin.VoipCallStatus;

public class CallManagerAdapter implements CallControl {

    @Override
    public boolean toggleMute() {
        // The singleton is fetched on every call instead of being cached, so each method reaches
        // whatever instance getInstance returns at that moment.
        return PhoneCallManager.getInstance().toggleMute();
    }

    @Override
    public void toggleSpeaker() {
        PhoneCallManager.getInstance().toggleSpeaker();
    }

    @Override
    public void hangUp() {
        // A hang-up started from the UI always reports the NORMAL end reason.
        PhoneCallManager.getInstance().hangup(VoipCallStatus.CallEndReason.NORMAL);
    }

    @Override
    public void sendDtmf(String dtmf) {
        PhoneCallManager.getInstance().sendDtmf(dtmf);
    }

    @Override
    public void clearDtmfBuffer() {
        PhoneCallManager.getInstance().clearDtmfBuffer();
    }

    @Override
    public String getDtmfBuffer() {
        return PhoneCallManager.getInstance().getDtmfBuffer();
    }

    @Override
    public boolean isSpeakerOn() {
        return PhoneCallManager.getInstance().isSpeakerOn();
    }

    @Override
    public boolean isMuted() {
        return PhoneCallManager.getInstance().isMuted();
    }

    @Override
    public void reportStatistics(int rank, String  assessment) {
        // The rank and the string are passed through to reportStatistics unchanged.
        PhoneCallManager.getInstance().reportStatistics(rank,assessment);
    }

}
