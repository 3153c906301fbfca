/*
 * State for a ringing incoming call. It supports answer and hangup and sends disconnect events to
 * the shared dispatch. Answer holds the shared lock, installs an UnderwayState and registers the
 * thread with the native SDK before calling answer. It then moves to CONNECTED on success, or
 * restores the current state otherwise.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class IncommingState extends BaseCallState {

    public IncommingState(PhoneClient phoneClient, PhoneSDK phoneSDK){
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_INCOMING;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorTypeAndUUID answer() {
        synchronized (lock) {
            // While the native answer runs, the client sits in an UnderwayState, and other actions
            // using the same lock wait.
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));

            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action answer start");
            ErrorTypeAndUUID errorCodeType = phoneSDK.answer();
            LogWriter.i("action answer end; errorCodeType = " + errorCodeType);

            // The timer starts for any non-null result, whether it succeeded or not. The
            // disconnect state stops it once no calls remain.
            if(errorCodeType != null) {
                LogWriter.i("errorCodeType real = " + errorCodeType.getErrorCodeType());
                //启动定时器，再判断返回状态：接听成功则进入通话状态，否则退回到原来状态
                TimerManager.getInstance().startTimer();

                if (errorCodeType.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                } else {
                    //进入到当前状态
                    updateCallStateToCurrent();
                }
            }else{
                // A null result restores the current state and is replaced by a new object
                // carrying RSN_SEND_EVENT_ERROR, so answer never returns null.
                updateCallStateToCurrent();
                errorCodeType = new ErrorTypeAndUUID();
                errorCodeType.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
            }
            return errorCodeType;
        }
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        // Hangup while ringing goes through the same common helper as in every other call state.
        return commonHandleHangup(callId);
    }

    @Override
    protected void handleDisconnectedEvent(HangupCallEvent hangupCallEvent) {
        commonDispatchDisconnectEvent(hangupCallEvent);
    }
}
