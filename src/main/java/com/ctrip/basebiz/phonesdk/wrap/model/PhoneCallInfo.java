/*
 * Describes one call: the identifiers and user-to-user data are fixed at construction, and the
 * call state is the only field that changes afterwards, through setCallState.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;

/**
 * 通话信息
 */
public class PhoneCallInfo {

    private final String callId;          // 通话ID(clientUUID)
    private final String callingNumber;   // 主叫
    private final String calledNumber;    // 被叫
    private final String uui;             // 随路数据
    /**
     * Null until setCallState is first called, because the constructor does not set it.
     */
    private ClientCallState callState;

    public PhoneCallInfo(String callId, String callingNumber, String calledNumber, String uui) {
        this.callId = callId;
        this.callingNumber = callingNumber;
        this.calledNumber = calledNumber;
        this.uui = uui;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public String getUui() {
        return uui;
    }

    public ClientCallState getCallState() {
        return callState;
    }

    public void setCallState(ClientCallState callState) {
        this.callState = callState;
    }

    /**
     * Concatenates all five fields for display; a state that was never set prints as null.
     */
    @Override
    public String toString() {
        return "PhoneCallInfo{callId=" + callId + ", calling=" + callingNumber + ", called=" + calledNumber
                + ", uui=" + uui + ", callState=" + callState + "}";
    }
}
