/*
 * Runs a single SIP voice-call engine on the pjsua2 library. It loads the native library, creates
 * one endpoint with TCP and UDP transports and one account, then re-points and re-registers that
 * account with credentials fetched for each call before placing or answering it. Outgoing calls go
 * from placeCall through the account lookups to prepareCall, registerAndCall and modifyAccount;
 * once registration succeeds, they continue to startCallIfIdle and doMakeCall. Library callbacks
 * come back through onInitResult, onRegStatus, onIncomingCall, onCallState and the RTP handlers,
 * which share static status fields with the rest of the code. Work is split between a dedicated
 * SIP thread and the UI thread, where observers are told of changes; finishCall resets per-call
 * state and drops every observer.
 */
package ctrip.android.call.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.account.CallControlService;
import ctrip.android.call.account.CallManager;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.call.util.VoIPThreadUtils;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.call.P2PCall;
import ctrip.business.call.P2PUserInfo;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountRegConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CodecInfo;
import org.pjsip.pjsua2.CodecInfoVector;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsip_transport_type_e;

/**
 * The engine is also the tick listener for CallDurationTimer: once a call is confirmed,
 * onCallState starts counting with this object, and onTick forwards each count to the observers.
 */
public class VoIPCallEngine implements CallDurationTimer.DurationListener {
    /**
     * Created lazily by getInstance. The engine's own callbacks and lambdas reach back through
     * getInstance, so they all act on this one object.
     */
    private static VoIPCallEngine instance;
    /**
     * A Vector, so adds and removes from different threads are synchronized per call. onInitResult
     * and finishCall iterate a copy, because observers such as the temporary adapters remove
     * themselves while being notified.
     */
    private Vector<VoIPActionObserver> observers = new Vector<>();

    private VoIPLogWriter logWriter;

    private final int maxRetry = 5;
    //最后拨号的多次按键
    private String dialedDigits = "";
    /**
     * Set when startCallIfIdle dials. onCallState compares it with retryWindowSec to decide
     * whether a 403, 404, 408, 482 or 500 reply is retried or ends the call.
     */
    private long callStartTime = 0l;

    /**
     * Written only by the static initializer. When it is false, initEngine reports failure without
     * touching any pjsua2 object.
     */
    private static boolean libLoaded = false;

    /**
     * Reset by finishCall; toggleMute flips it and pushes the new value to the current call.
     */
    private boolean muted = false;
    /**
     * Read by the headset receiver to decide whether to turn the speakerphone back on after a
     * headset is unplugged.
     */
    private boolean speakerOn = false;
    /**
     * True for a call accepted in onIncomingCall and false for one made in doMakeCall. It selects
     * the report codes, the toasts and the branch taken in handleCallState.
     */
    private boolean isIncoming = false;
    /**
     * Set when the INVITE reaches the EARLY state, meaning the far end is ringing. The call
     * timeout uses it to end an unanswered outgoing call as CALL_TIMEOUT rather than
     * CANCEL_WHEN_NET_ERROR.
     */
    private boolean isEarly = false;

    /**
     * A per-request token of the form milliseconds, underscore, then a random number from 0 to
     * 1005. Each placeCall writes a new one, and account replies that captured an older one return
     * without acting.
     */
    private String requestSeq;

    //到保时间：300秒
    private static int regTimeoutSec = 300;
    //到保提前：
    private static int refreshDelaySec = 5;
    //心跳
    private static int heartbeatTime = 20;
    //呼叫超时：32秒
    private static int callTimeoutSec = 32;
    //呼叫重拨窗口：15秒
    private static int retryWindowSec = 15;
    //网络监听，最多变换7次网络
    private static int maxNetChangeCount = 7;
    //默认关闭
    public static boolean enabled = false;
    //来电界面是否在前台
    public static boolean isReceiveViewShowing = false;

    /**
     * Static and set only at the end of a fully successful initEngine. After that, each initEngine
     * call reports success at once, so the receivers and the account are set up only once per
     * process.
     */
    private static boolean accountConfigured = false;
    private EpConfig epConfig;
    private TransportConfig transportConfig;
    /**
     * Created once by getOrCreateAccount and reused for every call. modifyAccount rewrites its
     * configuration in place, and onComingData stores partner info on it.
     */
    private VoIPAccount voipAccount;
    //是否主动挂断
    private boolean hangupLocal = false;

    private static VoIPCallStatus.InitStatus initStatus = VoIPCallStatus.InitStatus.INIT;
    private static VoIPCallStatus.RegStatus regStatus = VoIPCallStatus.RegStatus.NONE;
    /**
     * Static and read from the SIP thread, the UI thread and broadcast receivers. FINISHED is the
     * flag that every asynchronous step checks before going on, so setting it stops queued work
     * from dialing or notifying.
     */
    private static VoIPCallStatus.CallStatus callStatus = VoIPCallStatus.CallStatus.NONE;
    /**
     * Passed to observers by onCallState and by finishCall. setCallEndReason can also overwrite
     * it.
     */
    private static VoIPCallStatus.CallEndReason endReason = VoIPCallStatus.CallEndReason.NORMAL;
    /**
     * The voipId last given to modifyAccount. startCallIfIdle ends the attempt with CALL_FAILED
     * when the callee number equals it.
     */
    private static String ownAccountId = "";

    /**
     * Ids returned by transportCreate in initEngine. modifyAccount picks one of them as the
     * account's SIP transport to match the URI it builds.
     */
    private int tcpTransportId;
    private int udpTransportId;
    /**
     * Set to true by startOutgoingCall and to false by registerAndCall. modifyAccount also clears
     * it while a call is TALKING. When it is true, modifyAccount builds display-name URIs and
     * chooses TCP by the global TCP flag alone.
     */
    private boolean useProxyUri;
    //是否为p2s呼叫
    private boolean isP2sCall;
    /**
     * Only direct calls play the local ring tone when dialing starts; prepareCall sets it.
     */
    private boolean isDirectCall;

    //是否忽略第一次网络变化监听
    private boolean ignoreNetChange = true;
    public Endpoint endpoint;
    /**
     * At most one call is tracked. onIncomingCall rejects new calls as busy while it is set.
     * clearCall deletes it and sets it to null on the SIP thread.
     */
    private VoIPCall currentCall;
    /**
     * Created lazily on a non-WIFI network change during a call. Either button dismisses it and
     * sets it back to null, so the next change builds a new dialog for the current activity.
     */
    private ctrip.android.call.ui.CallDialog alertDialog;

    //当前用户信息
    private VoIPMessageUserInfo partnerInfo;
    /**
     * remoteNumber and remoteDomain form the callee URI "sip:<number>@<domain>" in doMakeCall.
     * prepareCall stores them so registerAndCall can dial after registration succeeds.
     */
    private String remoteNumber;
    private String remoteDomain;
    //全过程关联值，防止异步通知有误
    private String callUuid = "";
    /**
     * Holds the credentials and proxy that registerAndCall passes to modifyAccount when init
     * succeeds.
     */
    private CtripVoIPAccountModel accountModel;
    private PartnerInfoListener partnerInfoListener;
    //网络切换的次数计数器
    private int netChangeCount;
    /**
     * Times at which a network change re-registered P2P. Together with netChangeCount, it limits
     * re-registrations within regTimeoutSec.
     */
    private ArrayList<Long> netChangeTimes = new ArrayList<>();
    /**
     * Set from outside through setImPlusUserInfo. doMakeCall attaches it to the partner info it
     * sends with the INVITE.
     */
    private P2PUserInfo imPlusUserInfo;

    static {
        // Throwable is caught because a missing or incompatible native library raises
        // UnsatisfiedLinkError, which is an Error and not an Exception. The class still loads, and
        // libLoaded stays false.
        try {
            System.loadLibrary("pjsua2");
            libLoaded = true;
        } catch (Throwable e) {
            libLoaded = false;
        }
    }

    /**
     * Synchronized, so two threads calling at once cannot create two engines.
     */
    public static synchronized VoIPCallEngine getInstance() {
        if (instance == null) {
            instance = new VoIPCallEngine();
        }
        return instance;
    }

    public VoIPCallEngine() {
    }

    /**
     * The observer is added first so it receives the result. Setup then runs on the SIP thread in
     * a fixed order: library create, thread registration, logging and user-agent config, libInit,
     * the TCP and UDP transports, libStart, codec listing, and the account. Each step aborts with
     * onInitResult(false) on failure; that notifies observers and then calls
     * finishCall(INIT_FAILED) unless a call is TALKING.
     */
    public void initEngine(VoIPActionObserver voipActionObserver) {
        addObserver(voipActionObserver);
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                // Once the engine is configured, later calls only report success. This is what
                // lets registerAndCall call initEngine for every attempt.
                if (accountConfigured) {
                    onInitResult(true);
                    return;
                }
                if (!libLoaded) {
                    onInitResult(false);
                    return;
                }
                LogUtil.d("VoIPCallEngine", "start config VoIP");
                // An endpoint kept from an earlier failed attempt is reused rather than replaced.
                if (endpoint == null) {
                    endpoint = new Endpoint();
                }
                try {
                    endpoint.libCreate();
                } catch (Exception e) {
                    e.printStackTrace();
                    onInitResult(false);
                    return;
                }
                try {
                    // A failure to register a thread is only logged; setup continues.
                    endpoint.libRegisterThread("voip_thread");
                    endpoint.libRegisterThread(Looper.getMainLooper().getThread().getName());
                    LogUtil.d("VoIPCallEngine", "registered thread");
                } catch (Exception e) {
                    LogUtil.e("VoIPCallEngine", "error when register thread", e);
                }
                epConfig = new EpConfig();
                // Level 5 for both the writer and the console. Every library log line passes
                // through logWriter.
                epConfig.getLogConfig().setLevel(5l);
                epConfig.getLogConfig().setConsoleLevel(5l);
                logWriter = new VoIPLogWriter();
                epConfig.getLogConfig().setWriter(logWriter);
                // Clears the CR and newline decoration bits with a mask: the current flags AND NOT
                // (CR OR NEWLINE). Each record then reaches the writer without a trailing line
                // break.
                epConfig.getLogConfig().setDecor(epConfig.getLogConfig().getDecor() & ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));
                UaConfig ua_cfg = epConfig.getUaConfig();
                // Allows up to 8 calls at the library level, although this engine tracks only one
                // currentCall.
                ua_cfg.setMaxCalls(8l);
                LogUtil.d("VoIPCallEngine", "max calls:" + ua_cfg.getMaxCalls());
                ua_cfg.setUserAgent("Example VoIP Android 1.0");
                try {
                    endpoint.libInit(epConfig);
                } catch (Exception e) {
                    onInitResult(false);
                    LogUtil.e("VoIPCallEngine", "voip lib config error", e);
                    return;
                }

                try {
                    // Each transport gets its own TransportConfig. transportCreate returns the id
                    // that modifyAccount later assigns to the account.
                    transportConfig = new TransportConfig();
                    tcpTransportId = endpoint.transportCreate(
                            pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, transportConfig);
                    transportConfig = new TransportConfig();
                    udpTransportId = endpoint.transportCreate(
                            pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                    onInitResult(false);
                    LogUtil.e("VoIPCallEngine", "voip lib config error", e);
                    return;
                }
                try {
                    // libStart comes after the transports are created; the codec listing and
                    // account creation that follow need a started library.
                    endpoint.libStart();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("VoIPCallEngine", "voip lib start error", e);
                    onInitResult(false);
                    return;
                }

                try {
                    // The codec list is only logged, but an exception while reading it still
                    // aborts init.
                    CodecInfoVector codecs = endpoint.codecEnum();
                    for (int i = 0; i < codecs.size(); i++) {
                        CodecInfo ci = codecs.get(i);
                        LogUtil.d("VoIPCallEngine", "codec:" + ci.getCodecId() + "," + ci.getPriority());
                    }
                } catch (Exception e) {
                    LogUtil.e("VoIPCallEngine", "read codec error", e);
                    e.printStackTrace();
                    onInitResult(false);
                    return;
                }

                try {
                    voipAccount = VoIPCallEngine.getInstance().getOrCreateAccount();
                } catch (Exception e) {
                    LogUtil.e("VoIPCallEngine", "error when config voip account", e);
                    onInitResult(false);
                    return;
                }
                if (voipAccount == null) {
                    LogUtil.e("VoIPCallEngine", "error when config voip account : voipAccount is null");
                    onInitResult(false);
                    return;
                }
                // These receivers are reached only on the first successful init, because
                // accountConfigured short-circuits later calls. Each broadcast receiver is
                // therefore registered once.
                registerNetworkReceiver();
                registerPhoneStateReceiver();
                registerHeadsetReceiver();
                accountConfigured = true;
                LogUtil.d("VoIPCallEngine", "config account");
                // Success is posted back to the SIP thread with a 1000 ms delay, so observers hear
                // about it one second after the account exists.
                VoIPThreadUtils.runOnSipThread(new Runnable() {
                    @Override
                    public void run() {
                        onInitResult(true);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns the cached account if there is one. Otherwise it creates one with the placeholder
     * identity "sip:localhost", a 300 second registration expiry and a refresh 5 seconds before
     * expiry. modifyAccount later reads the same AccountConfig back through acc.cfg and replaces
     * the identity, registrar, credentials and proxy.
     */
    private VoIPAccount getOrCreateAccount() {
        if (voipAccount != null) {
            return voipAccount;
        }
        AccountConfig cfg = new AccountConfig();
        cfg.setIdUri("sip:localhost");
        AccountRegConfig regConfig = new AccountRegConfig();
        regConfig.setTimeoutSec(regTimeoutSec);
        regConfig.setDelayBeforeRefreshSec(refreshDelaySec);
        cfg.setRegConfig(regConfig);
        voipAccount = new VoIPAccount(cfg);
        voipAccount.create(cfg);
        return voipAccount;
    }

    /**
     * Queues the account rewrite on the SIP thread and reports REGING first. Example: voipId
     * "1001", domain "host", port "5060", user name Ann, not proxy mode, not P2S, TCP on gives the
     * id URI "\"Ann\" <sip:1001@host:5060;transport=tcp>" on the TCP transport. Any exception
     * before setRegistration reports REG_FAILED, which ends the call unless it is TALKING; a
     * setRegistration failure is only logged.
     */
    private void modifyAccount(final SipAccountInfo info, final VoIPMessageUserInfo userInfo, final boolean isP2S, final boolean isUnregister) {
        LogUtil.d("VoIPCallEngine", "modifyVoIPAccount in thred:" + Thread.currentThread().getName() + info.voipId + "," + info.proxy + "," + info.proxyPort
                + "," + info.username + ",isP2S=" + isP2S + ",isUnregister=" + isUnregister);
        // Checked on the calling thread before the task is queued, so a registration during a call
        // always takes one of the non-proxy branches.
        if (getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
            useProxyUri = false;
        }
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                ownAccountId = info.voipId;
                try {
                    onRegStatus(VoIPCallStatus.RegStatus.REGING, "registing");
                    VoIPAccount acc = getVoipAccount();
                    AccountConfig accCfg = acc.cfg;
                    // With no user info the display name is empty, and the URIs keep only the
                    // angle-bracketed part.
                    String sipName = "";
                    if (userInfo != null) {
                        sipName = "\"" + userInfo.name + "\"";
                    }
                    String proxyAfterTcp = info.voipId + "@" + info.domain + ":" + info.proxyPort;

                    // Proxy mode decides TCP by the global flag only. The other branches also
                    // consider whether the call is P2S, and only the P2S TCP form leaves out the
                    // display name and angle brackets.
                    if (useProxyUri) {
                        if (CallAccountManager.isTcpEnabled()) {
                            accCfg.setIdUri(sipName + " <sip:" + proxyAfterTcp + ";transport=tcp>");
                            accCfg.getRegConfig().setRegistrarUri(sipName + " <sip:" + proxyAfterTcp + ";transport=tcp>");
                            accCfg.getSipConfig().setTransportId(tcpTransportId);
                        } else {
                            accCfg.setIdUri(sipName + " <sip:" + proxyAfterTcp + ">");
                            accCfg.getRegConfig().setRegistrarUri(sipName + " <sip:" + proxyAfterTcp + ">");
                            accCfg.getSipConfig().setTransportId(udpTransportId);
                        }
                    } else if ((isP2S && CallAccountManager.isP2STcpEnabled()) || (!isP2S && CallAccountManager.isTcpEnabled())) {
                        if (isP2S) {
                            accCfg.setIdUri("sip:" + proxyAfterTcp + ";transport=tcp");
                            accCfg.getRegConfig().setRegistrarUri("sip:" + proxyAfterTcp + ";transport=tcp");
                            accCfg.getSipConfig().setTransportId(tcpTransportId);
                        } else {
                            accCfg.setIdUri(sipName + " <sip:" + proxyAfterTcp + ";transport=tcp>");
                            accCfg.getRegConfig().setRegistrarUri(sipName + " <sip:" + proxyAfterTcp + ";transport=tcp>");
                            accCfg.getSipConfig().setTransportId(tcpTransportId);
                        }
                    } else {
                        accCfg.setIdUri(sipName + " <sip:" + proxyAfterTcp + ">");
                        accCfg.getRegConfig().setRegistrarUri(sipName + " <sip:" + proxyAfterTcp + ">");
                        accCfg.getSipConfig().setTransportId(udpTransportId);
                    }
                    accCfg.getRegConfig().setProxyUse(2);
                    LogUtil.d("VoIPCallEngine", accCfg.getRegConfig().getRegistrarUri());
                    AuthCredInfoVector creds = accCfg.getSipConfig().getAuthCreds();
                    // Old credentials are cleared so those of a previous account do not carry
                    // over. A Digest credential with realm "*" is added only when a user name is
                    // present; the "*" realm makes pjsip use it for any realm.
                    creds.clear();
                    if (!TextUtils.isEmpty(info.username)) {
                        creds.add(new AuthCredInfo("Digest", "*", info.username, 0, info.password));
                    }

                    StringVector proxies = accCfg.getSipConfig().getProxies();
                    // The outbound proxy list is rebuilt each time and left empty when no proxy
                    // host is given. Its transport suffix follows the same TCP rule as the
                    // registrar.
                    proxies.clear();
                    if (info.proxy.length() != 0) {
                        if ((isP2S && CallAccountManager.isP2STcpEnabled()) || (!isP2S && CallAccountManager.isTcpEnabled())) {
                            proxies.add("sip:" + info.proxy + ":" + info.proxyPort + ";transport=tcp");
                        } else {
                            proxies.add("sip:" + info.proxy + ":" + info.proxyPort);
                        }
                    }
                    accCfg.setNatConfig(accCfg.getNatConfig());
                    // modify applies the rewritten config. setRegistration(true) then sends a
                    // REGISTER, whose outcome comes back through onRegStatus; false unregisters.
                    acc.modify(accCfg);
                    try {
                        if (isUnregister) {
                            acc.setRegistration(false);
                        } else {
                            acc.setRegistration(true);
                        }
                    } catch (Exception e) {
                        logWriter.logError("error when setRegistration:" + e.getMessage(), e);
                    }
                } catch (Exception e) {
                    logWriter.logError("error when modify account:" + e.getMessage(), e);
                    onRegStatus(VoIPCallStatus.RegStatus.REG_FAILED, e.getMessage());
                }
            }
        });
    }

    /**
     * Starts an outgoing call by first fetching this user's own SIP account. The route then
     * depends on the arguments: a non-empty imTag goes straight to prepareCall, isImPlus goes
     * through requestImPlusCall, and anything else goes through requestUserCall. If the account
     * lookup fails, the call ends with NET_ERROR and a pre-call failure is reported; the toast
     * appears only for imTag calls.
     */
    public void placeCall(final String calleeNumber, final String imTag,
                          final VoIPActionObserver observer, final boolean isImPlus) {
        //创建新值
        requestSeq = System.currentTimeMillis() + "_" + new Random().nextInt(1006);
        // Captured copy of the token. If placeCall runs again before this reply, requestSeq
        // changes and this reply is dropped.
        final String sequence = requestSeq;
        CallAccountManager.fetchSipAccount(new CallAccountManager.AccountInfoCallback() {
            @Override
            public void onAccountInfo(
                    String targetId, boolean success, String voipID, String signature, boolean haspartnerid) {
                // The user may have ended the call while the lookup was in flight; the FINISHED
                // status stops any further dialing.
                if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.FINISHED) {
                    LogUtil.d("VoIPCallEngine", "voip status is finished, so stop");
                    return;
                }
                //防止此处由于网络问题，多次重拨。
                if (!TextUtils.equals(sequence, requestSeq)) {
                    LogUtil.d("VoIPCallEngine", "voip sequence is not equals, so stop when getMyVoipAccount");
                    return;
                }
                if (success) {
                    if (!StringUtil.isEmpty(imTag)) {
                        CtripVoIPAccountModel model = CallAccountManager.createVoIPAccount(voipID, signature);
                        String partnerString = imTag;
                        // A tag containing CrpTravel dials the fixed number 555000 with no digits
                        // to send. Any other tag is passed as digits: prepareCall stores them in
                        // dialedDigits, and they are sent as DTMF once the call is confirmed.
                        if (imTag.contains("CrpTravel")) {
                            model.voipNumber = "555000";
                            partnerString = "";
                        }
                        // No partner info is passed, so prepareCall treats this call as P2S.
                        prepareCall(model, model.voipNumber, partnerString, null, observer, false);
                    } else if (isImPlus) {
                        // calleeNumber is passed as the imTag argument; there it is used in the
                        // lookup and in the log lines.
                        requestImPlusCall(targetId, calleeNumber, voipID, signature);
                    } else {
                        requestUserCall(targetId, calleeNumber, voipID, signature);
                    }
                } else {
                    LogUtil.d("VoIPCallEngine", "get my sip info failed");
                    VoIPCallEngine.getInstance().finishCall(VoIPCallStatus.CallEndReason.NET_ERROR);
                    if (!StringUtil.isEmpty(imTag)) {
                        CommonUtil.showToast("网络异常");
                    }
                    // The pre-call failure event records the current call type and the own-account
                    // failure code.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    param.put("success", "no");
                    param.put("errorcode", VoIPLogWriter.CALL_SIP_FAIL);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
                }
            }
        });
    }

    /**
     * Fetches the number to dial for targetId. On success it dials that number with a server
     * account built from the caller's voipId and signature, using the current user info as the
     * partner. On failure it ends the call with NET_ERROR after 500 ms on the UI thread.
     */
    private void requestImPlusCall(final String targetId, final String imTag, final String voipId, final String signature) {
        CallAccountManager.fetchOpNumber(
                targetId, new CallAccountManager.AccountInfoCallback() {
                    @Override
                    public void onAccountInfo(String targetId, boolean success, String opNumber, String moneyFlag, boolean enable) {
                        if (success) {
                            LogUtil.e("VoIPCallEngine", imTag + " requestImPlusToUserAccount success=" + opNumber);
                            CtripVoIPAccountModel model = CallAccountManager.createServerAccount(voipId, signature);
                            model.voipNumber = opNumber;
                            VoIPCallEngine.getInstance().prepareCall(model, model.voipNumber, "", CallAccountManager.getCurrentUserInfo(), null, true);
                        } else {
                            LogUtil.d("VoIPCallEngine", imTag + " get opNumber failed");
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    VoIPCallEngine.getInstance().finishCall(VoIPCallStatus.CallEndReason.NET_ERROR);
                                }
                            }, 500);
                        }
                    }
                }, imTag);
    }

    /**
     * Looks up the callee's SIP number. The reply is dropped if a newer request has started or the
     * call already finished. Success with enable dials the number; success without enable ends the
     * call with NOT_SUPPORTED; failure ends it with NET_ERROR and reports the callee-lookup
     * failure code.
     */
    private void requestUserCall(final String targetId, final String imTag, final String voipId, final String signature) {
        final String sequence = requestSeq;
        CallAccountManager.fetchUserSip(targetId, imTag, new CallAccountManager.AccountInfoCallback() {
            @Override
            public void onAccountInfo(String requestId, boolean success, String voipNumber, String message, boolean enable) {
                LogUtil.d("VoIPCallEngine", "getUserVoIPAccount: " + requestId + "," + success + "," + voipNumber + "," + message + "," + enable);
                if (!StringUtil.equalsIgnoreCase(sequence, requestSeq)) {
                    LogUtil.d("VoIPCallEngine", "not current get info request:" + sequence + "," + requestSeq);
                    return;
                }
                if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.FINISHED) {
                    LogUtil.d("VoIPCallEngine", "voip status is finished, so stop");
                    return;
                }
                if (success) {
                    if (enable) {
                        LogUtil.d("VoIPCallEngine", imTag + " get sip info success");
                        CtripVoIPAccountModel model = CallAccountManager.createServerAccount(voipId, signature);
                        model.voipNumber = voipNumber;
                        // The current user info becomes the partner info. When it is non-null,
                        // prepareCall marks the call as P2P, not P2S.
                        VoIPCallEngine.getInstance().prepareCall(model, model.voipNumber, "", CallAccountManager.getCurrentUserInfo(), null, true);
                    } else {
                        LogUtil.d("VoIPCallEngine", imTag + " voip not enable");
                        VoIPCallEngine.getInstance().finishCall(VoIPCallStatus.CallEndReason.NOT_SUPPORTED);
                    }
                } else {
                    LogUtil.d("VoIPCallEngine", imTag + " get sip info failed");
                    VoIPCallEngine.getInstance().finishCall(VoIPCallStatus.CallEndReason.NET_ERROR);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    param.put("success", "no");
                    param.put("errorcode", VoIPLogWriter.CALLED_SIP_FAIL);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
                }
            }
        });
    }

    //初始化，注册，远程呼叫
    private void prepareCall(CtripVoIPAccountModel accountModel, String remotePhone, String digits, VoIPMessageUserInfo partnerInfo, VoIPActionObserver voipActionObserver, boolean directCall) {
        // The status is set to CALLING before anything asynchronous starts. Any timeout left from
        // an earlier attempt is cancelled so it cannot end this one.
        callStatus = VoIPCallStatus.CallStatus.CALLING;
        cancelCallTimeout();
        if (voipActionObserver != null) {
            addObserver(voipActionObserver);
        }
        this.accountModel = accountModel;
        this.remoteNumber = remotePhone;
        this.dialedDigits = digits;
        this.partnerInfo = partnerInfo;
        this.remoteDomain = accountModel.domain;
        this.isDirectCall = directCall;
        // The global call-type suffix is set to "P2S" here and is then used by every later report
        // for this call.
        if (partnerInfo == null) {
            VoIPLogWriter.CALL_TYPE_SUFFIX = "P2S";
            isP2sCall = true;
        } else {
            isP2sCall = false;
        }
        // Everything the call needs is now in fields, so registerAndCall's callbacks can dial once
        // registration completes.
        registerAndCall();
    }

    /**
     * Only registers the given account in proxy mode and does not dial. The temporary adapter acts
     * on the first init result and then removes itself; the caller's observer and optional
     * partner-info listener stay.
     */
    public void startOutgoingCall(final CtripVoIPAccountModel accountModel, final VoIPActionObserver observer, final VoIPMessageUserInfo userInfo, PartnerInfoListener partnerInfoListener) {
        if (partnerInfoListener != null) {
            this.partnerInfoListener = partnerInfoListener;
        }
        if (observer != null) {
            addObserver(observer);
        }
        isP2sCall = false;
        useProxyUri = true;
        getInstance().initEngine(new VoIPActionAdapter() {
            @Override
            public void notifyInitState(boolean initStatus) {
                LogUtil.d("VoIPCallEngine", "config status:" + initStatus);
                if (initStatus) {
                    getInstance().modifyAccount(
                            new SipAccountInfo(accountModel.voipID, accountModel.domain, accountModel.proxy, accountModel.proxyPort, accountModel.voipID, accountModel.password),
                            userInfo, false, false
                    );
                }
                // Removing itself during notification works because onInitResult iterates a copy
                // of the observer list.
                getInstance().removeObserver(this);
            }
        });
    }

    /**
     * Initializes the engine and, on success, registers the cached current account through
     * loadCurrentSipAccount. Like startOutgoingCall, its adapter removes itself after one result.
     */
    public void initThenDial() {
        isP2sCall = false;
        getInstance().initEngine(new VoIPActionAdapter() {
            @Override
            public void notifyInitState(boolean initStatus) {
                LogUtil.d("VoIPCallEngine", "config status:" + initStatus);
                if (initStatus) {
                    loadCurrentSipAccount();
                }
                getInstance().removeObserver(this);
            }
        });
    }

    private void loadCurrentSipAccount() {
        // The cached value is split on ';'. A value with no ';' throws on parts[1], which is
        // caught and only logged.
        String cache = VoIPCTKVStorageUtil.getString("permission_data", "new_current_account_sipinfo", "");
        if (!StringUtil.isEmpty(cache)) {
            try {
                String[] parts = cache.split(";");
                String voipStr = parts[0];
                String p2sStr = parts[1];
            } catch (Exception e) {
                LogUtil.d("VoIPCallEngine", "get current account sip info error");
            }
        }
        getInstance().modifyAccount(new SipAccountInfo("test", "test", "test", "5060", "test", "test"), CallAccountManager.getCurrentUserInfo(), false, false);
        // modifyAccount has only queued its work on the SIP thread at this point, so the cache is
        // cleared before the registration actually runs.
        CallAccountManager.clearSipInfoCache();
    }

    /**
     * Each attempt gets a fresh callUuid. The adapter is never removed here; it stays until
     * finishCall clears all observers. After a 403 retry calls registerAndCall again, the older
     * adapter sees a different callUuid and ignores every later event.
     */
    private void registerAndCall() {
        useProxyUri = false;
        cancelCallTimeout();
        callUuid = UUID.randomUUID().toString();
        final String uuid = callUuid;
        initEngine(new VoIPActionAdapter() {
            @Override
            public void notifyInitState(boolean initStatus) {
                LogUtil.d("VoIPCallEngine", "has notifyInitState:" + initStatus);
                if (!StringUtil.equalsIgnoreCase(callUuid, uuid)) {
                    LogUtil.d("VoIPCallEngine", "notifyInitState call sequenceid not equals:" + initStatus);
                    return;
                }
                // Registration starts only if init succeeded and the call was not ended while init
                // ran.
                if (initStatus && callStatus != VoIPCallStatus.CallStatus.FINISHED) {
                    //初始化成功，修改账号信息，然后监听注册事件
                    getInstance().modifyAccount(
                            new SipAccountInfo(accountModel.voipID, accountModel.domain, accountModel.proxy, accountModel.proxyPort, accountModel.voipID, accountModel.password), partnerInfo, isP2sCall, false
                    );
                }
            }

            @Override
            public void notifyRegState(VoIPCallStatus.RegStatus regStatus, String title) {
                LogUtil.d("VoIPCallEngine", "has notifyRegState:" + regStatus);
                if (!StringUtil.equalsIgnoreCase(callUuid, uuid)) {
                    LogUtil.d("VoIPCallEngine", "notifyRegState call sequenceid not equals:" + regStatus);
                    return;
                }
                // Each REG_SUCCESS, including periodic refreshes, reaches this adapter.
                // startCallIfIdle returns early once currentCall is set, so only the first success
                // dials.
                if (regStatus == VoIPCallStatus.RegStatus.REG_SUCCESS && callStatus != VoIPCallStatus.CallStatus.FINISHED) {
                    VoIPThreadUtils.runOnSipThread(new Runnable() {
                        @Override
                        public void run() {
                            startCallIfIdle(remoteNumber, remoteDomain, dialedDigits, partnerInfo);
                        }
                    });
                }
            }
        });
    }

    //私有方法，确保当前没有通话
    private void startCallIfIdle(String calleeNumber, String domain, String digits, VoIPMessageUserInfo userInfo) {
        // Runs on the SIP thread after registration. A second check of the same guards runs inside
        // the queued task, because currentCall or the status can change in between. Dialing your
        // own account ends the attempt with CALL_FAILED.
        if (currentCall != null) {
            LogUtil.d("VoIPCallEngine", "a call is talking");
            return;
        }
        if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
            LogUtil.d("VoIPCallEngine", "call is arleady finished");
            return;
        }
        if (TextUtils.equals(calleeNumber, ownAccountId)) {
            LogUtil.d("VoIPCallEngine", "call to self is not allowed!");
            finishCall(VoIPCallStatus.CallEndReason.CALL_FAILED);
            return;
        }
        //真正开始呼叫
        LogUtil.d("VoIPCallEngine", "make call:" + calleeNumber);
        this.dialedDigits = digits;
        // Starts the 15 second retry window that onCallState measures.
        this.callStartTime = System.currentTimeMillis();
        this.speakerOn = false;
        this.dialedDigits = digits;
        this.remoteNumber = calleeNumber;
        this.partnerInfo = userInfo;

        // Only direct calls play the ring tone, and not once the call is already TALKING.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callStatus != VoIPCallStatus.CallStatus.TALKING) {
                    if (isDirectCall) {
                        CallRingtonePlayer.getInstance().startRing();
                    }
                }
            }
        });
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                if (currentCall != null) {
                    LogUtil.d("VoIPCallEngine", "a call is talking");
                    return;
                }
                if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                    LogUtil.d("VoIPCallEngine", "a call is finished");
                    return;
                }
                //开始呼叫超时监听
                startCallTimeout();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("VoIPCallEngine", "close speaker");
                        LogUtil.d("VoIPCallEngine", "start a new call:" + speakerOn);
                    }
                });
                doMakeCall(calleeNumber, domain, userInfo);
            }
        });
    }

    private void doMakeCall(String calleeNumber, String domain, VoIPMessageUserInfo userInfo) {
        // An id of -1 makes a new call object, not one bound to an existing pjsua call. The
        // heartbeat interval is 20.
        currentCall = new VoIPCall(voipAccount, -1);
        currentCall.setHeatTime(heartbeatTime);
        isIncoming = false;
        isEarly = false;
        String type = "P2S";
        try {
            // The extra user info is attached only when both it and the partner info exist, so P2S
            // calls never carry it.
            if (userInfo != null && imPlusUserInfo != null) {
                userInfo.imPlusToUserInfo = imPlusUserInfo;
            }
            // For example, number 555000 on domain "host" dials "sip:555000@host". If makeCall
            // throws, the failure is reported as P2S or P2P depending on whether partner info was
            // given, and the call ends with CALL_FAILED.
            currentCall.makeCall("sip:" + calleeNumber + "@" + domain, userInfo);
            callStatus = VoIPCallStatus.CallStatus.CALLING;
        } catch (Exception e) {
            LogUtil.e("VoIPCallEngine", "make call failed:" + e.getMessage(), e);
            if (userInfo == null) {
                type = "P2S";
            } else {
                type = "P2P";
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("type", type);
            param.put("success", "no");
            param.put("errorcode", e.getMessage());
            VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
            finishCall(VoIPCallStatus.CallEndReason.CALL_FAILED);
        }
    }

    /**
     * The connectivity broadcast is sticky, so one is delivered right after registration. Handling
     * it while ignoreNetChange is still true and only then clearing the flag means that first
     * delivery neither cancels a call nor re-registers.
     */
    private void registerNetworkReceiver() {
        LogUtil.d("VoIPCallEngine", "add network reciever");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleNetworkChange(intent);
                ignoreNetChange = false;
            }
        };
        CtripBaseApplication.getInstance().registerReceiver(receiver, intentFilter);
    }

    /**
     * While ringing out or ringing in, any connectivity broadcast after the first cancels the call and returns
     * before the re-registration logic. While TALKING with a connection, it re-INVITEs on the SIP
     * thread and, on a non-WIFI network, asks whether to continue on mobile data.
     */
    private void handleNetworkChange(Intent intent) {
        // A change while ringing out or ringing in ends the call at once. The incoming side also
        // sees a toast.
        if (!ignoreNetChange && (getCallStatus() == VoIPCallStatus.CallStatus.CALLING || getCallStatus() == VoIPCallStatus.CallStatus.COMMING)) {
            LogUtil.d("VoIPCallEngine", "handleNetworkReceiver:" + getCallStatus());
            if (isIncoming) {
                CommonUtil.showToast("网络异常，已取消");
            }
            hangupInternal(VoIPCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR);
            return;
        } else if (NetworkStateUtil.checkNetworkState() && getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
            //发送重新邀请
            LogUtil.d("VoIPCallEngine", "network changed, reinvite!");
            // The re-INVITE runs on the SIP thread; getCurrentCall may be null by then, and the
            // resulting exception is only logged.
            VoIPThreadUtils.runOnSipThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        getInstance().getCurrentCall().reinvite(new CallOpParam(true));
                    } catch (Exception e) {
                        LogUtil.e("VoIPCallEngine", "error when reinvite", e);
                        e.printStackTrace();
                    }
                }
            });
            try {
                // Only a non-WIFI network during a call asks the user. Exceptions from the network
                // query or the dialog are swallowed.
                String netType = NetworkStateUtil.getNetworkTypeInfo();
                if (!"WIFI".equals(netType)) {
                    if (CtripBaseApplication.getInstance().getCurrentActivity() != null
                            && CallManager.isAppInForeground(FoundationContextHolder.context)) {
                        // The dialog is shown only when an activity exists and the app is in the
                        // foreground, and only if one is not already showing.
                        if (alertDialog == null) {
                            alertDialog = new ctrip.android.call.ui.CallDialog(CtripBaseApplication.getInstance().getCurrentActivity());
                        }
                        if (!alertDialog.isShowing()) {
                            LogUtil.d("VoIPCallEngine", "voIPAlertDialog.show");
                            alertDialog.show(
                                    "当前为移动网络，通话会产生手机流量，是否继续进行通话？",
                                    "取消",
                                    "继续",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The first button, labelled cancel, hangs up. The
                                            // second, labelled continue, only closes the dialog.
                                            hangupCall();
                                            alertDialog.dismiss();
                                            alertDialog = null;
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            alertDialog = null;
                                        }
                                    });
                        }
                    } else {
                        LogUtil.e("current activity is null!");
                    }
                }
            } catch (Exception e) {

            }
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Re-registers P2P after a real connectivity change, with a limit. Example: the first
        // change inside the 300 s regTimeoutSec window adds a timestamp, raises netChangeCount to
        // 1, re-registers and adds a second timestamp. Changes 2 to 6 re-register in the same way;
        // the 7th reaches the count of 7 and returns without re-registering. Once the oldest
        // timestamp is older than 300 s, the count drops by one and that timestamp is removed,
        // freeing one slot.
        if (!ignoreNetChange && StringUtil.equals(action, "android.net.conn.CONNECTIVITY_CHANGE") && NetworkStateUtil.checkNetworkState()) {
            // Outside a call, the re-registration runs only on the API levels accepted by
            // isSupportedSdk.
            if (isSupportedSdk() || getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                if (0 == netChangeTimes.size()) {
                    netChangeTimes.add(System.currentTimeMillis());
                }
                //如果连接时间小于regTimeoutSec表示短时间过于频繁，需要限制一下
                if (System.currentTimeMillis() - netChangeTimes.get(0) < regTimeoutSec * 1000) {
                    if (netChangeCount < maxNetChangeCount) {
                        netChangeCount++;
                    }
                    LogUtil.d("VoIPCallEngine", "netWorkChangeCount++ =" + netChangeCount);
                } else {
                    netChangeCount--;
                    LogUtil.d("VoIPCallEngine", "netWorkChangeCount-- =" + netChangeCount);
                    if (netChangeTimes.size() > 0) {
                        netChangeTimes.remove(0);
                    }
                    if (netChangeCount < 0) {
                        netChangeCount = 0;
                    }
                }
                if (netChangeCount >= maxNetChangeCount || netChangeTimes.size() >= maxNetChangeCount) {
                    return;
                }
                //立即重新注册p2p
                P2PCall.registerP2P();
                netChangeTimes.add(System.currentTimeMillis());
                LogUtil.d("VoIPCallEngine", "registerP2P--- =" + netChangeCount);
            }
        }
    }


    /**
     * False only for API levels 21 and 22; every level up to 20 and from 23 up returns true.
     */
    private boolean isSupportedSdk() {
        if (Build.VERSION.SDK_INT >= 23 || Build.VERSION.SDK_INT <= 20) {
            return true;
        }
        return false;
    }


    //耳机插拔监听
    private void registerHeadsetReceiver() {
        // Only acts while a call exists, meaning the status is neither NONE nor FINISHED. A state
        // of 0 means unplugged, and the speakerphone comes back only if the user had turned it on;
        // a state of 1 means plugged in, and all audio goes to the headset.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AudioManager audioManager = (AudioManager) CtripBaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                LogUtil.d("VoIPCallEngine", "headset state change : " + callStatus);
                if (callStatus != VoIPCallStatus.CallStatus.FINISHED && callStatus != VoIPCallStatus.CallStatus.NONE) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {//已断开
                            if (isSpeakerOn()) {
                                audioManager.setSpeakerphoneOn(true);
                            }
                        } else if (intent.getIntExtra("state", 0) == 1) {//已接入耳机，所有声音发到耳机
                            audioManager.setSpeakerphoneOn(false);
                        }
                    }
                }
            }
        };
        CtripBaseApplication.getInstance().registerReceiver(receiver, intentFilter);
    }

    /**
     * Registered from the UI thread. Each PHONE_STATE broadcast installs the single listener that hands
     * ringing events to handleCallState, but only while a call is in progress.
     */
    private void registerPhoneStateReceiver() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PHONE_STATE");
                final TelephonyManager tm = (TelephonyManager) CtripBaseApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                final PhoneStateListener listener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        LogUtil.d("VoIPCallEngine", "telphone state change : " + state + ", " + callStatus);
                        // The PHONE_STATE broadcast also arrives when the phone is idle, so events
                        // are ignored unless a VoIP call is in progress.
                        if (callStatus != VoIPCallStatus.CallStatus.FINISHED && callStatus != VoIPCallStatus.CallStatus.NONE) {
                            handleCallState(tm);
                        }
                    }
                };
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                };
                CtripBaseApplication.getInstance().registerReceiver(receiver, intentFilter);
            }
        });
    }

    /**
     * Any ringing mobile call interrupts VoIP, and a toast is shown first. On the outgoing side
     * the call always ends with INTERRUPT, with a report when CALLING or TALKING. On the incoming
     * side, TALKING, CALLING and COMMING end with INTERRUPT, and any other state such as
     * CONNECTING is refused.
     */
    private void handleCallState(TelephonyManager tm) {
        if (tm == null) {
            return;
        }
        // Only TelephonyManager.CALL_STATE_RINGING is handled; idle and off-hook states are
        // ignored.
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                CommonUtil.showToast("通话被其它应用中断");
                if (isIncoming) {
                    if (callStatus == VoIPCallStatus.CallStatus.CALLING) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                        param.put("success", "no");
                        param.put("errorcode", VoIPLogWriter.STOP_CALLED);
                        VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
                    }
                    if (callStatus == VoIPCallStatus.CallStatus.TALKING) {
                        hangupInternal(VoIPCallStatus.CallEndReason.INTERRUPT);
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                        param.put("errorcode", VoIPLogWriter.STOP_CALLED_CODE);
                        VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_EVENT, param);

                    } else {
                        if (callStatus == VoIPCallStatus.CallStatus.CALLING || callStatus == VoIPCallStatus.CallStatus.COMMING) {
                            hangupInternal(VoIPCallStatus.CallEndReason.INTERRUPT);
                        } else {
                            refuseCall();
                        }
                    }
                } else {
                    if (callStatus == VoIPCallStatus.CallStatus.CALLING) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                        param.put("success", "no");
                        param.put("errorcode", VoIPLogWriter.STOP_CALL);
                        VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
                    }
                    if (callStatus == VoIPCallStatus.CallStatus.TALKING) {
                        hangupInternal(VoIPCallStatus.CallEndReason.INTERRUPT);
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                        param.put("errorcode", VoIPLogWriter.STOP_CALL_CODE);
                        VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_EVENT, param);
                    } else {
                        hangupInternal(VoIPCallStatus.CallEndReason.INTERRUPT);
                    }
                }
        }
    }

    //超时监听
    private void startCallTimeout() {
        LogUtil.d("VoIPCallEngine", "set time out");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallDurationTimer.getInstance().scheduleTimeout(callTimeoutSec * 1000, new CallDurationTimer.TimeoutListener() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d("VoIPCallEngine", "makeCall time out check");
                        if (callStatus == VoIPCallStatus.CallStatus.TALKING) {
                            return;
                        }
                        if (currentCall != null) {
                            currentCall.hungupCallTimeout();
                        }
                        LogUtil.d("VoIPCallEngine", "makeCall time is out!");
                        if ("S2P".equals(VoIPLogWriter.CALL_TYPE_SUFFIX)) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                            param.put("success", "no");
                            param.put("errorcode", VoIPLogWriter.NOBODY);
                            VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
                        }
                        if (isIncoming) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.showToast("网络异常，无法接听");
                                }
                            });
                            finishCall(VoIPCallStatus.CallEndReason.CALL_TIMEOUT);
                        } else {
                            finishCall(isEarly ? VoIPCallStatus.CallEndReason.CALL_TIMEOUT : VoIPCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR);
                        }
                    }
                });
            }
        });
    }

    /**
     * Exceptions are only logged, so callers can cancel even when no timeout is scheduled.
     */
    private void cancelCallTimeout() {
        try {
            CallDurationTimer.getInstance().cancelTimeout();
        } catch (Exception e) {
            LogUtil.e("VoIPCallEngine", "clear time out error", e);
        }
    }

    /******************************************************* 状态通知方法 ************************************************************************/
    //收到呼入
    public void onIncomingCall(final VoIPCall call) {
        // A second call while one exists or an outgoing attempt is CALLING is rejected as busy.
        // Otherwise the new call becomes current, rings, and is announced to observers on the UI
        // thread. The 32 s timeout is started even if ringing failed, so an unanswered call still
        // ends.
        if (currentCall != null || callStatus == VoIPCallStatus.CallStatus.CALLING) {
            call.hungupCallWhenBusy(call);
            LogUtil.d("VoIPCallEngine", "already existed call");
            return;
        }
        LogUtil.d("VoIPCallEngine", "start actct incoming call");
        this.currentCall = call;
        callStatus = VoIPCallStatus.CallStatus.COMMING;
        isIncoming = true;
        isEarly = false;
        try {
            currentCall.ringCall();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //回调
                    for (VoIPActionObserver observer : observers) {
                        observer.notifyIncomingCall(call);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("VoIPCallEngine", "Error when answer", e);
        }
        startCallTimeout();
        if (partnerInfoListener != null) {
            if (currentCall != null) {
                VoIPMessageUserInfo partnerInfo = currentCall.getPartenerInfo();
                partnerInfoListener.onPartnerInfo(partnerInfo);
            } else {
                LogUtil.d("VoIPCallEngine", "current voip call is null");
            }
        }
    }

    //通信数据通知
    public void onComingData(String remote, final String data) {
        // A JSON payload with type "0" carries partner user info, which is stored on the account.
        // A parse failure is only logged, and the raw data is still forwarded. Forwarding happens
        // only when no call exists or the sender matches the current call's full number.
        LogUtil.d("VoIPCallEngine", "notifyCommingData:" + remote + "," + data);
        try {
            String type = JSON.parseObject(data).getString("type");
            if ("0".equals(type)) {
                VoIPMessageUserInfo info = (VoIPMessageUserInfo) JsonUtils.parse(data, VoIPMessageUserInfo.class);
                voipAccount.setCurrentPartenerInfo(info);
            } else if ("1".equals(type)) {
            }
        } catch (Exception e) {
            LogUtil.e("VoIPCallEngine", "error when parse comming data:" + e.getMessage(), e);
        }
        if (currentCall == null || StringUtil.equals(currentCall.getNumberFull(), remote)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (observers != null) {
                        for (VoIPActionObserver observer : observers) {
                            observer.notifyComingData(data);
                        }
                    }
                }
            });
        }
    }

    //初始化结果通知
    public void onInitResult(final boolean success) {
        // The static status is set at once. Observers are told on the UI thread. A failure ends
        // any call that is not already TALKING with INIT_FAILED.
        initStatus = success ? VoIPCallStatus.InitStatus.INIT_SUCCESS : VoIPCallStatus.InitStatus.INIT_FAILED;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observers == null) {
                    return;
                }
                List<VoIPActionObserver> tempObservers = new ArrayList<>();
                for (VoIPActionObserver observer : observers) {
                    tempObservers.add(observer);
                }
                for (VoIPActionObserver observer : tempObservers) {
                    observer.notifyInitState(success);
                }
                if (!success) {
                    if (callStatus != VoIPCallStatus.CallStatus.TALKING) {
                        finishCall(VoIPCallStatus.CallEndReason.INIT_FAILED);
                    } else {
                        LogUtil.d("VoIPCallEngine", "config when talking , so do not ent call");
                    }
                }
            }
        });
    }

    //注册状态回调
    public void onRegStatus(final VoIPCallStatus.RegStatus status, final String title) {
        LogUtil.d("VoIPCallEngine", "notifyRegState in manager:" + status + "," + title);
        // Stored synchronously, so getRegStatus reflects the new value before observers hear about
        // it.
        regStatus = status;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VoIPActionObserver observer : observers) {
                    observer.notifyRegState(status, title);
                }
                // A failed registration ends any call that is not TALKING; a re-registration
                // failing during a call leaves the call running.
                if (status == VoIPCallStatus.RegStatus.REG_FAILED) {
                    if (callStatus != VoIPCallStatus.CallStatus.TALKING) {
                        finishCall(VoIPCallStatus.CallEndReason.REG_FAILED);
                    } else {
                        LogUtil.d("VoIPCallEngine", "register when talking , so do not ent call");
                    }
                }
            }
        });
    }

    //通话状态通知
    public void onCallState(final VoIPCall call) {
        // Events are filtered before use. A null call means a refused call was cleared. If no call
        // is tracked, a non-finished status drops back to NONE. Events for another call id or
        // another remote URI are dropped, as is any event after FINISHED. The checks of the SIP
        // status code come before those of the invite state, so for example a 486 ends an outgoing
        // call whatever the state.
        LogUtil.d("VoIPCallEngine", "notifyCallState:" + (call != null ? call.getId() : "") + " voipCall : " + currentCall + "," + call);
        if (call == null) {
            // Only clearCall(true) passes null, after refuseCall: the call ends as refused.
            finishCall(VoIPCallStatus.CallEndReason.REFUSE);
            return;
        }
        if (currentCall == null) {
            if (callStatus != VoIPCallStatus.CallStatus.FINISHED) {
                callStatus = VoIPCallStatus.CallStatus.NONE;
            }
        } else {
            if (currentCall.getId() != call.getId()) {
                LogUtil.d("VoIPCallEngine", "call id not equals VoIPCALL for id");
                return;
            }
        }
        if (call != null && currentCall != null && !StringUtil.equals(currentCall.getRemoteFull(), call.getRemoteFull())) {
            LogUtil.d("VoIPCallEngine", "call id not equals VoIPCALL for remote full");
            return;
        }
        if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
            LogUtil.d("VoIPCallEngine", "current call status is FINISHED");
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    pjsip_inv_state inviteCode = call.getInviteCode();
                    final pjsip_status_code sipStatusCode = call.getCallStatus();
                    // 503 ends the call as a network cancel. The incoming side also reports a
                    // network failure.
                    if (sipStatusCode == pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE) {
                        finishCall(VoIPCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR);
                        if (isIncoming) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                            param.put("errorcode", VoIPLogWriter.CALLED_NET_FAIL_30S);
                            VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_EVENT, param);
                        }
                    //超时判断
                    } else if (sipStatusCode == pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT) {
                        // 408 returns here without notifying observers.
                        return;
                    } else if (sipStatusCode == pjsip_status_code.PJSIP_SC_BUSY_HERE) {
                        // A busy reply ends only an outgoing call that still exists.
                        if (!isIncoming && null != currentCall) {
                            finishCall(VoIPCallStatus.CallEndReason.BUSY);
                        }
                    } else if (sipStatusCode == pjsip_status_code.PJSIP_SC_NOT_FOUND
                            || sipStatusCode == pjsip_status_code.PJSIP_SC_INTERNAL_SERVER_ERROR
                            || sipStatusCode == pjsip_status_code.PJSIP_SC_TOO_MANY_HOPS
                            || sipStatusCode == pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT
                            || sipStatusCode == pjsip_status_code.PJSIP_SC_FORBIDDEN) {
                        //可能网络异常，稍微再试
                        if (System.currentTimeMillis() - callStartTime < retryWindowSec * 1000) {

                            // The retry waits 3000 ms. Example: a 404 four seconds after dialing
                            // re-sends the same call at about seven seconds, while a 404 after
                            // sixteen seconds ends the call as NOT_FOUND. A 403 instead clears the
                            // call and runs the full register-and-dial path again. Its
                            // startCallIfIdle resets callStartTime, so a 403 retry opens a fresh
                            // 15 s window.
                            VoIPThreadUtils.runOnSipThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callStatus != VoIPCallStatus.CallStatus.FINISHED) {
                                        //3秒后再次呼叫
                                        if (sipStatusCode == pjsip_status_code.PJSIP_SC_FORBIDDEN) {
                                            // 1 clear current call, 2 register & create sip, 3 re call
                                            clearCall(false);
                                            registerAndCall();
                                        } else {
                                            if (currentCall != null) {
                                                currentCall.reCall();
                                            }
                                        }
                                    }
                                }
                            }, 3000);

                        } else {
                            // Zero makes every later elapsed-time comparison fall outside the
                            // window.
                            callStartTime = 0l;
                            finishCall(VoIPCallStatus.CallEndReason.NOT_FOUND);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                            param.put("success", "no");
                            param.put("errorcode", VoIPLogWriter.NO_HEARD);
                            VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, param);
                        }
                    } else if (sipStatusCode == pjsip_status_code.PJSIP_SC_DECLINE) {
                        finishCall(VoIPCallStatus.CallEndReason.DECLINE);
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_EARLY.swigValue()) {
                        callStatus = VoIPCallStatus.CallStatus.CALLING;
                        isEarly = true;
                        hangupLocal = false;
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CALLING.swigValue()) {
                        callStatus = VoIPCallStatus.CallStatus.CALLING;
                        hangupLocal = false;
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                        // On connect the ring tone stops and the call becomes TALKING. Digits
                        // collected before connect are sent as DTMF and then cleared, because
                        // sendDtmf appends them to dialedDigits again. The duration timer then
                        // ticks every 1000 ms into onTick.
                        CallRingtonePlayer.getInstance().stopRing();
                        callStatus = VoIPCallStatus.CallStatus.TALKING;
                        if (!StringUtil.isEmpty(dialedDigits) && call != null) {
                            sendDtmf(dialedDigits);
                            dialedDigits = "";
                        }
                        CallDurationTimer.getInstance().startCounting(VoIPCallEngine.this, 1000L);
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED.swigValue()) {
                        LogUtil.d("VoIPCallEngine", "disconnect:" + isIncoming + ", " + callStatus);
                        // Disconnect with 487 means the remote cancelled. With 200, the call ended
                        // normally: the incoming side, or an outgoing call not hung up locally,
                        // shows that the other side hung up and reports the duration. Any other
                        // code ends the call with CALL_FAILED.
                        if (sipStatusCode == pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED) {
                            CommonUtil.showToast("对方已取消");
                            finishCall(VoIPCallStatus.CallEndReason.THERE_CANCEL);
                        } else if (sipStatusCode == pjsip_status_code.PJSIP_SC_OK) {
                            if (VoIPCallEngine.getInstance().isIncoming()) {
                                CommonUtil.showToast("对方已挂断，通话结束");
                                HashMap<String, String> param = new HashMap<>();
                                param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                param.put("duration", "" + VoIPCallEngine.getInstance().getCallDuration());
                                VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_DURATION_EVENT, param);
                                VoIPLogWriter.reportCallEvent("o_voip_call_finished", param);
                            } else {
                                if (hangupLocal) {
                                    CommonUtil.showToast("通话结束");
                                } else {
                                    CommonUtil.showToast("对方已挂断，通话结束");
                                    HashMap<String, String> param = new HashMap<>();
                                    param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                    param.put("duration", "" + VoIPCallEngine.getInstance().getCallDuration());
                                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_DURATION_EVENT, param);
                                    VoIPLogWriter.reportCallEvent("o_voip_call_finished", param);
                                }
                            }
                            finishCall(VoIPCallStatus.CallEndReason.THERE_HANGUP);
                        } else {
                            finishCall(VoIPCallStatus.CallEndReason.CALL_FAILED);
                        }
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.swigValue()) {
                        callStatus = VoIPCallStatus.CallStatus.CONNECTING;
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_INCOMING.swigValue()) {
                        callStatus = VoIPCallStatus.CallStatus.COMMING;
                    } else if (inviteCode.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_NULL.swigValue()) {
                        callStatus = VoIPCallStatus.CallStatus.NONE;
                    } else {
                        finishCall(VoIPCallStatus.CallEndReason.CALL_FAILED);
                    }
                    LogUtil.d("VoIPCallEngine", "current call status:" + inviteCode + "," + sipStatusCode);
                } catch (Exception e) {
                    LogUtil.e("VoIPCallEngine", "error when notifyCallState", e);
                    finishCall(VoIPCallStatus.CallEndReason.CALL_FAILED);
                }
                // A finished call is not notified here, because finishCall already notifies every
                // observer with a null call.
                if (callStatus != VoIPCallStatus.CallStatus.FINISHED) {
                    //回调
                    for (VoIPActionObserver observer : observers) {
                        observer.notifyCallState(call, callStatus, endReason);
                    }
                }
            }
        });
    }

    //呼叫丢包状态
    public void onRtpTimeout(boolean expired, long currentPkgSize) {
        // Only an expired RTP timeout ends the call, through hangupOnNetError. The outgoing side
        // also reports a network failure.
        if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
            LogUtil.d("VoIPCallEngine", "notifyRtpState already finish");
            return;
        }
        LogUtil.d("VoIPCallEngine", "notifyRtpState: timeout--" + expired + ", currentPkgSize" + currentPkgSize);
        if (expired) {
            hangupOnNetError(VoIPCallStatus.CallEndReason.TALKING_FAILED);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showToast("网络异常，通话中断");
                    if (!isIncoming) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                        param.put("errorcode", VoIPLogWriter.CALL_NET_FAIL_30S);
                        VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_EVENT, param);
                    }
                }
            });
        }
    }

    //RTP错误
    public void onRtpError() {
        if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
            LogUtil.d("VoIPCallEngine", "notifyRtpError already finish");
            return;
        }
        // Any RTP error ends the call through the same path as an expired RTP timeout.
        hangupOnNetError(VoIPCallStatus.CallEndReason.TALKING_FAILED);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast("网络异常，通话中断");
            }
        });
    }

    //呼叫质量
    public void onRtpBad(final long currentPkgSize) {
        // Poor quality only warns and reports a code chosen by call direction; the call continues.
        if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
            LogUtil.d("VoIPCallEngine", "notifyRtpBad already finish");
            return;
        }
        LogUtil.d("VoIPCallEngine", "notifyRtpBad: currentPkgSize:" + currentPkgSize);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast("网络异常，通话质量受影响");
                HashMap<String, String> param = new HashMap<>();
                param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                param.put("errorcode", isIncoming ? VoIPLogWriter.CALLED_NET_BLOCK_15S : VoIPLogWriter.CALL_NET_BLOCK_15S);
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_EVENT, param);
            }
        });
    }

    //通话完成回调
    public void finishCall(final VoIPCallStatus.CallEndReason reason) {
        // The status fields are set on the calling thread, so guards on other threads see FINISHED
        // at once. The UI-thread part stops the ring tone and the timer, cancels the timeout
        // again, clears the call, notifies a copy of the observers with a null call, and then
        // empties the list.
        LogUtil.d("VoIPCallEngine", "finishCall:" + reason);
        cancelCallTimeout();
        callStatus = VoIPCallStatus.CallStatus.FINISHED;
        endReason = reason;
        dialedDigits = "";
        muted = false;
        speakerOn = false;
        isIncoming = false;
        isEarly = false;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //停止铃声
                CallRingtonePlayer.getInstance().stopRing();
                CallDurationTimer.getInstance().stopCounting();
                cancelCallTimeout();
                // clearCall(false) does not call onCallState(null), which would call finishCall
                // again with REFUSE.
                clearCall(false);
                if (observers == null || observers.isEmpty()) {
                    LogUtil.d("VoIPCallEngine", "observers is BLANK");
                    return;
                }
                LogUtil.d("VoIPCallEngine", "notifyCallState notifyFinish:" + observers.size());
                List<VoIPActionObserver> tempObservers = new ArrayList<>();
                for (VoIPActionObserver observer : observers) {
                    tempObservers.add(observer);
                }
                for (VoIPActionObserver observer : tempObservers) {
                    LogUtil.d("VoIPCallEngine", "notify observer " + observer);
                    if (observer != null) {
                        observer.notifyCallState(null, callStatus, reason);
                    }
                }
                // The list is emptied, so every new attempt must add its observers again.
                observers.clear();
            }
        });
    }

    /**
     * Forwards media changes such as audio becoming active; it does not check the status, so it
     * runs even after FINISHED.
     */
    public void onCallMediaState(final VoIPCall call) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VoIPActionObserver observer : observers) {
                    observer.notifyCallMediaState(call);
                }
            }
        });
    }

    /**
     * Vector.remove takes out only the first matching entry. An observer added twice stays
     * registered once.
     */
    public void removeObserver(VoIPActionObserver observer) {
        if (observers == null || observer == null) {
            return;
        }
        LogUtil.d("VoIPCallEngine", "removeObserver:" + observer);
        observers.remove(observer);
    }

    /**
     * Null observers are refused. Duplicates are not checked, so the same observer added twice is
     * notified twice.
     */
    public void addObserver(VoIPActionObserver observer) {
        if (observers == null || observer == null) {
            LogUtil.d("VoIPCallEngine", "addObserver failed" + observer + "，" + observers);
            return;
        }
        LogUtil.d("VoIPCallEngine", "addObserver:" + observer);
        if (observer != null) {
            observers.add(observer);
        }
    }

    //拒绝
    public void refuseCall() {
        // The status becomes FINISHED at once. On the SIP thread the call is refused, or, if
        // refusing throws, finished as REFUSE. cancelCall then clears the call and, through
        // onCallState(null), finishes it as REFUSE.
        LogUtil.d("VoIPCallEngine", "refuseVoIPCall");
        CommonUtil.showToast("已拒绝");
        callStatus = VoIPCallStatus.CallStatus.FINISHED;
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                if (getInstance().getCurrentCall() != null) {
                    try {
                        currentCall.refuseCall();
                    } catch (Exception e) {
                        finishCall(VoIPCallStatus.CallEndReason.REFUSE);
                    }
                }
                getInstance().cancelCall();
            }
        });
    }

    /**
     * Accepts on the SIP thread. With no current call, the NullPointerException is caught and only
     * logged.
     */
    public void answerCall() {
        LogUtil.d("VoIPCallEngine", "answerCall");
        //停止铃声
        CallRingtonePlayer.getInstance().stopRing();
        CallRingtonePlayer.getInstance().resumeRing();
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                try {
                    currentCall.acceptCall();
                } catch (Exception e) {
                    LogUtil.e("VoIPCallEngine", e.getMessage(), e);
                }
            }
        });
    }

    /**
     * A call still ringing out or connecting ends as CANCEL; otherwise the given reason is used.
     */
    private void hangupOnNetError(final VoIPCallStatus.CallEndReason reason) {
        if (callStatus == VoIPCallStatus.CallStatus.CONNECTING || callStatus == VoIPCallStatus.CallStatus.CALLING) {
            //等待电话接通
            hangupInternal(VoIPCallStatus.CallEndReason.CANCEL);
            LogUtil.d("VoIPCallEngine", "hangupVoIPCallWhenNetError : cancel");
        } else {
            hangupInternal(reason);
            LogUtil.d("VoIPCallEngine", "hangupVoIPCallWhenNetError");
        }
    }

    /**
     * The speaker flag is reset first. Service calls are handed to CallControlService. A VoIP call
     * still ringing out or connecting ends as CANCEL, and an answered one ends as NORMAL with a
     * toast.
     */
    public void hangupCall() {
        setSpeakerOn(false);
        if (CallAccountManager.isServiceCall()) {
            CallControlService.getInstance().hangup();
        } else {
            if (callStatus == VoIPCallStatus.CallStatus.CONNECTING || callStatus == VoIPCallStatus.CallStatus.CALLING) {
                //等待电话接通
                hangupInternal(VoIPCallStatus.CallEndReason.CANCEL);
                LogUtil.d("VoIPCallEngine", "hangupVoIPCall : cancel");
            } else {
                hangupInternal(VoIPCallStatus.CallEndReason.NORMAL);
                CommonUtil.showToast("通话结束");
                LogUtil.d("VoIPCallEngine", "hangupVoIPCall : normal");
            }
        }
    }

    /**
     * FINISHED is set synchronously so pending callbacks stop. On the SIP thread, finishCall runs
     * before the hang-up. Its clearCall is posted through the UI thread and back to the SIP
     * thread, so currentCall still exists here and can be hung up unless it is already
     * disconnected.
     */
    private void hangupInternal(final VoIPCallStatus.CallEndReason reason) {
        callStatus = VoIPCallStatus.CallStatus.FINISHED;
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                CallRingtonePlayer.getInstance().stopRing();
                finishCall(reason);
                if (getInstance().getCurrentCall() != null) {
                    try {
                        if (getInstance().getCurrentCall().getInviteCode() != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                            try {
                                currentCall.hungupCall();
                            } catch (Exception e) {
                                LogUtil.e("VoIPCallEngine", e.getMessage(), e);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("VoIPCallEngine", e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Digits are always recorded, so getDialedDigits shows what was typed. They are sent only if a
     * call exists; before connect they wait in dialedDigits until CONFIRMED.
     */
    public void sendDtmf(final String digit) {
        dialedDigits += digit;
        if (CallAccountManager.isServiceCall()) {
            CallControlService.getInstance().sendDtmf(digit);
        } else {
            if (getInstance().getCurrentCall() == null) {
                return;
            }
            VoIPThreadUtils.runOnSipThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        currentCall.dialDtmf(digit);
                    } catch (Exception e) {
                        LogUtil.e("VoIPCallEngine", e.getMessage(), e);
                    }
                }
            });
        }
    }

    public String getDialedDigits() {
        return dialedDigits;
    }

    /**
     * Used when refusing a call. The null-state notification it triggers ends the call as REFUSE.
     */
    public void cancelCall() {
        clearCall(true);
    }

    /**
     * Runs on the SIP thread, where the pjsua call object is deleted. With notifyState true, it
     * then feeds a null call to onCallState.
     */
    private void clearCall(final boolean notifyState) {
        LogUtil.d("VoIPCallEngine", "clearCallIfNeed");
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("VoIPCallEngine", "just clear call");
                if (currentCall != null) {
                    currentCall.delete();
                }
                currentCall = null;
                if (notifyState) {
                    onCallState(null);
                }
            }
        });
    }

    @Override
    public void onTick(final int count) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VoIPActionObserver observer : observers) {
                    observer.notifyCallTimeAction(count);
                }
            }
        });
    }

    /**
     * Does nothing when no digits are stored.
     */
    public void removeLastDigit() {
        if (dialedDigits.length() > 0) {
            dialedDigits = dialedDigits.substring(0, dialedDigits.length() - 1);
        }
    }

    /**
     * The flag flips on the caller's thread. The queued SIP task reads the field when it runs, so
     * two quick toggles both apply the final value.
     */
    public void toggleMute() {
        muted = !muted;
        if (CallAccountManager.isServiceCall()) {
            CallControlService.getInstance().setMute(muted);
        } else {
            VoIPThreadUtils.runOnSipThread(new Runnable() {
                @Override
                public void run() {
                    if (currentCall != null) {
                        currentCall.setMute(muted);
                    }
                }
            });
        }
    }

    /**
     * Only silences or resumes the ring tone player and flips the flag; it does not change
     * AudioManager routing.
     */
    public void toggleSpeaker() {
        LogUtil.d("VoIPCallEngine", "speakerChange: current:" + speakerOn);
        if (speakerOn) {
            CallRingtonePlayer.getInstance().resumeRing();
        } else {
            CallRingtonePlayer.getInstance().silenceRing();
        }
        speakerOn = !speakerOn;
    }

    public VoIPAccount getVoipAccount() {
        return voipAccount;
    }

    public VoIPCall getCurrentCall() {
        return currentCall;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * false resumes the ring tone player and true silences it, the same mapping toggleSpeaker
     * uses.
     */
    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
        if (!speakerOn) {
            CallRingtonePlayer.getInstance().resumeRing();
        } else {
            CallRingtonePlayer.getInstance().silenceRing();
        }
    }

    /**
     * Lets outside code mark an attempt as CALLING, for example before placeCall's lookup returns.
     */
    public void setCalling() {
        callStatus = VoIPCallStatus.CallStatus.CALLING;
    }

    public int getCallTimerCount() {
        return CallDurationTimer.getInstance().getTickCount();
    }

    public long getCallDuration() {
        return CallDurationTimer.getInstance().getElapsedMillis();
    }

    public static VoIPCallStatus.CallEndReason getEndReason() {
        return endReason;
    }

    public static VoIPCallStatus.InitStatus getInitStatus() {
        return initStatus;
    }

    public static VoIPCallStatus.RegStatus getRegStatus() {
        return regStatus;
    }

    public static VoIPCallStatus.CallStatus getCallStatus() {
        return callStatus;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }


    /**
     * COMMING, NONE and FINISHED count as inactive, so an incoming call that is still ringing
     * returns false.
     */
    public boolean isCallActive() {
        return callStatus == VoIPCallStatus.CallStatus.CALLING
                || callStatus == VoIPCallStatus.CallStatus.TALKING
                || callStatus == VoIPCallStatus.CallStatus.CONNECTING;
    }

    /**
     * Called from onIncomingCall with the partner info taken from the new call, when a listener
     * has been set by startOutgoingCall.
     */
    public interface PartnerInfoListener {
        void onPartnerInfo(VoIPMessageUserInfo partnerInfo);
    }

    //判断是呼入，还是呼出

    public boolean isIncoming() {
        return isIncoming;
    }

    /**
     * Read in onCallState when a call disconnects with 200, to choose the end toast and skip the
     * duration report; EARLY and CALLING reset it.
     */
    public void setHangupLocal(boolean hangupLocal) {
        this.hangupLocal = hangupLocal;
    }

    /**
     * The call ended because the other side hung up or cancelled.
     */
    public boolean isRemoteHangup() {
        return callStatus == VoIPCallStatus.CallStatus.FINISHED
                && (endReason == VoIPCallStatus.CallEndReason.THERE_HANGUP || endReason == VoIPCallStatus.CallEndReason.THERE_CANCEL);
    }

    /**
     * A call from the service to this user, tagged "S2P" when its incoming screen was shown.
     */
    public boolean isS2PCall() {
        return "S2P".equals(VoIPLogWriter.CALL_TYPE_SUFFIX);
    }

    /**
     * For calls ended outside this engine, e.g. through CallControlService.
     */
    public void setCallEndReason(VoIPCallStatus.CallEndReason reason) {
        endReason = reason;
    }

    /**
     * doMakeCall attaches this to the partner info of the next outgoing call that has partner
     * info.
     */
    public void setImPlusUserInfo(P2PUserInfo imPlusUserInfo) {
        this.imPlusUserInfo = imPlusUserInfo;
    }

    public P2PUserInfo getImPlusUserInfo() {
        return imPlusUserInfo;
    }
}
