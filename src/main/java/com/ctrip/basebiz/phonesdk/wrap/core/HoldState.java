/*
 * State for a call on hold. It allows a new outgoing call, hangup, retrieve, volume and quality
 * queries. Every operation except retrieve goes through a base helper. Retrieve runs under the
 * shared lock with an UnderwayState in place. On success it picks the next state from the number
 * of calls the native SDK reports.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class HoldState extends BaseCallState {

    public HoldState(PhoneClient phoneClient, PhoneSDK phoneSDK){
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_HOLD;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorTypeAndUUID makeCall(String phone, String param, String sessionId) {
        return commonMakeCall(phone, param, sessionId);
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    public ErrorCodeType retrieve(String callId) {
        synchronized (lock){
            // The UnderwayState stays in place until one of the branches below replaces it.
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));

            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action retrieve start");
            ErrorCodeType errorCodeType = phoneSDK.retrieve(callId);
            LogWriter.i("action retrieve end; errorCodeType = " + errorCodeType);

            // Any other result, including null, restores the current state instead.
            if(errorCodeType == ErrorCodeType.SUCCESS) {
                //取回都是顺序执行，达到的状态应该是HOLD所处的状态，因此需要判断此状态是否还有效
                PhoneCallInfoVector currentCallInfo = phoneSDK.getAllCallInfo();
                // One call leads to CONNECTED, and two or more lead to MULTI_CHANNEL. A null or
                // empty vector matches no branch, so the UnderwayState installed above remains.
                if (currentCallInfo != null) {
                    //进入到下一状态，且更新导航状态
                    if(currentCallInfo.size() == 1) {
                        updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                    }else if (currentCallInfo.size() > 1){
                        updateCallState(createCallState(ClientCallStateEnum.CLIENT_MULTI_CHANNEL));
                    }
                }
            }else{
                //进入到当前状态
                updateCallStateToCurrent();
            }
            // The native result is returned as is, even when no state change followed.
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
    protected void handleDisconnectedEvent(HangupCallEvent hangupCallEvent) {
        // Disconnect events for the held call use the same shared dispatch as the other call
        // states.
        commonDispatchDisconnectEvent(hangupCallEvent);
    }
}
