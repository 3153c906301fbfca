/*
 * State reached after a call has ended. It still accepts hangup and forwards disconnect events to
 * the shared dispatch. It overrides the shared disconnect handling so that the next step depends
 * on how many calls the native SDK still reports.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class DisconnectState extends BaseCallState {

    public DisconnectState(PhoneClient phoneClient, PhoneSDK phoneSDK){
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_DISCONNECT;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    protected void handleDisconnectedEvent(HangupCallEvent hangupCallEvent) {
        commonDispatchDisconnectEvent(hangupCallEvent);
    }

    @Override
    protected void commonHandleDisconnectEvent(HangupCallEvent hangupCallEvent) {
        //判断是否已经没有通话，需要进行退出
        PhoneCallInfoVector phoneCallInfoVector = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + phoneCallInfoVector + ", call info size = " + (phoneCallInfoVector == null ? 0 : phoneCallInfoVector.size()));
        // A null vector counts as empty. With no calls left, the timer is stopped, the client
        // returns to the logged state and a logout is started. With, for example, two calls left,
        // a fresh disconnect state replaces this one.
        if (phoneCallInfoVector == null || phoneCallInfoVector.size() == 0) {
            //取消定时
            TimerManager.getInstance().stopTimer();
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            mPhoneClient.asyncLogout();

        } else {
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_DISCONNECT));
        }
    }
}
