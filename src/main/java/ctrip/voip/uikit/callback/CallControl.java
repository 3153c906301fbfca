/*
 * Call operations: hang up, mute and speaker toggles and their state, sending and buffering DTMF
 * digits, and reporting statistics.
 */
package ctrip.voip.uikit.callback;

public interface CallControl {
    String getDtmfBuffer();
    boolean toggleMute();
    boolean isSpeakerOn();
    boolean isMuted();
    void toggleSpeaker();
    void clearDtmfBuffer();
    void reportStatistics(final int rank,String assessment);
    void hangUp();
    void sendDtmf(String dtmf);
}
