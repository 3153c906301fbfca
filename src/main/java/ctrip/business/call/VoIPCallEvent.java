/*
 * Outcome of a finished call handed to OnP2PCallCallback: the partner's uid, the duration and the
 * final status.
 */
package ctrip.business.call;

public class VoIPCallEvent {

    public String partnerUID;
    public int duration;
    public VoIPCallStatus status;

    public VoIPCallEvent(String partnerUID, int duration, VoIPCallStatus status) {
        this.partnerUID = partnerUID;
        this.duration = duration;
        this.status = status;
    }
}
