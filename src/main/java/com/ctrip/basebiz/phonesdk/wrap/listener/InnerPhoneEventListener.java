package com.ctrip.basebiz.phonesdk.wrap.listener;

import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;

/**
 * 电话SDK模块内部事件监听器
 */
public interface InnerPhoneEventListener {

    /**
     * 处理电话相关事件
     */
    void handleEvent(IPhoneEvent eventEntity);

}
