/*
 * Hangup event that adds a numeric hangup code and a reason enum to the base event. Both are
 * filled through setters after construction, so an unset code reads as 0 and an unset reason as
 * null.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;

/**
 * 挂断电话
 */
public class HangupCallEvent extends AbstractPhoneEvent {

    private int hangupCode; //!< 挂断原因码
    private CallHangupReason hangupStatus; //!< 通话挂断类型

    public HangupCallEvent() {
        super(CallEventType.HANGUP_CALL);
    }

    /**
     * 获取通话挂断码
     *
     * @return
     */
    public int getHangupCode() {
        return hangupCode;
    }

    /**
     * 设置通话挂断码
     *
     * @param hangupCode
     */
    public void setHangupCode(int hangupCode) {
        this.hangupCode = hangupCode;
    }

    /**
     * 获取通话挂断状态
     *
     * @return
     */
    public CallHangupReason getHangupStatus() {
        return hangupStatus;
    }

    /**
     * 设置通话挂断状态
     *
     * @param hangupStatus
     */
    public void setHangupStatus(CallHangupReason hangupStatus) {
        this.hangupStatus = hangupStatus;
    }

    @Override
    public String toString() {
        // Unlike the base toString, this prints only the hangup code and reason, not eventType or
        // phoneCallInfo.
        String string = "[SDK事件{" +
                "hangupCode=" + hangupCode +
                ", hangupStatus=" + hangupStatus +
                "}]";
        return string;
    }
}
