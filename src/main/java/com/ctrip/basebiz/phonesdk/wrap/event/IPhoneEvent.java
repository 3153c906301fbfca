package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

/**
 * SDK事件接口
 */
public interface IPhoneEvent {
    /**
     * 获取电话事件类型
     * @return
     */
    CallEventType getEventType();
}
