/*
 * Logged-in idle state: outgoing calls go through the shared call routine, and logout destroys the
 * SDK. An incoming-call event moves the client to the incoming state before the event reaches app
 * listeners. The constructor subscribes this state to the client's inner events, and that is how
 * incoming calls reach handleIncomingEvent.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

/**
 * 已登录待命：可呼出、可退出，收到来电进入 INCOMING
 */
public class LoggedState extends BaseCallState {

    public LoggedState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_LOGGED;

        //添加PhoneClient事件回调
        addPhoneEventListener();
    }

    @Override
    public ErrorTypeAndUUID makeCall(String phone, String param, String sessionId) {
        return commonMakeCall(phone, param, sessionId);
    }

    @Override
    public ErrorCodeType logout() {
        synchronized (lock) {
            // When checkState rejects, a state error is returned before any SDK call is made.
            if (!checkState()) {
                return ErrorCodeType.RSN_CALL_STATE_ERROR;
            }
            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action destroy start");
            boolean destroyed = phoneSDK.destroy();
            LogWriter.i("action destroy end; result = " + destroyed);
            // If destroy reports failure, no state change happens and the caller gets an
            // exception-exit code.
            if (!destroyed) {
                return ErrorCodeType.RSN_EXCEPTION_EXIT;
            }
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_NOLOGIN));
            return ErrorCodeType.SUCCESS;
        }
    }

    @Override
    protected void handleIncomingEvent(IncomingCallEvent incomingEvent) {
        // The state switches before listeners are notified. A listener that reacts by calling
        // answer therefore finds the client already in the incoming state.
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(LogTraceUtils.EVENT_INCOMING, incomingEvent);
        notifyPhoneEvent(incomingEvent);
    }
}
