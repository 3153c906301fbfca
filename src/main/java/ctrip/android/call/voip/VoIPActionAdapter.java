/*
 * Implements every VoIPActionObserver callback with an empty body, so a listener can extend it and
 * override only the notifications it needs.
 */
package ctrip.android.call.voip;

public class VoIPActionAdapter implements VoIPActionObserver {
    @Override
    public void notifyInitState(boolean success) {

    }

    @Override
    public void notifyRegState(VoIPCallStatus.RegStatus regStatus, String msg) {

    }

    @Override
    public void notifyIncomingCall(VoIPCall active) {

    }

    @Override
    public void notifyComingData(String data) {

    }

    @Override
    public void notifyCallState(VoIPCall active,VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason endReason) {

    }

    @Override
    public void notifyCallTimeAction(int totalTime) {

    }

    @Override
    public void notifyCallMediaState(VoIPCall call) {

    }
}
