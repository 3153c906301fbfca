package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

/**
 * 多路通话：一路接通的同时还有别的通话（保持或振铃）
 */
public class MultiChannelState extends BaseCallState {

    public MultiChannelState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_MULTI_CHANNEL;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    public ErrorCodeType hold(String callId) {
        return commonHold(callId);
    }

    @Override
    public ErrorCodeType sendDTMF(String callId, String tones) {
        return commonSendDTMF(callId, tones);
    }

    @Override
    public ErrorCodeType setMute(boolean mute) {
        return commonSetMute(mute);
    }

    @Override
    public void setVolume(MediaType mediaType, int volume) {
        commonSetVolume(mediaType, volume);
    }

    @Override
    public int getVolume(MediaType mediaType) {
        return commonGetVolume(mediaType);
    }

    @Override
    public CallQuality getCallQuality(String callId) {
        return commonGetCallQuality(callId);
    }

    @Override
    public int getRxPkt() {
        return commonGetRtpPkt();
    }

    @Override
    protected void handleDisconnectedEvent(HangupCallEvent hangupCallEvent) {
        commonDispatchDisconnectEvent(hangupCallEvent);
    }
}
