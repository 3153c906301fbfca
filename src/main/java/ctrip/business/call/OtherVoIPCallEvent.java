/*
 * Call event that extends VoIPCallEvent with an OtherVoipCallStatus outcome and a call id. The
 * constructor sets partner, duration and both statuses, while callId is only set later through
 * setCallId. Each accessor and toString first asks ASMUtils for a handler and, if one exists, uses
 * its accessFunc result instead of the field.
 */
package ctrip.business.call;

import com.miderel.patchdispatcher.ASMUtils;

public class OtherVoIPCallEvent extends VoIPCallEvent {
    public OtherVoipCallStatus otherStatus;

    /**
     * The constructor does not set this, so it stays null until setCallId runs.
     */
    public String callId;

    public String getCallId() {
        if (ASMUtils.getInterface("8d91d2ad27b2176718a744dda8e16d1a", 1) != null) {
            return (String) ASMUtils.getInterface("8d91d2ad27b2176718a744dda8e16d1a", 1).accessFunc(1, new Object[]{}, this);
        }
        return callId;
    }

    public void setCallId(String callId) {
        // When a handler exists, the assignment below is skipped and the field keeps its old
        // value.
        if (ASMUtils.getInterface("8d91d2ad27b2176718a744dda8e16d1a", 2) != null) {
            ASMUtils.getInterface("8d91d2ad27b2176718a744dda8e16d1a", 2).accessFunc(2, new Object[]{callId}, this);
            return;
        }
        this.callId = callId;
    }

    public OtherVoIPCallEvent(String partnerUID, int duration, VoIPCallStatus status, OtherVoipCallStatus otherVoipCallStatus) {
        super(partnerUID, duration, status);
        this.otherStatus = otherVoipCallStatus;
    }

    @Override
    public String toString() {
        if (ASMUtils.getInterface("8d91d2ad27b2176718a744dda8e16d1a", 3) != null) {
            return (String) ASMUtils.getInterface("8d91d2ad27b2176718a744dda8e16d1a", 3).accessFunc(3, new Object[]{}, this);
        }
        // A callId that was never set prints as "callId=null".
        return "OtherVoIPCallEvent{" +
                "partnerUID='" + partnerUID + '\'' +
                ", duration=" + duration +
                ", status=" + status +
                ", otherStatus=" + otherStatus +
                ", callId=" + callId +
                '}';
    }
}
