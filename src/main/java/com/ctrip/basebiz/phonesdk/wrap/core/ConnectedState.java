/*
 * Call state for an established call. Hangup, DTMF, mute, hold, volume and quality requests
 * delegate to the base helpers, while transfer is handled here. Transfer holds the shared lock and
 * installs an UnderwayState while the native call runs. Afterwards it either runs disconnect
 * handling or restores the current state, depending on the result.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class ConnectedState extends BaseCallState {

    public ConnectedState(PhoneClient phoneClient, PhoneSDK phoneSDK){
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_CONNECTED;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    public ErrorCodeType sendDTMF(String callId, String digits) {
        return commonSendDTMF(callId, digits);
    }

    @Override
    public ErrorCodeType setMute(boolean mute) {
        return commonSetMute(mute);
    }

    @Override
    public ErrorCodeType hold(String callId) {
        return commonHold(callId);
    }

    @Override
    public ErrorTypeAndUUID transfer(String callId, String uuid, String channel) {
        synchronized (lock){
            // An UnderwayState is installed before the blocking native transfer. Other actions
            // that synchronise on the same lock wait until this block exits.
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));

            LogWriter.i("action registerThread start");
            // The calling thread is registered with the native SDK before the SDK call, as
            // retrieve and answer also do.
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action transfer start");
            // The channel argument is forwarded to the native SDK.
            ErrorTypeAndUUID errorCodeType = phoneSDK.transfer(callId, uuid, channel);
            LogWriter.i("action transfer end; errorCodeType = " + errorCodeType);
            if (errorCodeType != null) {
                LogWriter.i("errorCodeType real = " + errorCodeType.getErrorCodeType());
            }

            //转移成功
            if(errorCodeType != null && errorCodeType.getErrorCodeType() == ErrorCodeType.SUCCESS){
                commonHandleDisconnectEvent(null);
            }else{
                updateCallStateToCurrent();
            }
            // The SDK result is returned unchanged and may be null, unlike answer in the incoming
            // state, which replaces a null result with an error object.
            return errorCodeType;
        }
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
        return commonGetRtpPkt();
    }

    @Override
    protected void handleDisconnectedEvent(HangupCallEvent hangupCallEvent) {
        commonDispatchDisconnectEvent(hangupCallEvent);
    }
}
