package ctrip.voip.uikit.callback;

public interface CallControl {
    String getCallId();
    boolean isVideoEnabled();
    boolean isIncoming();
    boolean isMuted();
    void hangUp();
    void showCallUi();
    void onCallFailed(final int reason,String description);
    void onCallConnected();
    void onStatusChanged(String status);
}
