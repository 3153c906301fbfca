/*
 * Models the phone client's call state machine as one object per state: each subclass sets
 * callState, and mPhoneClient holds whichever object is current and routes user operations to it.
 * Operations a state does not allow fall through to the defaults here, which log, record an
 * illegal-operation trace and return ILLEGAL_OPERATION. The common* helpers run one SDK action
 * under lock: they swap in a temporary UNDERWAY state, register the calling thread with the SDK,
 * make the call, then install the resulting state or restore this one. SDK events arrive via
 * handleEvent and go to handlers that subclasses override.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.InnerPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.ConvertUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also an InnerPhoneEventListener, so a state object receives SDK events once it has registered
 * itself on the client.
 */
public abstract class BaseCallState implements InnerPhoneEventListener {

    protected PhoneClient   mPhoneClient;
    protected PhoneSDK      phoneSDK;
    /**
     * Per-instance monitor for the common* actions; every state object creates its own, so it only
     * excludes concurrent actions on the same state instance.
     */
    protected Object lock;
    /**
     * The state kind this object stands for; it is not set here but by each subclass constructor,
     * and checkState and updateCallState compare it with the client's current state.
     */
    protected ClientCallStateEnum callState;
    /**
     * Single-count latch created lazily by actionWait and released by actionNotify; it stays in
     * place after release until cleanCountDoanLatch clears it.
     */
    protected CountDownLatch countDownLatch;

    public BaseCallState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        this.mPhoneClient = mPhoneClient;
        this.phoneSDK = phoneSDK;
        lock = new Object();
    }

    /**
     * 创建一个基本的电话状态
     *
     * @param callStateEnum 电话状态
     * @return 基本的电话状态
     */
    protected BaseCallState createCallState(ClientCallStateEnum callStateEnum) {
        // Builds a fresh state object for the given kind on every call, and unmatched values fall
        // back to a not-logged-in state. Constructors such as CallingState's register their own
        // listener, so each created state starts receiving events.
        switch (callStateEnum) {
            case CLIENT_NOLOGIN:
                return new NoLoginState(mPhoneClient, phoneSDK);
            case CLIENT_LOGGED:
                return new LoggedState(mPhoneClient, phoneSDK);
            case CLIENT_INCOMING:
                return new IncommingState(mPhoneClient, phoneSDK);
            case CLIENT_CALLING:
                return new CallingState(mPhoneClient, phoneSDK);
            case CLIENT_CONNECTED:
                return new ConnectedState(mPhoneClient, phoneSDK);
            case CLIENT_MULTI_CHANNEL:
                return new MultiChannelState(mPhoneClient, phoneSDK);
            case CLIENT_CONFERENCED:
                return new ConferencedState(mPhoneClient, phoneSDK);
            case CLIENT_HOLD:
                return new HoldState(mPhoneClient, phoneSDK);
            case CLIENT_UNDERWAY:
                return new UnderwayState(mPhoneClient, phoneSDK);
            case CLIENT_KICKOFF:
                return new KickoffState(mPhoneClient, phoneSDK);
            case CLIENT_DISCONNECT:
                return new DisconnectState(mPhoneClient, phoneSDK);
            default:
                return new NoLoginState(mPhoneClient, phoneSDK);
        }
    }

    protected ClientCallStateEnum getCallState() {
        return callState;
    }

    /**
     * 若当前处于处理中状态，则恢复为本状态；否则移除本状态的事件监听
     */
    protected void updateCallStateToCurrent() {
        // UNDERWAY here means a common* action set the temporary state and nothing has replaced it
        // since, so this state can resume; if an event already moved the client elsewhere, this
        // object is stale and only its listener is dropped.
        if (mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_UNDERWAY) {
            updateCallState(this);
        } else {
            removePhoneEventListener();
        }
    }

    /**
     * 更新电话状态，切换到其他状态时移除本状态的事件监听
     */
    protected void updateCallState(final BaseCallState baseCallState) {
        LogWriter.i("enter updateCallState method; lastCallState = " + mPhoneClient.getCallState().getCallState() + ", new call state = " + baseCallState.getCallState());
        // The new state is installed before listeners change. This state's listener is kept when
        // moving to UNDERWAY, so it can be restored after the action, and when the new state has
        // the same kind as this one, as when updateCallStateToCurrent passes this.
        mPhoneClient.setCallState(baseCallState);
        if (baseCallState.getCallState() != ClientCallStateEnum.CLIENT_UNDERWAY && baseCallState.getCallState() != callState) {
            removePhoneEventListener();
        }
    }

    protected synchronized boolean checkState() {
        // Compares state kinds, not identity: true when the client's current state has the same
        // enum as this object, for example CALLING against CALLING, even if it is another
        // instance.
        return mPhoneClient.getCallState().getCallState() == getCallState();
    }

    protected boolean actionWait() throws InterruptedException {
        // The wait returns true if actionNotify releases the latch within 10 seconds and false on
        // timeout; once a latch has been released, later waits return true at once until it is
        // cleared.
        if (countDownLatch == null) {
            countDownLatch = new CountDownLatch(1);
        }
        return countDownLatch.await(10000, TimeUnit.MILLISECONDS);
    }

    protected void cleanCountDoanLatch() {
        // With the latch gone, the next actionWait creates a new one, and checkCountDownLatch and
        // actionNotify both behave as if no wait is pending.
        countDownLatch = null;
    }

    protected boolean checkCountDownLatch() {
        // The field is read once into a local so a concurrent clear between the null check and
        // getCount cannot cause a null dereference.
        CountDownLatch latch = this.countDownLatch;
        return latch != null && latch.getCount() > 0;
    }

    protected void actionNotify() {
        // Same single read as checkCountDownLatch; counting down only while the count is positive
        // makes repeated notifications harmless.
        CountDownLatch latch = this.countDownLatch;
        if (latch != null && latch.getCount() > 0) {
            latch.countDown();
        }
    }

    public ErrorCodeType login(PhoneInfo phoneInfo) {
        // Default for states that do not permit login: logs, records the illegal operation with
        // the current kind and returns ILLEGAL_OPERATION without calling the SDK. Subclasses
        // override only the operations they allow, and the methods below follow the same pattern.
        LogWriter.e(callState + " 状态下不能执行 login 操作");
        LogTraceUtils.logIllgealOperation(callState, "login");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorCodeType logout() {
        LogWriter.e(callState + " 状态下不能执行 logout 操作");
        LogTraceUtils.logIllgealOperation(callState, "logout");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorTypeAndUUID makeCall(String phone, String param, String sessionId) {
        LogWriter.e(callState + " 状态下不能执行 makeCall 操作");
        LogTraceUtils.logIllgealOperation(callState, "makeCall");

        // Operations that return an ErrorTypeAndUUID report the same refusal with just the error
        // code set.
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        return errorTypeAndUUID;
    }

    public ErrorTypeAndUUID answer() {
        LogWriter.e(callState + " 状态下不能执行 answer 操作");
        LogTraceUtils.logIllgealOperation(callState, "answer");

        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        return errorTypeAndUUID;
    }

    public ErrorCodeType hold(String callId) {
        LogWriter.e(callState + " 状态下不能执行 hold 操作");
        LogTraceUtils.logIllgealOperation(callState, "hold");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorCodeType retrieve(String callId) {
        LogWriter.e(callState + " 状态下不能执行 retrieve 操作");
        LogTraceUtils.logIllgealOperation(callState, "retrieve");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorCodeType hangup(String callId) {
        LogWriter.e(callState + " 状态下不能执行 hangup 操作");
        LogTraceUtils.logIllgealOperation(callState, "hangup");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorTypeAndUUID transfer(String callKeepSessionId, String target, String sessionId) {
        LogWriter.e(callState + " 状态下不能执行 transfer 操作");
        LogTraceUtils.logIllgealOperation(callState, "transfer");

        ErrorTypeAndUUID errorType = new ErrorTypeAndUUID();
        errorType.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);

        return errorType;
    }

    public ErrorCodeType transfer(String s, String s1) {
        LogWriter.e(callState + " 状态下不能执行 transfer 操作");
        LogTraceUtils.logIllgealOperation(callState, "transfer");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorCodeType conference(String callId, List<String> phones) {
        LogWriter.e(callState + " 状态下不能执行 conference 操作");
        LogTraceUtils.logIllgealOperation(callState, "confernece");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorCodeType sendDTMF(String callId, String s) {
        LogWriter.e(callState + " 状态下不能执行 sendDTMF 操作");
        LogTraceUtils.logIllgealOperation(callState, "dtmf");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public ErrorCodeType setMute(boolean mute) {
        LogWriter.e(callState + " 状态下不能执行 setMute 操作");
        LogTraceUtils.logIllgealOperation(callState, "mute");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }

    public void setVolume(MediaType mediaType, int volume) {
        // Defaults for states with no active media: a volume change is ignored, the volume reads
        // as 0, the received packet count as -1 and the call quality as null.
        return;
    }

    public int getVolume(MediaType mediaType) {
        return 0;
    }

    public int getRxPkt() {
        return -1;
    }

    public CallQuality getCallQuality(String callId) {
        return null;
    }

    /**
     * Event handlers do nothing by default, so an event type a state does not override is dropped
     * after the log in handleEvent.
     */
    protected void handleConnectedEvent(AnswerCallEvent answerEvent) {
        return;
    }

    protected void handleDisconnectedEvent(HangupCallEvent hangupEvent) {
        return;
    }

    protected void handleIncomingEvent(IncomingCallEvent incomingEvent) {
        return;
    }

    protected ErrorTypeAndUUID commonMakeCall(String phone, String param, String callSessionId) {
        synchronized (lock) {
            // Refuses with RSN_CALL_STATE_ERROR, without touching the SDK, when this object's kind
            // is no longer the client's active state.
            if (!checkState()) {
                ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
                errorTypeAndUUID.setErrorCodeType(ErrorCodeType.RSN_CALL_STATE_ERROR);
                return errorTypeAndUUID;
            }

            // Marks the client as mid-action while the SDK call runs; this state keeps its
            // listener (see updateCallState), so it can be restored if the call fails.
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            LogWriter.i("action registerThread start");
            // Each helper registers the current thread with the SDK before calling into it.
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action makeCall start");
            // The session id travels as Base64-encoded JSON, for example "abc" becomes
            // {"callSessionId":"abc"} before encoding; a null id makes org.json drop the key, so
            // "{}" is encoded instead.
            JSONObject callSessionIdJson = new JSONObject();
            try {
                callSessionIdJson.put("callSessionId", callSessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonString = callSessionIdJson.toString();
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = "";
            } else {
                jsonString = CommonUtils.encodeBase64(jsonString);
            }

            ErrorTypeAndUUID errorTypeAndUUID = phoneSDK.call(phone, param, jsonString);

            LogWriter.i("action makeCall end; errorCodeType = " + (errorTypeAndUUID == null ? "null" : errorTypeAndUUID.getErrorCodeType()));

            // SUCCESS hands over to a fresh CALLING state, and any other code returns the client
            // to this state if it is still UNDERWAY. A null result also restores and is reported
            // as RSN_SEND_EVENT_ERROR, so every path returns a non-null value.
            if (errorTypeAndUUID != null) {
                if (errorTypeAndUUID.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                } else {
                    updateCallStateToCurrent();
                }
            } else {
                updateCallStateToCurrent();

                errorTypeAndUUID = new ErrorTypeAndUUID();
                errorTypeAndUUID.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
            }

            return errorTypeAndUUID;
        }
    }

    protected ErrorCodeType commonHold(String callId) {
        synchronized (lock) {
            // Same underway, register, act, settle sequence as commonMakeCall: SUCCESS moves to a
            // new HOLD state, and any other code restores through updateCallStateToCurrent.
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action hold start");
            ErrorCodeType errorCodeType = phoneSDK.hold(callId);

            LogWriter.i("action hold end; errorCodeType = " + errorCodeType);

            if (errorCodeType == ErrorCodeType.SUCCESS) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_HOLD));
            } else {
                updateCallStateToCurrent();
            }

            return errorCodeType;
        }
    }

    protected ErrorCodeType commonHandleHangup(String callId) {
        LogWriter.i("enter commonHandleHangup method; callId = " + callId);
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action hangup start");
            ErrorCodeType errorCodeType = phoneSDK.hangup(callId);

            LogWriter.i("action hangup end; errorCodeType = " + errorCodeType);

            // After a successful hangup, the next state is derived from the calls the SDK still
            // reports, as for a remote hangup; on failure this state is restored.
            if (errorCodeType == ErrorCodeType.SUCCESS) {
                commonHandleDisconnectEvent(null);
            } else {
                updateCallStateToCurrent();
            }

            return errorCodeType;
        }
    }

    /**
     * The client's state is recomputed before the event is traced and forwarded, so anything
     * notified of the hangup already sees the updated state.
     */
    protected void commonDispatchDisconnectEvent(HangupCallEvent hangupEvent) {
        LogWriter.i("enter commonDispatchDisconnectEvent method");
        commonHandleDisconnectEvent(hangupEvent);
        LogTraceUtils.commonLogEvent(22, hangupEvent);
        notifyPhoneEvent(hangupEvent);
    }

    protected void commonHandleDisconnectEvent(HangupCallEvent hangupEvent) {
        // Picks the next state from the SDK's remaining calls. None or null stops the timer and
        // returns to LOGGED. One call maps connected to CONNECTED, held to HOLD and alerting to
        // CALLING, checked in that order, and anything else only logs. Several calls give
        // MULTI_CHANNEL if any is connected, else CALLING if any alerts, else HOLD; for example,
        // one held and one connected call yield MULTI_CHANNEL.
        PhoneCallInfoVector vector = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + vector + ", call info size = " + (vector == null ? 0 : vector.size()));
        // This local is the client's current state object and shadows the field; each branch skips
        // the switch when the client is already in the target kind, so no duplicate state object
        // is created.
        BaseCallState callState = mPhoneClient.getCallState();
        if (vector == null || vector.size() == 0) {
            TimerManager.getInstance().stopTimer();
            if (callState.callState != ClientCallStateEnum.CLIENT_LOGGED) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            }
        } else if (vector.size() == 1) {
            if (CallInfoUtils.hasConnecttedCall(vector)) {
                if (callState.callState != ClientCallStateEnum.CLIENT_CONNECTED) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                }
            } else if (CallInfoUtils.hasHoldCall(vector)) {
                if (callState.callState != ClientCallStateEnum.CLIENT_HOLD) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_HOLD));
                }
            } else if (CallInfoUtils.hasAlertCall(vector)) {
                if (callState.callState != ClientCallStateEnum.CLIENT_CALLING) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                }
            } else {
                // The client keeps its current state in this case.
                LogWriter.i("enter other case = " + vector.get(0).getCallState());
            }
        } else {
            if (CallInfoUtils.hasConnecttedCall(vector)) {
                if (callState.callState != ClientCallStateEnum.CLIENT_MULTI_CHANNEL) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_MULTI_CHANNEL));
                }
            } else if (CallInfoUtils.hasAlertCall(vector)) {
                if (callState.callState != ClientCallStateEnum.CLIENT_CALLING) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                }
            } else {
                if (callState.callState != ClientCallStateEnum.CLIENT_HOLD) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_HOLD));
                }
            }
        }
    }

    protected ErrorCodeType commonSendDTMF(String callId, String tones) {
        // No lock and no state change here: the tones go straight to the SDK and its code is
        // returned unchanged.
        LogWriter.i("action registerThread start");
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");

        LogWriter.i("action sendDTMF start");
        ErrorCodeType errorCodeType = phoneSDK.sendDTMF(tones);

        LogWriter.i("action sendDTMF end; errorCodeType = " + errorCodeType);

        return errorCodeType;
    }

    protected ErrorCodeType commonSetMute(boolean mute) {
        LogWriter.i("action registerThread start");
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");

        MuteType muteType = mute ? MuteType.MUTE : MuteType.NOT_MUTE;

        LogWriter.i("action setMute start");
        ErrorCodeType errorCodeType = phoneSDK.setMute(muteType);

        LogWriter.i("action setMute end; errorCodeType = " + errorCodeType);

        return errorCodeType;
    }

    protected void commonSetVolume(MediaType mediaType, int volume) {
        // Clamps into 0..100 before the SDK call, for example 150 becomes 100 and -5 becomes 0;
        // the SDK's result is only logged, not returned.
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 100) {
            volume = 100;
        }

        LogWriter.i("action registerThread start");
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");

        LogWriter.i("action setVolume start");
        ErrorCodeType errorCodeType = phoneSDK.setVolume(mediaType, volume);

        LogWriter.i("action setVolume end; errorCodeType = " + errorCodeType);
    }

    protected CallQuality commonGetCallQuality(String callSessionId) {

        LogWriter.i("action registerThread start");
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");

        LogWriter.i("action getCallDump start");
        String dumpInfo = phoneSDK.getCallDump(callSessionId);
        LogWriter.i("action getCallDump; dump = " + dumpInfo);

        CallQuality callQuality = null;
        // A null or empty dump yields null instead of a parsed quality object.
        if (!TextUtils.isEmpty(dumpInfo)) {
            callQuality = ConvertUtils.dumpInfo2CallQuality(callSessionId, dumpInfo);
        }
        return callQuality;
    }

    protected int commonGetVolume(MediaType mediaType) {

        LogWriter.i("action registerThread start");
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");
        LogWriter.i("action getVolume start");
        // The SDK's volume is returned as is, with no clamping on the way out.
        int volume = phoneSDK.getVolume(mediaType);
        LogWriter.i("action getVolume end; volume = " + volume);
        return volume;
    }

    protected int commonGetRtpPkt() {
        LogWriter.i("action registerThread start");
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");

        LogWriter.i("action commonGetRtpPkt start");
        int pktSize = phoneSDK.getRxCount();
        LogWriter.i("action commonGetRtpPkt end; pktSize = " + pktSize);
        return pktSize;
    }

    protected void addPhoneEventListener() {
        LogWriter.i("enter addPhoneEventListener method, state = " + this);
        // Registration is posted to the inner callback executor, so the listener is not yet
        // attached when this method returns.
        ThreadPoolHandler.getInnerCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mPhoneClient != null) {
                    mPhoneClient.addPhoneEventListener(BaseCallState.this);
                }
            }
        });
    }

    protected void removePhoneEventListener() {
        LogWriter.i("enter removePhoneEventListener method, state = " + this);
        // Removal is deferred to the same executor as addPhoneEventListener, not done on the
        // caller's thread.
        ThreadPoolHandler.getInnerCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (phoneSDK != null) {
                    mPhoneClient.removePhoneEventListener(BaseCallState.this);
                }
            }
        });
    }

    protected void notifyPhoneEvent(IPhoneEvent phoneEvent) {

        LogWriter.i("enter notifyPhoneEvent method");

        // Stamps the client-facing state onto the event's call info before forwarding: incoming as
        // INCOMING, answer as ANSWERED and hangup as HANGUP; other events pass through unchanged.
        if (phoneEvent instanceof IncomingCallEvent) {
            ((IncomingCallEvent) phoneEvent).getPhoneCallInfo().setCallState(ClientCallState.INCOMING);
        } else if (phoneEvent instanceof AnswerCallEvent) {
            ((AnswerCallEvent) phoneEvent).getPhoneCallInfo().setCallState(ClientCallState.ANSWERED);
        } else if (phoneEvent instanceof HangupCallEvent) {
            ((HangupCallEvent) phoneEvent).getPhoneCallInfo().setCallState(ClientCallState.HANGUP);
        }

        mPhoneClient.notifyPhoneEvent(phoneEvent);
    }

    @Override
    public void handleEvent(IPhoneEvent phoneEvent) {
        // Null events are logged and ignored.
        if (phoneEvent == null) {
            LogWriter.i("enter handleEvent method; event is null");
            return;
        }

        LogWriter.i("enter handleEvent method; current state = " + callState + ", phoneEvent = " + phoneEvent.getEventType());

        // Each cast relies on the event type being carried by the matching event class; types
        // other than these three are ignored.
        switch (phoneEvent.getEventType()) {
            case INCOMING_CALL:
                handleIncomingEvent((IncomingCallEvent) phoneEvent);
                break;
            case ANSWER_CALL:
                handleConnectedEvent((AnswerCallEvent) phoneEvent);
                break;
            case HANGUP_CALL:
                handleDisconnectedEvent((HangupCallEvent) phoneEvent);
                break;

            default:
                break;
        }

    }
}
