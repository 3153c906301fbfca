/*
 * Handles an outgoing call that is still ringing: hangup is the only operation it overrides, and
 * it reacts to answer and hangup events. On answer it starts the call timer and moves to
 * CONNECTED, or to MULTI_CHANNEL when the SDK reports more than one call; a hangup recomputes the
 * state from the remaining calls.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

public class CallingState extends BaseCallState {

    public CallingState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        super(mPhoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_CALLING;
        // Registers this state so answer and hangup events reach it.
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    protected void handleConnectedEvent(AnswerCallEvent answerEvent) {
        PhoneCallInfoVector vector = phoneSDK.getAllCallInfo();
        TimerManager.getInstance().startTimer();
        BaseCallState baseCallState = null;
        // A null call list is handled like a single call and leads to CONNECTED.
        if (vector != null && vector.size() > 1) {
            baseCallState = createCallState(ClientCallStateEnum.CLIENT_MULTI_CHANNEL);
        }
        if (baseCallState == null) {
            baseCallState = createCallState(ClientCallStateEnum.CLIENT_CONNECTED);
        }
        // The state switches before the answer is traced and forwarded, so listeners see the
        // connected state.
        updateCallState(baseCallState);

        LogTraceUtils.commonLogEvent(20, answerEvent);

        notifyPhoneEvent(answerEvent);
    }

    @Override
    protected void handleDisconnectedEvent(HangupCallEvent hangupEvent) {
        commonDispatchDisconnectEvent(hangupEvent);
    }
}
