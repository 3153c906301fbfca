/*
 * Public entry point over the native phone SDK, kept as a single shared instance. Login, logout,
 * DTMF and mute run on the caller's thread. Make call, answer, hang-up and asyncLogout run on
 * apiExecutor and report back through ResultCallBack. Call operations are delegated to the current
 * BaseCallState, which decides whether each one is allowed. Native callbacks arrive through
 * handleEvent and notifyRegState on SDK threads. Call events are converted to wrapper events and
 * queued to the inner listeners, which are the states, and these then call notifyPhoneEvent for
 * app listeners. A timer tick drives the audio-timeout checks, periodic quality sampling and
 * end-of-call statistics.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.CallStateChangeEvent;
import com.ctrip.basebiz.phoneclient.ConnectCallEvent;
import com.ctrip.basebiz.phoneclient.DisconnectEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.HangupStatus;
import com.ctrip.basebiz.phoneclient.OperationExceptionEvent;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.PhoneEventListener;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phoneclient.SDKTransportConfig;
import com.ctrip.basebiz.phoneclient.SipAccountInfo;
import com.ctrip.basebiz.phoneclient.StatusCodeByPjsip;
import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.IPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.listener.InnerPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.listener.OnDurationChangedListener;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SdkTimeConfig;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * SDK对外入口（单例）。持有底层 PhoneSDK 与当前通话状态；作为底层事件监听器，把底层事件转成
 * Incoming/Answer/HangupCallEvent 交给各状态处理，状态再经 notifyPhoneEvent 通知业务方。
 * 呼叫、接听、挂断在接口线程上执行，结果经 ResultCallBack 返回。
 */
public class PhoneClient extends PhoneEventListener {

    /**
     * Double-checked singleton. Making the field volatile lets threads that skip the lock see a
     * fully built instance.
     */
    private static volatile PhoneClient instance;

    /** 每 5 秒取一次通话质量 */
    private static final int QUALITY_REPORT_INTERVAL = 5;

    private final PhoneSDK phoneSDK;
    /**
     * Guards callState only. Reads and swaps from the API, executor and native threads all go
     * through getCallState and setCallState.
     */
    private final Object stateLock = new Object();
    /**
     * Starts as NoLoginState and is replaced through setCallState.
     */
    private BaseCallState callState;

    /**
     * Copy-on-write lists let native and executor threads iterate while listeners are added or
     * removed, without extra locking.
     */
    private final List<IPhoneEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<InnerPhoneEventListener> innerListeners = new CopyOnWriteArrayList<>();
    /**
     * Runs the asynchronous API calls, and their callbacks, off the caller's thread.
     */
    private final Executor apiExecutor = CommonUtils.createThreadPool(1);

    /**
     * Written by notifyRegState on native threads and read by NoLoginState after its wait, so it
     * must be volatile.
     */
    private volatile boolean registered;
    /**
     * Last known call id. It is set by a successful make call or answer and by each incoming call.
     * It serves as the fallback id for mute tracing, statistics and timer-driven sampling.
     */
    private volatile String currentCallId;
    /**
     * Seconds elapsed in the current call, as pushed by the timer. It is reset to 0 once
     * statistics have been reported.
     */
    private volatile long callDuration;
    /**
     * Most recent quality sample, kept so the end-of-call statistics can copy its receive and send
     * figures.
     */
    private volatile CallQuality lastCallQuality;

    /**
     * This object is passed to PhoneSDK as its event listener, so the context is stored first. The
     * timer listener installed below routes each duration tick to onCallDurationChanged.
     */
    private PhoneClient(Context context) {
        super();
        CommonUtils.setContext(context);
        LogTraceUtils.initNetworkType();
        phoneSDK = new PhoneSDK(this);
        callState = new NoLoginState(this, phoneSDK);
        TimerManager.getInstance().setOnDurationChangedListener(new OnDurationChangedListener() {
            @Override
            public void onChanged(long second) {
                onCallDurationChanged(second);
            }
        });
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static PhoneClient create(Context context) {
        if (instance == null) {
            synchronized (PhoneClient.class) {
                if (instance == null) {
                    instance = new PhoneClient(context);
                }
            }
        }
        return instance;
    }

    public void addEventListener(IPhoneEventListener listener) {
        // Null and already-registered listeners are skipped, so adding the same listener twice
        // still gives one notification per event.
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void setCallQualityEnable(boolean enable) {
        CommonUtils.setEnableCallQualityReport(enable);
    }

    // ---------------------------------------------------------------------------------------------
    // 登录 / 退出
    // ---------------------------------------------------------------------------------------------

    /**
     * 取 SBC 服务器，组装 PhoneInfo 后由当前状态登录
     */
    public ClientResultCode login(AccountInfo accountInfo, ConfigInfo configInfo, String appKey, String appSecret) {
        // Taken before validation and the server lookup, so the traced login time includes the
        // lookup and the registration wait.
        long startTime = LogTraceUtils.getCurrentTime();
        if (accountInfo == null || configInfo == null || TextUtils.isEmpty(accountInfo.getSipId())
                || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            return ClientResultCode.PARAM_ERROR;
        }

        // These settings are stored globally in CommonUtils. Later reads include the app key in
        // buildPhoneInfo and the audio timeout in onCallDurationChanged.
        CommonUtils.setAppKey(appKey);
        CommonUtils.setSipId(accountInfo.getSipId());
        CommonUtils.setDomain(configInfo.domain);
        CommonUtils.setClientEnvironment(configInfo.clientEnvironment);
        CommonUtils.setUbtModeType(configInfo.ubtModeType);
        CommonUtils.setAudioStreamTimeout(configInfo.audioStreamTimeout);
        LogTraceUtils.logBaseInfo(accountInfo.getSipId());

        // A missing or empty server list is reported as IP_SERVICE_TIMEOUT, and the SDK is never
        // touched in that case.
        List<SBCServerInfo> servers = HttpHandler.getSBCServerInfo(accountInfo.getSipId(), configInfo.domain, "login");
        if (servers == null || servers.isEmpty()) {
            LogWriter.e("no sbc server for " + accountInfo.getSipId());
            return ClientResultCode.IP_SERVICE_TIMEOUT;
        }
        // 延迟最小的服务器优先
        SBCServerInfo server = servers.get(0);
        // The scan uses a strict less-than, so ties keep the earlier server. For example, delays
        // 30, 20, 20 select the second entry.
        for (SBCServerInfo info : servers) {
            if (info.getDelaytime() < server.getDelaytime()) {
                server = info;
            }
        }

        // The current state decides whether login is allowed. NoLoginState, and KickoffState
        // through inheritance, perform it and wait for registration.
        ErrorCodeType result = getCallState().login(buildPhoneInfo(accountInfo, configInfo, server));
        LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_LOGIN, result, "", startTime,
                accountInfo.getSipId(), "", server.getPublicIp(), false);
        if (result == ErrorCodeType.SUCCESS) {
            LogTraceUtils.logTimeOffset();
        }
        return toResultCode(result);
    }

    /**
     * Server-supplied values win over local ones. The server's domain and password are used when
     * non-empty, otherwise the configured domain and the account password. With configured domain
     * D and no server domain, the registrar is sip:D. With no configured proxy, the proxy becomes
     * sip: followed by the server's public IP.
     */
    private PhoneInfo buildPhoneInfo(AccountInfo accountInfo, ConfigInfo configInfo, SBCServerInfo server) {
        // A missing time config falls back to a default-built SdkTimeConfig, so the getters below
        // never run on null.
        SdkTimeConfig timeConfig = server.getSdkTimeConfig() == null ? new SdkTimeConfig() : server.getSdkTimeConfig();
        String domain = TextUtils.isEmpty(server.getDomain()) ? configInfo.domain : server.getDomain();

        SipAccountInfo sipAccountInfo = new SipAccountInfo();
        sipAccountInfo.setAccount(accountInfo.getSipId());
        sipAccountInfo.setPassword(TextUtils.isEmpty(server.getPassword()) ? accountInfo.getPassword() : server.getPassword());
        // An empty display name falls back to the SIP id.
        sipAccountInfo.setDisplayName(TextUtils.isEmpty(accountInfo.getDisplayName()) ? accountInfo.getSipId() : accountInfo.getDisplayName());
        sipAccountInfo.setRegistrar("sip:" + domain);
        sipAccountInfo.setProxy(TextUtils.isEmpty(configInfo.proxy) ? "sip:" + server.getPublicIp() : configInfo.proxy);
        sipAccountInfo.setClientId(CommonUtils.getAppKey());
        sipAccountInfo.setDetectKeepALiveTime(timeConfig.getTcpKeepAliveInterval());
        sipAccountInfo.setRegisterRespondTimeout(timeConfig.getRegisterSignalTimeout());

        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setSipAccountInfo(sipAccountInfo);
        // Transport is fixed to TCP, and the server's keep-alive interval is used both for
        // detection and for sending.
        phoneInfo.setSdkTransportConfig(SDKTransportConfig.TCP);
        phoneInfo.setRegisterTime(timeConfig.getRegisterExpire());
        phoneInfo.setRegisterSignalTimeout(timeConfig.getRegisterSignalTimeout());
        phoneInfo.setKeepAliveSend(timeConfig.getTcpKeepAliveInterval());
        if (configInfo.jbConfig != null) {
            // 业务方的抖动缓冲配置拷贝到底层结构
            com.ctrip.basebiz.phoneclient.JetterBufferConfig jetterBufferConfig = new com.ctrip.basebiz.phoneclient.JetterBufferConfig();
            jetterBufferConfig.setInit(configInfo.jbConfig.getInitValue());
            jetterBufferConfig.setMinPre(configInfo.jbConfig.getMinPreValue());
            jetterBufferConfig.setMaxPre(configInfo.jbConfig.getMaxPreValue());
            jetterBufferConfig.setMax(configInfo.jbConfig.getMaxValue());
            phoneInfo.setJetterBufferConfig(jetterBufferConfig);
        }
        if (configInfo.writer != null) {
            // The level is converted through its numeric value, so the wrapper level values must
            // equal the native PjsipLogLevel values. The same level is passed for all three
            // ClientLogWriter level arguments, and logs go under the app's files directory.
            PjsipLogLevel level = PjsipLogLevel.swigToEnum(configInfo.writer.getLevel().getValue());
            ClientLogWriter clientLogWriter = new ClientLogWriter(level, level, level, CommonUtils.getContext().getFilesDir().getPath());
            clientLogWriter.setLogWriter(configInfo.writer);
            phoneInfo.setM_pPhoneLogWriter(clientLogWriter);
        }
        return phoneInfo;
    }

    /**
     * This is the plain negation of isLogout, so every state other than NOLOGIN and KICKOFF counts
     * as logged, including call and DISCONNECT states.
     */
    public boolean isLogged() {
        return !isLogout();
    }

    public boolean isLogout() {
        ClientCallStateEnum state = getCallState().getCallState();
        return state == ClientCallStateEnum.CLIENT_NOLOGIN || state == ClientCallStateEnum.CLIENT_KICKOFF;
    }

    boolean isRegistered() {
        return registered;
    }

    public ClientResultCode logout() {
        long startTime = LogTraceUtils.getCurrentTime();
        ErrorCodeType result = getCallState().logout();
        // The registered flag is cleared only when the state's logout succeeds. A refused logout
        // or a failed destroy leaves it unchanged.
        if (result == ErrorCodeType.SUCCESS) {
            registered = false;
        }
        LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_LOGOUT, result, "", startTime, CommonUtils.getSipId(), "", "", false);
        return toResultCode(result);
    }

    public void asyncLogout() {
        // Fire-and-forget: the result code reaches only the trace log.
        apiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // 通话操作
    // ---------------------------------------------------------------------------------------------

    /**
     * @param phone     被叫
     * @param param     随路数据(uui)
     * @param video     是否视频，当前只有音频
     * @param sessionId 通话会话ID
     */
    public void makeCall(final String phone, final String param, boolean video, final String sessionId,
                         final ResultCallBack<PhoneCallInfo> callBack) {
        // Both the state call and the callback run on apiExecutor, so the callback does not run on
        // the caller's thread.
        apiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = LogTraceUtils.getCurrentTime();
                ErrorTypeAndUUID result = getCallState().makeCall(phone, param, sessionId);
                ErrorCodeType code = result.getErrorCodeType();
                PhoneCallInfo callInfo = null;
                // Only a successful result updates currentCallId and builds call info. New
                // outgoing calls are reported as ORIGINATED.
                if (code == ErrorCodeType.SUCCESS) {
                    currentCallId = result.getClientUUID();
                    callInfo = new PhoneCallInfo(result.getClientUUID(), CommonUtils.getSipId(), phone, param);
                    callInfo.setCallState(ClientCallState.ORIGINATED);
                }
                LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_MAKECALL, code, result.getClientUUID(), startTime,
                        CommonUtils.getSipId(), phone, "", false);
                // delete() frees the native result object. It must come after the last use of
                // result, including the UUID passed to the trace above.
                result.delete();
                if (callBack != null) {
                    callBack.onResult(toResultCode(code), callInfo, LogTraceUtils.getInvokeApiReason(code));
                }
            }
        });
    }

    public void answer(final ResultCallBack callBack) {
        apiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = LogTraceUtils.getCurrentTime();
                ErrorTypeAndUUID result = getCallState().answer();
                ErrorCodeType code = result.getErrorCodeType();
                PhoneCallInfo callInfo = null;
                if (code == ErrorCodeType.SUCCESS) {
                    currentCallId = result.getClientUUID();
                    // Call info is looked up in the native call list by the answered UUID. If no
                    // match is found, the callback gets null and the trace uses an empty calling
                    // number.
                    callInfo = findCallInfo(result.getClientUUID());
                }
                LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_ANSWER, code, result.getClientUUID(), startTime,
                        callInfo == null ? "" : callInfo.getCallingNumber(), CommonUtils.getSipId(), "", false);
                result.delete();
                if (callBack != null) {
                    callBack.onResult(toResultCode(code), callInfo, LogTraceUtils.getInvokeApiReason(code));
                }
            }
        });
    }

    public void hangup(final String callId, final ResultCallBack callBack) {
        apiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = LogTraceUtils.getCurrentTime();
                // Call info and duration are captured before the state's hangup runs, so the trace
                // and statistics use the values from before the call ends.
                PhoneCallInfo callInfo = findCallInfo(callId);
                long duration = callDuration;
                ErrorCodeType code = getCallState().hangup(callId);
                LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_HANGUP, code, callId, startTime,
                        CommonUtils.getSipId(), callInfo == null ? "" : callInfo.getCalledNumber(), "", false);
                if (code == ErrorCodeType.SUCCESS) {
                    // 本端挂断，底层的断开事件不再通知业务方，这里上报本次通话统计
                    reportCallStatistics(callId, duration);
                }
                if (callBack != null) {
                    callBack.onResult(toResultCode(code), callInfo, LogTraceUtils.getInvokeApiReason(code));
                }
            }
        });
    }

    /**
     * DTMF and mute run synchronously on the caller's thread, unlike make call, answer and
     * hang-up.
     */
    public ClientResultCode sendDTMF(String callId, String dtmf) {
        long startTime = LogTraceUtils.getCurrentTime();
        ErrorCodeType code = getCallState().sendDTMF(callId, dtmf);
        LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_DTMF, code, callId, startTime, dtmf, "", "", false);
        return toResultCode(code);
    }

    public ClientResultCode setMute(boolean mute) {
        long startTime = LogTraceUtils.getCurrentTime();
        ErrorCodeType code = getCallState().setMute(mute);
        // Mute takes no call id, so the trace uses currentCallId.
        LogTraceUtils.commonLogApiInvoke(LogTraceUtils.INVOKE_API_MUTE, code, currentCallId, startTime, "", "", "", mute);
        return toResultCode(code);
    }

    /**
     * 底层当前所有通话
     */
    public List<PhoneCallInfo> getCallInfos() {
        List<PhoneCallInfo> list = new ArrayList<>();
        // A logged-out client gets an empty list without the native SDK being queried.
        if (isLogout()) {
            return list;
        }
        PhoneCallInfoVector vector = phoneSDK.getAllCallInfo();
        // Each native entry is copied into a wrapper object, which is what allows the vector to be
        // freed with delete() right after the loop.
        for (int i = 0; i < vector.size(); i++) {
            com.ctrip.basebiz.phoneclient.PhoneCallInfo nativeInfo = vector.get(i);
            PhoneCallInfo info = new PhoneCallInfo(nativeInfo.getClientUUID(), nativeInfo.getCalling(), nativeInfo.getCalled(), nativeInfo.getUui());
            info.setCallState(toClientCallState(nativeInfo.getCallState()));
            list.add(info);
        }
        vector.delete();
        return list;
    }

    private PhoneCallInfo findCallInfo(String callId) {
        for (PhoneCallInfo info : getCallInfos()) {
            // Comparing as info.getCallId().equals(callId) means a null callId simply finds
            // nothing. Each lookup rebuilds the whole list from the native SDK.
            if (info.getCallId().equals(callId)) {
                return info;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // 状态与监听
    // ---------------------------------------------------------------------------------------------

    public BaseCallState getCallState() {
        // Synchronised so that a state swapped on one thread is seen by the others.
        synchronized (stateLock) {
            return callState;
        }
    }

    public void setCallState(BaseCallState callState) {
        synchronized (stateLock) {
            this.callState = callState;
        }
    }

    public void addPhoneEventListener(InnerPhoneEventListener listener) {
        if (listener != null && !innerListeners.contains(listener)) {
            innerListeners.add(listener);
        }
    }

    public void removePhoneEventListener(InnerPhoneEventListener listener) {
        innerListeners.remove(listener);
    }

    /**
     * 状态处理完事件后通知业务方；挂断时附带上报通话统计
     */
    public void notifyPhoneEvent(IPhoneEvent phoneEvent) {
        // App listeners are called synchronously, in registration order, on the thread that calls
        // this method.
        for (IPhoneEventListener listener : eventListeners) {
            listener.handleEvent(phoneEvent);
        }
        // For remote hang-ups, statistics are reported here, using the event's call id when
        // present and currentCallId otherwise. Local hang-ups report from hangup() instead.
        if (phoneEvent instanceof HangupCallEvent) {
            PhoneCallInfo info = ((HangupCallEvent) phoneEvent).getPhoneCallInfo();
            reportCallStatistics(info == null ? currentCallId : info.getCallId(), callDuration);
        }
    }

    /**
     * 事件在内部回调线程上交给各状态，与状态监听的增删同一队列，保证先后顺序
     */
    private void dispatchInnerEvent(final IPhoneEvent phoneEvent) {
        // Queueing hands the event off, so the native callback thread returns without running any
        // state logic.
        ThreadPoolHandler.getInnerCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (InnerPhoneEventListener listener : innerListeners) {
                    listener.handleEvent(phoneEvent);
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // 底层回调（运行在底层线程）
    // ---------------------------------------------------------------------------------------------

    @Override
    public void handleEvent(PhoneEvent event) {
        if (event == null) {
            return;
        }
        EventIdType eventId = event.getEventId();
        LogWriter.i("native event " + eventId);
        switch (eventId) {
            case EVT_INCOMING_CALL: {
                // typeCastPhoneEvent narrows the generic native event to the concrete type that
                // matches this event id.
                com.ctrip.basebiz.phoneclient.IncomingCallEvent nativeEvent = com.ctrip.basebiz.phoneclient.IncomingCallEvent.typeCastPhoneEvent(event);
                IncomingCallEvent incomingCallEvent = new IncomingCallEvent();
                incomingCallEvent.setPhoneCallInfo(new PhoneCallInfo(nativeEvent.getClientUUID(), nativeEvent.getCalling(),
                        nativeEvent.getCalled(), nativeEvent.getUUI()));
                // currentCallId is set before dispatch, so timer-driven checks and mute tracing
                // refer to the incoming call even before it is answered.
                currentCallId = nativeEvent.getClientUUID();
                dispatchInnerEvent(incomingCallEvent);
                break;
            }
            case EVT_CONNECT_CALL: {
                ConnectCallEvent nativeEvent = ConnectCallEvent.typeCastPhoneEvent(event);
                // 本端接听时 IncommingState.answer 已切换状态，无需再分发
                if (nativeEvent.getIsOwerAnswer() == 1) {
                    break;
                }
                AnswerCallEvent answerCallEvent = new AnswerCallEvent();
                answerCallEvent.setPhoneCallInfo(new PhoneCallInfo(nativeEvent.getClientUUID(), nativeEvent.getCalling(),
                        nativeEvent.getCalled(), ""));
                dispatchInnerEvent(answerCallEvent);
                break;
            }
            case EVT_DISCONNECT_CALL: {
                DisconnectEvent nativeEvent = DisconnectEvent.typeCastPhoneEvent(event);
                // 本端挂断时 commonHandleHangup 已切换状态，无需再分发
                if (nativeEvent.getFlag()) {
                    break;
                }
                HangupCallEvent hangupCallEvent = new HangupCallEvent();
                hangupCallEvent.setPhoneCallInfo(new PhoneCallInfo(nativeEvent.getClientUUID(), nativeEvent.getCalling(),
                        nativeEvent.getCalled(), ""));
                // The raw native hang-up code travels with the mapped reason, which lets listeners
                // tell apart causes that toHangupReason folds into OTHER.
                hangupCallEvent.setHangupCode(nativeEvent.getCodeNumber());
                hangupCallEvent.setHangupStatus(toHangupReason(nativeEvent.getHangupStatus()));
                dispatchInnerEvent(hangupCallEvent);
                break;
            }
            // Exception and call-state-change events are only traced. They are never dispatched to
            // states or listeners.
            case EVT_OPERATION_EXCEPTION:
                LogTraceUtils.logNativeException(OperationExceptionEvent.typeCastPhoneEvent(event));
                break;
            case EVT_CALL_STATE_CHANGE:
                LogTraceUtils.logNativeCallStatus(CallStateChangeEvent.typeCastPhoneEvent(event));
                break;
            default:
                break;
        }
    }

    @Override
    public void handleSipSignalEvent(PhoneEvent event) {
        // SIP signalling events are only traced.
        LogTraceUtils.logNativeCommunication(event);
    }

    /**
     * 注册状态：成功为已连接；被强制下线进入 KICKOFF；其他失败为断开，通话中则进入 DISCONNECT。
     * 同时唤醒等待注册结果的登录。
     */
    @Override
    public void notifyRegState(StatusCodeByPjsip status, String statusText, int expiration) {
        LogWriter.i("notifyRegState " + status + " " + statusText + " expiration = " + expiration);
        // The second argument is 1 only for the background-to-foreground status and 0 for every
        // other status.
        LogTraceUtils.logConnectStatusChangeEvent(status.swigValue(),
                status == StatusCodeByPjsip.SC_PJSIP_BACKGROUND_TO_FROND ? "1" : "0");
        ConnectionStatus connectionStatus;
        // The state is read once, so every update below acts on the state that was current when
        // the callback began.
        BaseCallState state = getCallState();
        if (status == StatusCodeByPjsip.SC_PJSIP_OK) {
            registered = true;
            connectionStatus = ConnectionStatus.CONNECTED;
        } else if (status == StatusCodeByPjsip.SC_PJSIP_TRYING || status == StatusCodeByPjsip.SC_PJSIP_CONNECTING) {
            connectionStatus = ConnectionStatus.CONNECTING;
        } else if (status == StatusCodeByPjsip.SC_PJSIP_FORCED_LOGOFF || status == StatusCodeByPjsip.SC_PJSIP_DETECT_LOGOFF) {
            registered = false;
            connectionStatus = ConnectionStatus.KICKED_OFFLINE;
            // Kick-off changes the state only for a logged-in client. A NOLOGIN or KICKOFF client
            // keeps its state.
            if (!isLogout()) {
                state.updateCallState(state.createCallState(ClientCallStateEnum.CLIENT_KICKOFF));
            }
        } else {
            registered = false;
            connectionStatus = ConnectionStatus.DISCONNECTED;
            ClientCallStateEnum current = state.getCallState();
            // Other failures move only call states to DISCONNECT. For example, LOGGED stays
            // LOGGED, while a connected call becomes DISCONNECT.
            if (current != ClientCallStateEnum.CLIENT_NOLOGIN && current != ClientCallStateEnum.CLIENT_LOGGED
                    && current != ClientCallStateEnum.CLIENT_KICKOFF && current != ClientCallStateEnum.CLIENT_DISCONNECT) {
                state.updateCallState(state.createCallState(ClientCallStateEnum.CLIENT_DISCONNECT));
            }
        }
        LogTraceUtils.logConnectStatusChanged(connectionStatus.name(), -1);
        // actionNotify runs after the flag and state updates for every status, including trying
        // and connecting. This ordering is what lets a waiting login read a settled registered
        // flag.
        state.actionNotify();
        for (IPhoneEventListener listener : eventListeners) {
            listener.onConnectStatusChanged(connectionStatus);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 通话计时：通话质量、音频流超时
    // ---------------------------------------------------------------------------------------------

    private void onCallDurationChanged(long second) {
        // Called on each timer tick with the elapsed seconds. The call id is read once, so all
        // checks in this tick use the same value.
        callDuration = second;
        BaseCallState state = getCallState();
        String callId = currentCallId;

        // A negative packet count skips both the receive bookkeeping and the audio timeout check.
        int pktSize = state.getRxPkt();
        if (pktSize >= 0) {
            if (!TextUtils.isEmpty(callId)) {
                CommonUtils.restoreRxPackages(callId, pktSize);
            }
            int timeoutTimes = CallInfoUtils.getRtpTimeoutTimes(pktSize);
            // The notify flag blocks repeat alerts while it stays set. For example, with an audio
            // timeout of 3, listeners are alerted on the first tick where getRtpTimeoutTimes
            // returns 3 or more.
            if (timeoutTimes >= CommonUtils.getAudioStreamTimeout() && !CommonUtils.getNotifyRtpTimeout()) {
                CommonUtils.setNotifyRtpTimeout(true);
                LogTraceUtils.logCallInterupted(callId, "audio stream timeout");
                for (IPhoneEventListener listener : eventListeners) {
                    listener.onAudioStreamTimeout();
                }
            }
        }

        // For example, ticks 5, 10 and 15 query quality, while tick 7 does not. Without a current
        // call id, nothing is sampled.
        if (second % QUALITY_REPORT_INTERVAL == 0 && !TextUtils.isEmpty(callId)) {
            // A null sample is ignored, and the previous lastCallQuality is kept.
            CallQuality callQuality = state.getCallQuality(callId);
            if (callQuality != null) {
                lastCallQuality = callQuality;
                LogTraceUtils.logVoiceQuality(callQuality);
                for (IPhoneEventListener listener : eventListeners) {
                    listener.reportCallQuality(callQuality);
                }
            }
        }
    }

    private void reportCallStatistics(String callId, long duration) {
        // Nothing is reported without a call id or with a duration of zero, for example for a call
        // that ended before the first timer tick.
        if (TextUtils.isEmpty(callId) || duration <= 0) {
            return;
        }
        // After this reset, a later report that reads callDuration gets 0 and returns early,
        // unless the timer has ticked since.
        callDuration = 0;
        CallStatistics callStatistics = new CallStatistics();
        callStatistics.setCallId(callId);
        callStatistics.setDuration(duration);
        CallQuality quality = lastCallQuality;
        // Quality figures are copied only when the last sample belongs to this call, so a sample
        // from an earlier call is never attributed to it.
        if (quality != null && callId.equals(quality.getCallId())) {
            callStatistics.setRxPackages(quality.getRxPackages());
            callStatistics.setRxSpeed(quality.getRxSpeed());
            callStatistics.setRxMissed(quality.getRxMissed());
            callStatistics.setRxLost(quality.getRxLost());
            callStatistics.setRxAvgLossPeriod(quality.getRxAvgLossPeriod());
            callStatistics.setRxAvgJitter(quality.getRxAvgJitter());
            callStatistics.setTxSpeed(quality.getTxSpeed());
        }
        LogTraceUtils.logCallStatistics(callStatistics);
        for (IPhoneEventListener listener : eventListeners) {
            listener.reportCallStatistics(callStatistics);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 转换
    // ---------------------------------------------------------------------------------------------

    private static ClientResultCode toResultCode(ErrorCodeType code) {
        // A null code maps to OTHER_FAILED. Both timeout codes collapse into FUNCTION_TIMEOUT, and
        // any code without a case here also becomes OTHER_FAILED.
        if (code == null) {
            return ClientResultCode.OTHER_FAILED;
        }
        switch (code) {
            case SUCCESS:
                return ClientResultCode.SUCCESS;
            case RSN_INVALID_CALL_ID:
                return ClientResultCode.INVALID_CALLID;
            case RSN_DEVICE_NO_READY:
                return ClientResultCode.DEVICE_UNREADY;
            case RSN_FUNCTION_TIMEOUT:
            case RSN_FUNCTION_RESPOND_TIMEOUT:
                return ClientResultCode.FUNCTION_TIMEOUT;
            case RSN_CALL_STATE_ERROR:
                return ClientResultCode.CALL_STATE_ERROR;
            case RSN_EXCEPTION_EXIT:
                return ClientResultCode.EXCEPTION;
            case NULL_PARAM:
                return ClientResultCode.PARAM_ERROR;
            case RSN_LINK_NOT_UP:
                return ClientResultCode.LINK_NOT_UP;
            case ILLEGAL_OPERATION:
                return ClientResultCode.ILLEGAL_OPERATION;
            case AUDIO_INIT_FAILED:
                return ClientResultCode.AUDIO_INIT_FAILED;
            case SERVICE_UNAVAILABLE:
                return ClientResultCode.SERVICE_UNAVAILABLE;
            default:
                return ClientResultCode.OTHER_FAILED;
        }
    }

    /**
     * 两个枚举顺序不同，按名称对应；底层的 NOT_FOUND 等无同名值的归为 OTHER，由挂断码区分
     */
    private static CallHangupReason toHangupReason(HangupStatus status) {
        switch (status) {
            case REJECT:
                return CallHangupReason.REJECT;
            case BUSY:
                return CallHangupReason.BUSY;
            case NOANSWER:
                return CallHangupReason.NOANSWER;
            case CANCEL:
                return CallHangupReason.CANCEL;
            case NORMAL:
                return CallHangupReason.NORMAL;
            case REQUEST_TIMEOUT:
                return CallHangupReason.REQUEST_TIMEOUT;
            default:
                return CallHangupReason.OTHER;
        }
    }

    private static ClientCallState toClientCallState(CallState state) {
        // Several native states collapse into one: EARLY and CONNECTING both become ALERTING,
        // CALLING becomes ORIGINATED, and any unlisted state becomes INITIALIZATION.
        switch (state) {
            case CALLING:
                return ClientCallState.ORIGINATED;
            case INCOMING:
                return ClientCallState.INCOMING;
            case EARLY:
            case CONNECTING:
                return ClientCallState.ALERTING;
            case CONFIRMED:
                return ClientCallState.ANSWERED;
            case HELD:
                return ClientCallState.HELD;
            case CALL_DISCONNECTTED:
                return ClientCallState.HANGUP;
            default:
                return ClientCallState.INITIALIZATION;
        }
    }
}
