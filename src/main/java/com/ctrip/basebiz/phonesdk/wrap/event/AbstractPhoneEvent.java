/*
 * Base call event holding an event type, which each subclass constructor fixes, and optional call
 * info that is set afterward. Its getters and setters only read and write these two fields.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

/**
 * SDK通话事件基类
 */
public class AbstractPhoneEvent implements IPhoneEvent {

    protected CallEventType eventType; //通话事件类型
    protected PhoneCallInfo phoneCallInfo; // 通话相关信息

    public AbstractPhoneEvent(CallEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * 获取电话事件类型
     *
     * @return
     */
    @Override
    public CallEventType getEventType() {
        return this.eventType;
    }

    /**
     * 设置电话事件类型
     *
     * @param eventType
     */
    public void setEventType(CallEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * 获取通话信息
     *
     * @return
     */
    public PhoneCallInfo getPhoneCallInfo() {
        return phoneCallInfo;
    }

    /**
     * 设置通话信息
     *
     * @param phoneCallInfo
     */
    public void setPhoneCallInfo(PhoneCallInfo phoneCallInfo) {
        this.phoneCallInfo = phoneCallInfo;
    }

    @Override
    public String toString() {
        // phoneCallInfo stays null unless the setter was called, and the string concatenation then
        // prints "null" for it.
        String string = "[SDK事件{" +
                "eventType=" + eventType +
                ", phoneCallInfo=" + phoneCallInfo +
                "}]";
        return string;
    }
}
