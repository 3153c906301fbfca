package com.ctrip.basebiz.phonesdk.wrap.listener;

import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;

/**
 * 电话事件监听器
 */
public interface IPhoneEventListener {
    //事件告知交由各业务自己处理

    /**
     * 处理电话相关事件
     */
    void handleEvent(IPhoneEvent eventEntity);

    /**
     * 上报SDK呼叫质量
     */
    void reportCallQuality(CallQuality callQuality);

    /**
     * 上报SDK呼叫统计
     */
    void reportCallStatistics(CallStatistics callStatistics);

    /**
     * 连接状态变化通知
     */
    void onConnectStatusChanged(ConnectionStatus connectionStatus);

    /**
     * 音频流超时通知:超过设置个超时时间后可能出现的通知回调事件
     */
    void onAudioStreamTimeout();
}
