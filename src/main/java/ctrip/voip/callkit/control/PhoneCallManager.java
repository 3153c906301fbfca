/*
 * Wraps one PhoneClient SDK instance in a process-wide singleton that places, answers, rejects and
 * hangs up VoIP calls, and turns SDK events into call status for the UI. Outgoing calls go through
 * dial and then makeCall, which store per-call fields that reporting, DTMF and the 404 retry read
 * later. SDK events arrive through handleEvent and are replayed on the main thread in
 * dispatchEvent, which sets CallManager status, ends the call with a reason, reports through
 * UbtReporter and tells the CallResultListener. Most end paths funnel through endCallState, which
 * resets mute, speaker and DTMF, and clearCallState, which drops the per-call fields. The last*
 * fields survive that clearing, so reportStatistics can still report a rating, and
 * PluginContext.appContext must be set before the first getInstance.
 */
package ctrip.voip.callkit.control;

import android.content.Intent;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.core.PhoneClient;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.IPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;

import ctrip.voip.callkit.R;
import ctrip.voip.callkit.callback.CallResultListener;
import ctrip.voip.callkit.network.PushChannel;
import ctrip.voip.callkit.result.VoipCallResult;
import ctrip.voip.callkit.util.CallKitConfig;
import ctrip.voip.callkit.util.UbtReporter;
import ctrip.voip.uikit.plugin.CallStatusListener;
import ctrip.voip.uikit.plugin.CallManager;
import ctrip.voip.uikit.plugin.CallSoundPlayer;
import ctrip.voip.uikit.plugin.CallTimer;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.ThreadUtil;
import ctrip.voip.uikit.thread.ToastUtil;
import ctrip.voip.uikit.thread.VoipThread;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static ctrip.voip.callkit.result.VoipCallResult.*;

/**
 * Registered as the SDK event listener in the constructor, and as the CallTimer tick listener
 * whenever the talk timer starts.
 */
public class PhoneCallManager implements IPhoneEventListener, CallTimer.TickListener {
    private static final String TAG = PhoneCallManager.class.getSimpleName();
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PhoneCallManager instance = null;
    private static final Object LOCK = new Object();

    /**
     * Digits typed during the call; it also holds digits that are replayed when the answer event
     * arrives.
     */
    private String dtmfBuffer = "";
    private boolean muted = false;
    private boolean speakerOn = false;
    private String destinationNumber;
    private String channelNumber;
    private String uui;
    private String sessionId;
    /**
     * Kept so that a 404 retry can redial with the same SDK callback.
     */
    private ResultCallBack<PhoneCallInfo> callback;
    /**
     * Only when this is true does a 404 hangup get retried; it is also reported as "1" or "0".
     */
    private boolean pushWithDial;
    private String traceContent;
    private String pageId;
    /**
     * Bounds the 404 retry window. dial keeps it within 1..60 and it starts at 30.
     */
    private int ringTimeoutSeconds = 30;
    /**
     * Set at dial time; retryOrEndCall measures elapsed time from this value, and redials do not
     * reset it.
     */
    private long callStartTime = 0L;
    /**
     * The last* fields hold a snapshot of the most recent call that clearCallState does not wipe,
     * so a rating can be attached after the call has ended.
     */
    private String lastSessionId;
    private String lastCallId;
    private String lastChannelNumber;
    private String lastDestinationNumber;
    private String lastTraceContent;
    private String lastPageId;

    private PhoneClient phoneClient;
    /**
     * The current call, set by setCallInfo or by an incoming call event. When it is null, hangup
     * ends the call locally and sendDtmf falls back to the SDK's call list.
     */
    private PhoneCallInfo callInfo;
    private CallResultListener uiCallback;
    public static synchronized PhoneCallManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PhoneCallManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(CallResultListener uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Throws IllegalArgumentException when PluginContext.appContext is unset. instance then stays
     * null, so a later getInstance tries again.
     */
    private PhoneCallManager() {
        if (PluginContext.appContext != null) {
            phoneClient = PhoneClient.create(PluginContext.appContext);
        } else {
            throw new IllegalArgumentException("SDKManager Init Failed!");
        }
        phoneClient.addEventListener(this);
        phoneClient.setCallQualityEnable(true);
    }

    public ClientResultCode login(AccountInfo accountInfo, ConfigInfo configInfo, String appKey, String appSecret) {
        // Empty credentials are rejected locally with PARAM_ERROR, without reaching the SDK.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            return ClientResultCode.PARAM_ERROR;
        }
        return phoneClient.login(accountInfo, configInfo, appKey, appSecret);
    }

    public boolean isLogged() {
        return phoneClient.isLogged();
    }

    public boolean isLogout() {
        return phoneClient.isLogout();
    }

    public void dial(final String destinationNumber, final String channelNumber, final String uui,
                     final boolean video, final String sessionId, final boolean pushWithDial, final String ringTime,
                     final String traceContent, String pageId,
                     final ResultCallBack<PhoneCallInfo> resultCallBack) {
        this.pushWithDial = pushWithDial;
        callStartTime = System.currentTimeMillis();
        // Clamp examples: "45" gives 45, "0" or "-5" give 30, "90" gives 60, and "abc" throws
        // NumberFormatException and gives 30. An empty ringTime leaves the value from the previous
        // dial in place, which is 30 on first use.
        if (!TextUtils.isEmpty(ringTime)) {
            try {
                int timeout = Integer.valueOf(ringTime);
                if (timeout <= 0) {
                    ringTimeoutSeconds = 30;
                } else if (timeout > 60) {
                    ringTimeoutSeconds = 60;
                } else {
                    ringTimeoutSeconds = timeout;
                }
            } catch (Exception e) {
                ringTimeoutSeconds = 30;
            }
        }
        this.traceContent= traceContent;
        // These last* copies survive clearCallState, so a post-call rating can still report them.
        lastTraceContent = traceContent;
        this.pageId = pageId;
        lastPageId = pageId;
        makeCall(destinationNumber, channelNumber, uui, video, sessionId, resultCallBack);

    }
    /**
     * Stores the per-call fields and then hands off to the SDK; the result comes back on the
     * callback and later as events in dispatchEvent. retryOrEndCall also redials through here.
     * Because ringTimeoutSeconds and callStartTime are not touched here, retries stay inside the
     * original window.
     */
    public void makeCall(String destinationNumber,String channelNumber,String uui,boolean video,String sessionId,ResultCallBack<PhoneCallInfo> callback) {
        this.destinationNumber = destinationNumber;
        lastDestinationNumber = destinationNumber;
        this.channelNumber = channelNumber;

        lastChannelNumber = channelNumber;
        this.uui = uui;
        this.callback = callback;
        this.sessionId = sessionId;
        phoneClient.makeCall(destinationNumber,uui,video,sessionId, callback);
    }

    public void reject() {
        // hangup settles the SDK side asynchronously, while endCallState marks the call as refused
        // locally right away.
        hangup(VoipCallStatus.CallEndReason.REFUSE);
        endCallState(VoipCallStatus.CallEndReason.REFUSE);
    }

    public void answer() {
        // The ringtone is stopped and audio is routed to the earpiece before answering, so the
        // call starts in handset mode.
        CallSoundPlayer.getInstance().stop();
        CallSoundPlayer.getInstance().switchToEarpiece();
        // The SDK answer runs off the main thread. Its result handler then either starts the timer
        // and sets TALKING, or maps the failure code to an end reason.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    phoneClient.answer(new ResultCallBack("voipManager") {
                        @Override
                        public void onResult(Object tag, ClientResultCode clientResultCode, Object o, String errorMsg) {
                            handleResult(tag, clientResultCode, (PhoneCallInfo) o, errorMsg);
                        }

                        public void handleResult(Object tag, ClientResultCode result, PhoneCallInfo phoneCallInfo, String errorMsg) {
                            if (result == ClientResultCode.SUCCESS) {
                                scheduleTimer();
                                CallManager.setCallStatus(VoipCallStatus.CallStatus.TALKING);
                                notifyPluginsStatus();
                            } else {
                                handleCallFailure(result);
                            }
                            // Reported for both outcomes. The callId is empty when the SDK returns
                            // no call info.
                            UbtReporter.reportCallFinish(result == ClientResultCode.SUCCESS ? "Success" : "Failed",
                                    String.valueOf(result), phoneCallInfo == null ? "" : phoneCallInfo.getCallId());
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    private void handleCallFailure(ClientResultCode result) {
        if (result != null) {
            // FUNCTION_TIMEOUT maps to CALL_TIMEOUT, EXCEPTION to NET_ERROR, and any other code or
            // null to CALL_FAILED. Plugins are notified in every case.
            switch (result) {
                case FUNCTION_TIMEOUT:
                    endCallState(VoipCallStatus.CallEndReason.CALL_TIMEOUT);
                    break;
                case EXCEPTION:
                    endCallState(VoipCallStatus.CallEndReason.NET_ERROR);
                    break;
                default:
                    endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
                    break;
            }
        } else {
            endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
        }
        notifyPluginsStatus();

    }

    public void setCallInfo(PhoneCallInfo callInfo) {
        this.callInfo = callInfo;
    }

    public void sendDtmf(String dtmf) {
        // Without a current call, the digits go to every call the SDK lists. When no call is
        // listed, the digits are dropped and not buffered.
        if (callInfo == null) {
            List<PhoneCallInfo> callInfos = phoneClient.getCallInfos();
            if (callInfos == null || callInfos.isEmpty()) {
                return;
            }
            this.dtmfBuffer += dtmf;
            for (PhoneCallInfo info : callInfos) {
                phoneClient.sendDTMF(info.getCallId(), dtmf);
                UbtReporter.reportDtmf(destinationNumber, channelNumber, sessionId, info.getCallId(),
                        dtmf, traceContent, pageId);
            }
        } else {
            this.dtmfBuffer += dtmf;
            phoneClient.sendDTMF(callInfo.getCallId(), dtmf);
            UbtReporter.reportDtmf(destinationNumber, channelNumber, sessionId, callInfo.getCallId(),
                    dtmf, traceContent, pageId);
        }
    }

    public void setDtmfBuffer(String dtmf) {
        this.dtmfBuffer = dtmf;
    }

    /**
     * Local teardown of sound, timer, speaker and the mute flag happens at once. The outcome is
     * decided in the SDK callback, or right away when there is no call info.
     */
    public void hangup(final VoipCallStatus.CallEndReason reason) {
        CallSoundPlayer.getInstance().stop();
        CallTimer.getInstance().stop();
        setSpeakerOn(false);
        resetMute();
        if (callInfo != null) {
            phoneClient.hangup(callInfo.getCallId(), new ResultCallBack("SDKManager") {
                @Override
                public void onResult(Object tag, ClientResultCode clientResultCode, Object o, String errorMsg) {
                    lastSessionId = sessionId;
                    lastCallId = callInfo.getCallId();
                    // A status still at CONNECTING or CALLING means the caller gave up before an
                    // answer. In that case the other side is pushed a state change, the end is
                    // recorded as CANCEL, and the UI gets VOIP_CALL_USER_CANCEL. Otherwise the
                    // reason passed in is used.
                    if (CallManager.getCallStatus() == VoipCallStatus.CallStatus.CONNECTING ||
                            CallManager.getCallStatus() == VoipCallStatus.CallStatus.CALLING) {
                        reportCallStateChange();
                        endCallState(VoipCallStatus.CallEndReason.CANCEL);
                        UbtReporter.reportCallAnswer(destinationNumber, channelNumber, sessionId, callInfo.getCallId(),
                                "Success", VOIP_CALL_USER_CANCEL.message,
                                pushWithDial ? "1" : "0", traceContent, pageId);
                        notifyCallResult(callInfo, VOIP_CALL_USER_CANCEL);
                    } else {
                        endCallState(reason);
                        UbtReporter.reportCallAnswer(destinationNumber, channelNumber, sessionId, callInfo.getCallId(),
                                "Success", "Success",
                                pushWithDial ? "1" : "0", traceContent, pageId);
                    }
                    // Per-call fields are cleared only after the reports above have read them.
                    clearCallState();
                }
            });
        } else {
            // With no call info yet, the SDK has nothing to hang up. The end is treated as a user
            // cancel, and the UI gets a null callId.
            endCallState(VoipCallStatus.CallEndReason.CANCEL);
            if (uiCallback != null) {
                uiCallback.onCallFailed(null, VOIP_CALL_USER_CANCEL);
            }
            UbtReporter.reportCallAnswer(destinationNumber, channelNumber, sessionId, null,
                    "Success", VoipCallResult.VOIP_CALL_USER_CANCEL.message,
                    pushWithDial ? "1" : "0", traceContent, pageId);
            lastSessionId = sessionId;
            lastCallId = "";
            clearCallState();
        }
    }

    private void reportCallStateChange() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Sends push type 2 with this device's SIP id and the destination, on a background
                // thread.
                PushChannel.sendPush(2, CallKitConfig.getSipId(),
                        destinationNumber, null, traceContent, pageId);
            }
        });
    }

    public ClientResultCode logout() {
        if (phoneClient != null) {
            return phoneClient.logout();
        }
        return ClientResultCode.OTHER_FAILED;
    }

    public ClientResultCode logoutIfIdle() {
        if (phoneClient == null) {
            return ClientResultCode.OTHER_FAILED;
        }
        // Logs out only when the SDK reports no calls. An active call yields OTHER_FAILED and
        // keeps the session.
        List<PhoneCallInfo> infos = phoneClient.getCallInfos();
        if (infos == null || infos.isEmpty()) {
            return phoneClient.logout();
        }
        return ClientResultCode.OTHER_FAILED;
    }

    public String getDtmfBuffer() {
        return dtmfBuffer;
    }

    public void clearDtmfBuffer() {
        if (!TextUtils.isEmpty(dtmfBuffer)) {
            dtmfBuffer = "";
        }
    }

    public boolean toggleMute() {
        // The flag flips before the SDK call and stays flipped whatever the SDK returns; the
        // return value only says whether the SDK accepted the change.
        muted = !muted;
        return phoneClient.setMute(muted) == ClientResultCode.SUCCESS;
    }

    public void toggleSpeaker() {
        if (speakerOn) {
            CallSoundPlayer.getInstance().switchToEarpiece();
        } else {
            CallSoundPlayer.getInstance().switchToSpeaker();
        }
        // The report carries the state before the switch, because speakerOn is flipped after it.
        UbtReporter.reportSpeakerToggle(destinationNumber, channelNumber, sessionId, callInfo == null ? null : callInfo.getCallId(),
                speakerOn, traceContent, pageId);
        speakerOn = !speakerOn;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isSpeakerOn() {
        return this.speakerOn;
    }

    private void setSpeakerOn(boolean on) {
        speakerOn = on;
        if (!speakerOn) {
            CallSoundPlayer.getInstance().switchToEarpiece();
        } else {
            CallSoundPlayer.getInstance().switchToSpeaker();
        }
    }

    /**
     * Only the local flag is reset here; setMute is not called on the SDK.
     */
    private void resetMute() {
        muted = false;
    }

    @Override
    public void handleEvent(final IPhoneEvent event) {
        // SDK events are replayed on the main thread, so dispatchEvent and all the state it
        // changes run there.
        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                PhoneCallManager.this.dispatchEvent(event);
            }
        });
    }

    private void dispatchEvent(IPhoneEvent event) {
        switch (event.getEventType()) {
            case ANSWER_CALL:
                AnswerCallEvent successEvent = (AnswerCallEvent) event;
                CallManager.setCallStatus(VoipCallStatus.CallStatus.TALKING);
                scheduleTimer();
                CallSoundPlayer.getInstance().stop();

                // Digits typed before the answer are sent now. sendDtmf appends them to the buffer
                // again, so the buffer is emptied afterwards.
                if (!TextUtils.isEmpty(dtmfBuffer)) {
                    sendDtmf(dtmfBuffer);
                    setDtmfBuffer("");
                }
                notifyCallResult(successEvent.getPhoneCallInfo(), VOIP_CALL_RESPONSE_CALL_SUCCESS);
                break;
            case HANGUP_CALL:
                HangupCallEvent hangupCallEvent = (HangupCallEvent) event;
                PhoneCallInfo callInfo = hangupCallEvent.getPhoneCallInfo();
                // REJECT, CANCEL, NOANSWER/REQUEST_TIMEOUT and NORMAL are matched first. Any other
                // reason falls through to the numeric hangup code below.
                if (hangupCallEvent.getHangupStatus() == CallHangupReason.REJECT) {
                    endCallState(VoipCallStatus.CallEndReason.DECLINE);
                    notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALLEE_REJECT);
                } else if (hangupCallEvent.getHangupStatus() == CallHangupReason.CANCEL) {
                    // CANCEL and NORMAL do not go through notifyCallResult. So they record the
                    // last ids, clear per-call state and show a toast here.
                    endCallState(VoipCallStatus.CallEndReason.THERE_CANCEL);
                    UbtReporter.reportCallResult(destinationNumber, channelNumber, sessionId,
                            callInfo == null ? "" : callInfo.getCallId(),
                            VoipCallResult.VOIP_CALL_USER_CANCEL.message, pushWithDial ? "" : "", traceContent, pageId);
                    lastSessionId = sessionId;
                    lastCallId = callInfo == null ? "" : callInfo.getCallId();
                    clearCallState();
                    ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_there_cancel,
                            PluginContext.appContext.getString(R.string.callkit_there_cancel)));
                } else if (hangupCallEvent.getHangupStatus() == CallHangupReason.NOANSWER || hangupCallEvent.getHangupStatus() == CallHangupReason.REQUEST_TIMEOUT) {
                    endCallState(VoipCallStatus.CallEndReason.CALL_TIMEOUT);
                    if (hangupCallEvent.getHangupStatus() == CallHangupReason.NOANSWER) {
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALLEE_NO_ANSWER);
                    } else {
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALL_TIMEOUT);
                    }
                } else if (hangupCallEvent.getHangupStatus() == CallHangupReason.NORMAL) {
                    endCallState(VoipCallStatus.CallEndReason.THERE_HANGUP);
                    UbtReporter.reportCallResult(destinationNumber, channelNumber, sessionId,
                            callInfo == null ? "" : callInfo.getCallId(),
                            VOIP_CALL_NORMAL_CLEAR.message, pushWithDial ? "" : "", traceContent, pageId);
                    lastSessionId = sessionId;
                    lastCallId = callInfo == null ? "" : callInfo.getCallId();
                    clearCallState();
                    ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_there_hangup,
                            PluginContext.appContext.getString(R.string.callkit_there_hangup)));
                } else {
                    // Specific codes are tested before the ranges, so 486 gives BUSY rather than
                    // the generic 4xx result. For example, 488 gives a client failure, 503 a
                    // server failure, 603 a destination failure, and 0 or 700 give CALL_FAILED
                    // with end reason NORMAL. A 404 may redial instead of ending.
                    if (hangupCallEvent.getHangupCode() == 404) {
                        retryOrEndCall(callInfo);
                    } else if (hangupCallEvent.getHangupCode() == 486) {
                        endCallState(VoipCallStatus.CallEndReason.BUSY);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALLEE_BUSY);
                    } else if (hangupCallEvent.getHangupCode() == 403) {
                        endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALL_FORBIDDEN);
                    } else if (hangupCallEvent.getHangupCode() == 481) {
                        endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_SERVER_NOSESSION);
                    } else if (hangupCallEvent.getHangupCode() >= 400 && hangupCallEvent.getHangupCode() < 500) {
                        endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CLIENT_RESPONSES_FAILURE);
                    } else if (hangupCallEvent.getHangupCode() >= 500 && hangupCallEvent.getHangupCode() < 600) {
                        endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_SERVER_RESPONSES_FAILURE);
                    } else if (hangupCallEvent.getHangupCode() >= 600 && hangupCallEvent.getHangupCode() < 700) {
                        endCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_DESTINATION_RESPONSES_FAILURE);
                    } else {
                        endCallState(VoipCallStatus.CallEndReason.NORMAL);
                        notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALL_FAILED);
                    }
                }
                break;
            case INCOMING_CALL:
                IncomingCallEvent incomingCallEvent = (IncomingCallEvent) event;
                CallManager.getInstance().setFloating(true);
                this.callInfo = incomingCallEvent.getPhoneCallInfo();
                if (this.callInfo == null) {
                    // Returns rather than breaks, so plugins are not notified when the incoming
                    // event carries no call info.
                    return;
                }
                String uui = this.callInfo.getUui();
                String caller = this.callInfo.getCallingNumber();
                String uiStyle = null;
                String callerName = null;
                try {
                    // uui is read as JSON whose "content" field is itself a JSON string. For
                    // example, {"uiStyle":"x","content":"{\"callerName\":\"A\"}"} gives uiStyle
                    // "x" and callerName "A". Malformed JSON is only logged, and the values read
                    // before the error are kept.
                    if (!TextUtils.isEmpty(uui)) {
                        JSONObject jsonObject = new JSONObject(uui);
                        uiStyle = jsonObject.optString("uiStyle");
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            jsonObject = new JSONObject(content);
                            callerName = jsonObject.optString("callerName");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CallManager.setCallStatus(VoipCallStatus.CallStatus.COMMING);
                if (uiCallback != null) {
                    uiCallback.onCallEvent(caller, null, callerName, uiStyle);
                }
                UbtReporter.reportIncomingCall(uui, caller, this.callInfo.getCallId());
                break;
            default:
                break;

        }
        // Reached for every event type except an incoming call without info. The status observers
        // receive is read when the posted runnable runs.
        notifyPluginsStatus();
    }

    private void notifyCallResult(PhoneCallInfo callInfo, VoipCallResult result) {
        // Without call info or a callId, nothing is reported and per-call state is left uncleared.
        if (callInfo == null || result == null) {
            return;
        }
        String callId = callInfo.getCallId();
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        lastSessionId = sessionId;
        lastCallId = callId;
        // Success keeps the per-call fields for the ongoing call. Any other result clears them
        // with clearCallState after reporting.
        if (result == VOIP_CALL_RESPONSE_CALL_SUCCESS) {
            if (uiCallback != null) {
                uiCallback.onCallResult(callInfo.getCallId(), VOIP_CALL_RESPONSE_CALL_SUCCESS);
            }
            UbtReporter.reportHangUp(destinationNumber, channelNumber, sessionId, callInfo.getCallId(),
                    VOIP_CALL_RESPONSE_CALL_SUCCESS.message, uui, pushWithDial ? "1" : "0", traceContent, pageId);

        } else {
            if (uiCallback != null) {
                uiCallback.onCallFailed(callInfo.getCallId(), result);
            }
            UbtReporter.reportMakeCallEnd(destinationNumber, channelNumber, sessionId, callInfo.getCallId(),result.message,
                    uui, pushWithDial ? "" : "", traceContent, pageId);
            clearCallState();
        }
    }

    // Callee not found: redial after a short delay while still within the ring timeout
    private void retryOrEndCall(final PhoneCallInfo callInfo) {
        // Example: with a 30 s timeout and 12 s since dial, 12000 < 30000, so with pushWithDial a
        // redial is scheduled 2 s later. At 31 s, or without pushWithDial, the callee is reported
        // offline. The product is at most 60 × 1000 = 60000, so the int cannot overflow.
        if (System.currentTimeMillis() - callStartTime >= ringTimeoutSeconds *
                1000 || !pushWithDial) {
            endCallState(VoipCallStatus.CallEndReason.NOT_FOUND);
            notifyCallResult(callInfo, VOIP_CALL_RESPONSE_CALLEE_OFF_LINE);
            notifyPluginsStatus();

        } else {
            VoipThread.runOnVoipThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the redial if the call was finished during the 2-second wait.
                    if (CallManager.getCallStatus() == VoipCallStatus.CallStatus.FINISHED) {
                        return;
                    }
                    PhoneCallManager.this.makeCall(destinationNumber, channelNumber, uui, true, sessionId, callback);
                }
            }, 2000L);

        }
    }


    /**
     * Shared end path: hands the reason to CallManager, then resets the mute flag, routes audio to
     * the earpiece and empties the DTMF buffer.
     */
    private void endCallState(VoipCallStatus.CallEndReason reason) {
        CallManager.getInstance().endCall(reason);
        resetMute();
        setSpeakerOn(false);
        clearDtmfBuffer();
    }

    /**
     * Uses the last* snapshot, so a rating given after clearCallState still refers to the finished
     * call.
     */
    public void reportStatistics(int rank, String assessment) {
        UbtReporter.reportAssessment(lastDestinationNumber, lastChannelNumber, lastSessionId, lastCallId,
                String.valueOf(rank), assessment, lastTraceContent, lastPageId);
    }

    /**
     * callInfo and the last* fields are kept; only the fields set by dial and makeCall are
     * dropped.
     */
    private void clearCallState() {
        destinationNumber = null;
        channelNumber = null;
        uui = null;
        sessionId = null;
        callback = null;
        pushWithDial = false;
        traceContent = null;
        pageId = null;
    }

    @Override
    public void onConnectStatusChanged(ConnectionStatus connectionStatus) {

    }

    /**
     * Each observer gets the status CallManager holds when the runnable runs, not when it was
     * posted.
     */
    private void notifyPluginsStatus() {
        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                for (CallStatusListener callStatusListener : CallManager.getInstance().getObservers()) {
                    callStatusListener.onCallStatusChanged(CallManager.getCallStatus(), null);
                }
            }
        });
    }


    private void scheduleTimer() {
        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Started on the main thread with a 1000 ms period. Each tick reaches CallManager
                // through onTick.
                CallTimer.getInstance().start(PhoneCallManager.this, 1000L);
            }
        });
    }

    @Override
    public void onTick(int i) {
        CallManager.getInstance().onTick(i);
    }

    private void sendSummaryBroadcast(String callId,
                                      long duration,
                                      String callEndReason) {
        if (PluginContext.appContext == null) {
            return;
        }
        HashMap<String, Object> value = new HashMap<>();
        value.put("callId", callId);
        value.put("duration", duration);
        value.put("callEndReason", callEndReason);
        // The map travels as a Serializable extra named "value" on a broadcast with this action.
        Intent intent = new Intent("VOIP_SUMMARY_NOTIFICATION");

        intent.putExtra("value", value);
        PluginContext.appContext.sendBroadcast(intent);

    }

    @Override
    public void reportCallStatistics(final CallStatistics callStatistics) {
        // Zero-length calls are not broadcast. The end reason is read from CallManager when the
        // delayed runnable runs, 500 ms later.
        if (callStatistics != null && callStatistics.getDuration() > 0L) {
            ThreadUtil.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    PhoneCallManager.this.sendSummaryBroadcast(callStatistics.getCallId(),
                            callStatistics.getDuration(),
                            CallManager.getCallEndReason().value);
                }
            }, 500L);
        }

    }

    @Override
    public void reportCallQuality(CallQuality callQuality) {

    }

    @Override
    public void onAudioStreamTimeout() {
        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Only an existing call is hung up, with reason CANCEL_WHEN_NET_ERROR. hangup's
                // own callback still picks CANCEL if the call was never answered.
                if (callInfo != null) {
                    hangup(VoipCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR);
                    UbtReporter.reportCallRing(destinationNumber, channelNumber, sessionId, callInfo.getCallId(),
                            pushWithDial ? "" : "", traceContent, pageId);
                }
            }
        });
    }

}
