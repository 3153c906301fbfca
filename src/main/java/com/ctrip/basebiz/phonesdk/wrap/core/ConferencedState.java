/*
 * Call state used while the client is in a conference. Each operation it supports delegates to a
 * shared helper of the base state, so the class only chooses which operations this state allows
 * and which state tag it reports. Operations it does not override behave as the base state defines
 * them.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class ConferencedState extends BaseCallState {

    public ConferencedState(PhoneClient phoneClient, PhoneSDK phoneSDK){
        super(phoneClient, phoneSDK);
        // The tag identifies this state as the conference state to code that reads callState from
        // the base class.
        this.callState = ClientCallStateEnum.CLIENT_CONFERENCED;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        return commonHandleHangup(callId);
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
    public CallQuality getCallQuality(String callId) {
        return commonGetCallQuality(callId);
    }

    @Override
    public int getVolume(MediaType mediaType) {
        return commonGetVolume(mediaType);
    }

    @Override
    public int getRxPkt() {
        // The received packet count comes from the same common RTP counter that the connected
        // state uses.
        return commonGetRtpPkt();
    }

    @Override
    protected void handleDisconnectedEvent(HangupCallEvent hangupCallEvent) {
        // Disconnect events raised during a conference go through the same shared dispatch as in
        // the connected, hold, incoming and disconnect states.
        commonDispatchDisconnectEvent(hangupCallEvent);
    }
}
