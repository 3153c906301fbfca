/*
 * Runs one SIP voice call at a time on top of the pjsua2 library. A shared manager loads the
 * native library and builds the endpoint, the UDP transport and a single account on the SIP
 * thread. Before each outgoing call it registers that account with the server details, and it
 * dials once registration succeeds. Results come back through the notify and on-callbacks, which
 * update the static init, registration and call statuses and pass events to an observer list on
 * the UI thread. Incoming calls arrive through onIncomingCall and open the ring screen. finishCall
 * is where every path ends, and the connectivity, phone-state and headset receivers all act on the
 * same shared status.
 */
package ctrip.android.call.voip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.ui.CtripDailView;
import ctrip.android.call.ui.CtripVoipActivity;
import ctrip.android.call.ui.CallDialog;
import ctrip.android.call.ui.VoIPReceiveActivity;
import ctrip.android.call.util.CallTrace;
import ctrip.android.call.voip.VoIPCallStatus.CallEndReason;
import ctrip.android.call.voip.VoIPCallStatus.CallStatus;
import ctrip.android.call.voip.VoIPCallStatus.InitStatus;
import ctrip.android.call.voip.VoIPCallStatus.RegStatus;
import ctrip.android.call.util.VoIPThreadUtils;
import ctrip.android.imlib.utils.StringUtils;
import ctrip.base.component.CtripBaseApplication;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
 * Implements DurationListener so CallDurationTimer can deliver ticks to onTick after a call is
 * confirmed. getInstance hands out one shared instance, but the constructor is public. All
 * statuses are static fields, so every instance and every static getter sees the same values.
 */
public class VoIPSipManager implements CallDurationTimer.DurationListener {
    public static boolean sipEnabled;

    /**
     * Created on the SIP thread by initialize and kept afterwards; getEndpoint and direct reads of
     * this public field return the same object.
     */
    public Endpoint endpoint;
    private static VoIPSipManager instance = null;
    /**
     * Set only by the static block; when false, initialize reports failure without creating any
     * native object.
     */
    private static boolean libLoaded = false;
    /**
     * Passed to each outgoing VoIPCall through setHeatTime in doMakeCall.
     */
    private static int heatTime = 20;
    /**
     * Becomes true only after the account exists and the three broadcast receivers are registered.
     * After that, initialize just reports success again, so the native setup and receiver
     * registration do not repeat.
     */
    private static boolean initialized = false;
    /**
     * The init, registration and call statuses below are static and read by the static getters;
     * only onInitFinished writes initStatus and only onRegStatus writes regStatus.
     */
    private static InitStatus initStatus = null;
    private static RegStatus regStatus = null;
    private static CallStatus callStatus = null;
    private static CallEndReason callEndReason = null;
    /**
     * User part of the registered identity, set by modifyAccount; placeCall refuses to dial a
     * number equal to it.
     */
    private static String localAccount = "";
    /**
     * Built by startCall as sip:number@domain from the model's domain.
     */
    private static String remoteUri = "";
    /**
     * A Vector, so single adds and removes are synchronized. onInitFinished and finishCall iterate
     * over a copy, which lets observers such as the adapter in initAccount remove themselves
     * during notifyInitState without breaking the loop.
     */
    private Vector<VoIPActionObserver> observers = new Vector<>();
    private String calleeNumber;
    private String calleeDomain;
    private final int maxCalls = 5;
    /**
     * Set by startCall; when true, placeCall starts the ringtone for the outgoing dial.
     */
    private boolean needFloatView;
    private EpConfig epConfig;
    /**
     * Held in a field so the Java writer object stays reachable while the native logger keeps
     * calling it.
     */
    private VoIPLogWriter logWriter;
    private TransportConfig transportConfig;
    /**
     * The one account, created by getOrCreateAccount and reused by every modifyAccount call.
     */
    private VoIPAccount account;
    /**
     * Digits typed for the call. At CONFIRMED, notifyCallState sends them as DTMF and empties the
     * field, and finishCall also resets it.
     */
    private String dialedDigits = "";
    /**
     * Set when the invite reaches EARLY. If the dial timer then fires, the call ends as
     * CALL_TIMEOUT instead of CANCEL_WHEN_NET_ERROR.
     */
    private boolean calleeRinging;
    /**
     * Partner details for the outgoing call. A null value makes startCall tag logging P2S, and a
     * non-null name becomes the quoted display name in modifyAccount.
     */
    private VoIPMessageUserInfo partnerInfo;
    /**
     * Server settings from startCall. The startCallSequence adapter reads them to register, so
     * startCall must set them before the sequence runs.
     */
    private CtripVoIPAccountModel accountModel;
    /**
     * Set by placeCall. notifyCallState retries some failures only while less than reCallWaitSec
     * seconds have passed since this time. Example: with 15 s, a 404 arriving 9000 ms after
     * placeCall is retried, and one at 16000 ms ends the call as NOT_FOUND.
     */
    private long callStartTime = 0L;
    /**
     * At most one call is held. placeCall and onIncomingCall refuse a second call while this is
     * set, and clearCallInternal deletes and nulls it on the SIP thread.
     */
    private VoIPCall currentCall;
    private long rtpCheckTime = 0L;
    /**
     * The user's speaker choice. toggleSpeaker flips it, the headset receiver reads it on unplug,
     * and placeCall and finishCall reset it to false.
     */
    private boolean speakerOn = false;
    /**
     * Mute flag applied by toggleMute to the current call; finishCall resets it to false.
     */
    private boolean muted = false;
    /**
     * True only from onIncomingCall until finishCall. It selects the callee-side branches, toasts
     * and trace error codes.
     */
    private boolean incoming = false;
    /**
     * Each startCallSequence sets a fresh UUID. The adapter from an earlier sequence compares its
     * captured copy with this field and ignores its callbacks once a newer sequence has started.
     */
    private String callSequenceId = "";
    /**
     * Set by startCtripVoipActivity and passed again when the floating dial view reopens the call
     * screen.
     */
    private String activitySequenceId = "";
    /**
     * Registration expiry in seconds, given to AccountRegConfig when the account is first created;
     * 900 s is 15 minutes.
     */
    private static int timeoutInSec = 900;
    /**
     * Seconds a dial or an unanswered incoming call may last before startCallTimeoutTimer ends it;
     * 30 becomes 30000 ms for the timer.
     */
    private static int makeCallTimeoutSec = 30;
    /**
     * Length of the retry window in notifyCallState, counted from callStartTime; 15 s is compared
     * as 15000 ms.
     */
    private static int reCallWaitSec = 15;

    static {
        // Runs once when the class loads. Catching Throwable also covers UnsatisfiedLinkError,
        // which is an Error and not an Exception, so a missing native library leaves libLoaded
        // false instead of failing class loading.
        try {
            System.loadLibrary("pjsua2");
            libLoaded = true;
        } catch (Throwable e) {
            libLoaded = false;
        }
        // Every static status starts at its idle value: INIT, NONE, NONE and NORMAL.
        initialized = false;
        initStatus = InitStatus.INIT;
        regStatus = RegStatus.NONE;
        callStatus = CallStatus.NONE;
        callEndReason = CallEndReason.NORMAL;
        localAccount = "";
        remoteUri = "";
    }

    public VoIPSipManager() {
    }

    /**
     * Synchronized, so threads that call this together still get the same instance.
     */
    public static synchronized VoIPSipManager getInstance() {
        if (instance == null) {
            instance = new VoIPSipManager();
        }

        return instance;
    }

    /**
     * Adds the observer before queuing the work, so the observer receives the notifyInitState this
     * call produces. Setup runs on the SIP thread in a fixed order: create, register threads,
     * init, transport, start, codec check, account. Each failure path reports false through
     * onInitFinished and returns with initialized still false.
     */
    public void initialize(VoIPActionObserver observer) {
        this.addObserver(observer);
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                // Setup already finished, so success is reported again without creating anything.
                if (VoIPSipManager.initialized) {
                    VoIPSipManager.this.onInitFinished(true);
                } else if (!VoIPSipManager.libLoaded) {
                    VoIPSipManager.this.onInitFinished(false);
                } else {
                    LogUtil.d("start config VoIP");
                    // An Endpoint left by an earlier failed attempt is reused; libCreate still
                    // runs on every attempt that gets this far.
                    if (VoIPSipManager.this.endpoint == null) {
                        VoIPSipManager.this.endpoint = new Endpoint();
                    }

                    try {
                        VoIPSipManager.this.endpoint.libCreate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        VoIPSipManager.this.onInitFinished(false);
                        return;
                    }

                    try {
                        // Registers the SIP thread and the main thread with the native library. A
                        // failure here is only logged, and setup continues.
                        VoIPSipManager.this.endpoint.libRegisterThread("voip_thread");
                        VoIPSipManager.this.endpoint.libRegisterThread(Looper.getMainLooper().getThread().getName());
                        LogUtil.d("registered thread");
                    } catch (Exception e) {
                        LogUtil.e("error when register thread", e);
                    }

                    VoIPSipManager.this.epConfig = new EpConfig();
                    // Level 5 for both the custom writer and the console output.
                    VoIPSipManager.this.epConfig.getLogConfig().setLevel(5L);
                    VoIPSipManager.this.epConfig.getLogConfig().setConsoleLevel(5L);
                    VoIPSipManager.this.logWriter = new VoIPLogWriter();
                    VoIPSipManager.this.epConfig.getLogConfig().setWriter(VoIPSipManager.this.logWriter);
                    // Clears only the carriage-return and newline bits of the decor mask and keeps
                    // every other bit, so each line reaches the writer without trailing line
                    // breaks.
                    VoIPSipManager.this.epConfig.getLogConfig().setDecor(VoIPSipManager.this.epConfig.getLogConfig().getDecor() & ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));
                    UaConfig uaConfig = VoIPSipManager.this.epConfig.getUaConfig();
                    // Lets the native agent hold up to 8 calls, although this manager keeps only
                    // one currentCall.
                    uaConfig.setMaxCalls(8L);
                    LogUtil.d("max calls:" + uaConfig.getMaxCalls());
                    uaConfig.setUserAgent("Travelia VoIP Android 1.0");

                    try {
                        // libInit must follow the config above and come before transportCreate and
                        // libStart; a failure here stops setup.
                        VoIPSipManager.this.endpoint.libInit(VoIPSipManager.this.epConfig);
                    } catch (Exception e) {
                        VoIPSipManager.this.onInitFinished(false);
                        LogUtil.e("voip lib config error", e);
                        return;
                    }

                    try {
                        VoIPSipManager.this.transportConfig = new TransportConfig();
                        // A single UDP transport with default settings carries all SIP signalling.
                        VoIPSipManager.this.endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, VoIPSipManager.this.transportConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        VoIPSipManager.this.onInitFinished(false);
                        LogUtil.e("voip lib config error", e);
                        return;
                    }

                    try {
                        VoIPSipManager.this.endpoint.libStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("voip lib start error", e);
                        VoIPSipManager.this.onInitFinished(false);
                        return;
                    }

                    try {
                        // Codecs are only listed to the log, but an error while reading them still
                        // counts as init failure.
                        CodecInfoVector codecs = VoIPSipManager.this.endpoint.codecEnum();

                        for (int i = 0; i < codecs.size(); ++i) {
                            CodecInfo codec = codecs.get(i);
                            LogUtil.d("codec:" + codec.getCodecId() + "," + codec.getPriority());
                        }
                    } catch (Exception e) {
                        LogUtil.e("read codec error", e);
                        e.printStackTrace();
                        VoIPSipManager.this.onInitFinished(false);
                        return;
                    }

                    try {
                        // Creates the account with a placeholder identity; modifyAccount later
                        // replaces its URIs, credentials and proxy.
                        VoIPSipManager.this.account = getInstance().getOrCreateAccount();
                    } catch (Exception e) {
                        LogUtil.e("error when config voip account", e);
                        VoIPSipManager.this.onInitFinished(false);
                        return;
                    }

                    if (VoIPSipManager.this.account == null) {
                        LogUtil.e("error when config voip account : voipAccount is null");
                        VoIPSipManager.this.onInitFinished(false);
                    } else {
                        // Reached only on the first successful setup, because later calls stop at
                        // the initialized check. Each receiver is therefore registered once.
                        VoIPSipManager.this.registerNetworkReceiver();
                        VoIPSipManager.this.registerPhoneStateReceiver();
                        VoIPSipManager.this.registerHeadsetReceiver();
                        VoIPSipManager.initialized = true;
                        LogUtil.d("config account");
                        // Success is reported 1000 ms later on the SIP thread, while every failure
                        // above is reported at once.
                        VoIPThreadUtils.runOnSipThread(new Runnable() {
                            public void run() {
                                VoIPSipManager.this.onInitFinished(true);
                            }
                        }, 1000L);
                    }

                }
            }
        });
    }

    /**
     * Returns the existing account, or builds one whose id URI is sip:localhost and whose
     * registration timeout is timeoutInSec. If create throws, initialize catches the exception as
     * an init failure.
     */
    private VoIPAccount getOrCreateAccount() {
        VoIPAccount result;
        if (this.account != null) {
            result = this.account;
        } else {
            AccountConfig config = new AccountConfig();
            config.setIdUri("sip:localhost");
            AccountRegConfig regConfig = new AccountRegConfig();
            regConfig.setTimeoutSec(timeoutInSec);
            config.setRegConfig(regConfig);
            this.account = new VoIPAccount(config);
            this.account.create(config);
            result = this.account;
        }

        return result;
    }

    public VoIPAccount getAccount() {
        return this.account;
    }

    public VoIPCall getCurrentCall() {
        return this.currentCall;
    }

    /**
     * Rewrites the account's identity, registrar, credentials and outbound proxy, then starts
     * registration. REGING is reported before anything changes. Example: user 1001, domain dom,
     * proxy prx, port 5060 and name Ann give the id URI "Ann" <sip:1001@dom:5060> and the
     * registrar "Ann" <sip:1001@prx:5060>.
     */
    public void modifyAccount(final String user, final String domain, final String proxy, final String port, final String authUser, final String password, final VoIPMessageUserInfo userInfo) {
        LogUtil.d("modifyVoIPAccount in thred:" + Thread.currentThread().getName() + user + "," + proxy + "," + port + "," + authUser);
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                // Stored first, so placeCall's call-to-self check uses the new user even if the
                // modification below throws.
                VoIPSipManager.localAccount = user;

                try {
                    VoIPSipManager.this.onRegStatus(RegStatus.REGING, "registing");
                    VoIPAccount voipAccount = VoIPSipManager.this.getAccount();
                    // Changes the account's own config object in place and passes it back to
                    // modify.
                    AccountConfig config = voipAccount.cfg;
                    String displayName = "";
                    if (userInfo != null) {
                        // The display name is wrapped in double quotes. With no userInfo it stays
                        // empty, and the URIs then begin with a space before the angle bracket.
                        displayName = "\"" + userInfo.name + "\"";
                    }

                    config.setIdUri(displayName + " <sip:" + user + "@" + domain + ":" + port + ">");
                    config.getRegConfig().setRegistrarUri(displayName + " <sip:" + user + "@" + proxy + ":" + port + ">");
                    LogUtil.d(config.getRegConfig().getRegistrarUri());
                    AuthCredInfoVector authCreds = config.getSipConfig().getAuthCreds();
                    // Old credentials are removed each time, so repeated registrations do not add
                    // duplicates. An empty authUser leaves no credentials at all.
                    authCreds.clear();
                    if (!TextUtils.isEmpty(authUser)) {
                        // Realm "*" answers a challenge from any realm, and data type 0 marks the
                        // password as plain text.
                        authCreds.add(new AuthCredInfo("Digest", "*", authUser, 0, password));
                    }

                    StringVector proxies = config.getSipConfig().getProxies();
                    proxies.clear();
                    // An empty proxy leaves the outbound proxy list empty. proxy must not be null,
                    // or length() throws and the outer catch reports REG_FAILED.
                    if (proxy.length() != 0) {
                        proxies.add("sip:" + proxy + ":" + port);
                    }

                    config.setNatConfig(config.getNatConfig());
                    voipAccount.modify(config);

                    try {
                        // A failure to start registration is only logged. REG_FAILED is reported
                        // only when one of the earlier steps throws.
                        voipAccount.setRegistration(true);
                    } catch (Exception e) {
                        LogUtil.e("error when setRegistration:" + e.getMessage(), e);
                    }
                } catch (Exception e) {
                    LogUtil.e("error when modify account:" + e.getMessage(), e);
                    VoIPSipManager.this.onRegStatus(RegStatus.REG_FAILED, e.getMessage());
                }

            }
        });
    }

    /**
     * Sets CALLING before any native work, so handlers that stop at FINISHED treat the new call as
     * live from now on. The callee details stored here are read later by the sequence callbacks.
     * model must not be null, because its domain is read at once.
     */
    public void startCall(final CtripVoIPAccountModel model, final String number, final String digits, final VoIPMessageUserInfo info, final VoIPActionObserver observer, boolean floatView) {
        callStatus = CallStatus.CALLING;
        // Clears any dial timeout left over from an earlier call before the new attempt starts.
        this.cancelCallTimeout();
        if (observer != null) {
            this.addObserver(observer);
        }

        remoteUri = "sip:" + number + "@" + model.domain;
        this.accountModel = model;
        this.calleeNumber = number;
        this.dialedDigits = digits;
        this.partnerInfo = info;
        this.calleeDomain = model.domain;
        this.needFloatView = floatView;
        // Tags later log lines and traces: P2P when partner info is given, otherwise P2S.
        if (info == null) {
            VoIPLogWriter.CALL_TYPE_SUFFIX = "P2S";
        } else {
            VoIPLogWriter.CALL_TYPE_SUFFIX = "P2P";
        }

        this.startCallSequence();
    }

    /**
     * Registers without dialing. Once init succeeds, the model's voipID serves as both user and
     * auth user. The one-shot adapter removes itself whether init succeeded or failed.
     */
    public void initAccount(final CtripVoIPAccountModel model, VoIPActionObserver observer, final VoIPMessageUserInfo userInfo) {
        if (observer != null) {
            this.addObserver(observer);
        }

        getInstance().initialize(new VoIPActionAdapter() {
            public void notifyInitState(boolean status) {
                LogUtil.d("config status:" + status);
                if (status) {
                    getInstance().modifyAccount(model.voipID, model.domain, model.proxy, model.proxyPort, model.voipID, model.password, userInfo);
                }

                getInstance().removeObserver(this);
            }
        });
    }

    /**
     * Same one-shot pattern as initAccount, with fixed values, port 5060 and no partner info.
     */
    public void test() {
        getInstance().initialize(new VoIPActionAdapter() {
            public void notifyInitState(boolean status) {
                LogUtil.d("config status:" + status);
                if (status) {
                    VoIPSipManager.this.modifyAccount("test", "test", "test", "5060", "test", "test", null);
                }

                getInstance().removeObserver(this);
            }
        });
    }

    /**
     * Links the two asynchronous steps of an outgoing call: init success leads to modifyAccount,
     * and REG_SUCCESS leads to placeCall on the SIP thread. The adapter stays in the observer list
     * until finishCall clears it. A later REG_SUCCESS in the same sequence reaches placeCall
     * again, where the currentCall check stops a second dial.
     */
    private void startCallSequence() {
        this.cancelCallTimeout();
        // A new id for this attempt. Example: a 403 retry calls this method again, so the first
        // attempt's adapter, still in the list, fails the id check and ignores later events.
        this.callSequenceId = UUID.randomUUID().toString();
        final String sequenceId = this.callSequenceId;
        this.initialize(new VoIPActionAdapter() {
            public void notifyInitState(boolean status) {
                LogUtil.d("has notifyInitState:" + status);
                if (!StringUtil.equalsIgnoreCase(VoIPSipManager.this.callSequenceId, sequenceId)) {
                    LogUtil.d("notifyInitState call sequenceid not equals:" + status);
                } else if (status && VoIPSipManager.callStatus != CallStatus.FINISHED) {
                    VoIPSipManager.getInstance().modifyAccount(VoIPSipManager.this.accountModel.voipID, VoIPSipManager.this.accountModel.domain, VoIPSipManager.this.accountModel.proxy, VoIPSipManager.this.accountModel.proxyPort, VoIPSipManager.this.accountModel.voipID, VoIPSipManager.this.accountModel.password, VoIPSipManager.this.partnerInfo);
                }

            }

            public void notifyRegState(RegStatus status, String message) {
                LogUtil.d("has notifyRegState:" + status);
                if (!StringUtil.equalsIgnoreCase(VoIPSipManager.this.callSequenceId, sequenceId)) {
                    LogUtil.d("notifyRegState call sequenceid not equals:" + status);
                } else if (status == RegStatus.REG_SUCCESS && VoIPSipManager.callStatus != CallStatus.FINISHED) {
                    VoIPThreadUtils.runOnSipThread(new Runnable() {
                        public void run() {
                            VoIPSipManager.this.placeCall(VoIPSipManager.this.calleeNumber, VoIPSipManager.this.calleeDomain, VoIPSipManager.this.dialedDigits, VoIPSipManager.this.partnerInfo);
                        }
                    });
                }

            }
        });
    }

    /**
     * The checks run in order: an existing call wins, then a FINISHED status, then a call to one's
     * own number, which ends the call as CALL_FAILED. The first two checks run again on the SIP
     * thread, because the status or the call can change before the queued task runs.
     */
    private void placeCall(final String number, final String domain, String digits, final VoIPMessageUserInfo info) {
        if (this.currentCall != null) {
            LogUtil.d("a call is talking");
        } else if (callStatus == CallStatus.FINISHED) {
            LogUtil.d("call is arleady finished");
        } else if (TextUtils.equals(number, localAccount)) {
            LogUtil.d("call to self is not allowed!");
            this.finishCall(CallEndReason.CALL_FAILED);
        } else {
            LogUtil.d("make call:" + number);
            this.dialedDigits = digits;
            // Start of the retry window that notifyCallState measures against reCallWaitSec.
            this.callStartTime = System.currentTimeMillis();
            this.speakerOn = false;
            this.dialedDigits = digits;
            this.calleeNumber = number;
            this.partnerInfo = info;
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    // Ringback plays only for the floating-view flow, and only if the call is not
                    // already TALKING when the UI task runs.
                    if (VoIPSipManager.callStatus != CallStatus.TALKING && VoIPSipManager.this.needFloatView) {
                        CallRingtonePlayer.getInstance().startRing();
                    }

                }
            });
            VoIPThreadUtils.runOnSipThread(new Runnable() {
                public void run() {
                    if (VoIPSipManager.this.currentCall != null) {
                        LogUtil.d("a call is talking");
                    } else if (VoIPSipManager.callStatus == CallStatus.FINISHED) {
                        LogUtil.d("a call is finished");
                    } else {
                        // The makeCallTimeoutSec timer is armed before dialing, so a dial that
                        // never progresses still ends when it fires.
                        VoIPSipManager.this.startCallTimeoutTimer();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                LogUtil.d("close speaker");
                                LogUtil.d("start a new call:" + VoIPSipManager.this.speakerOn);
                            }
                        });
                        VoIPSipManager.this.doMakeCall(number, domain, info);
                    }

                }
            });
        }
    }

    private void doMakeCall(String number, String domain, VoIPMessageUserInfo info) {
        // Id -1 asks the library for a new outgoing call on the account. currentCall is set before
        // makeCall, so when dialing throws, finishCall still finds the object and clears it.
        this.currentCall = new VoIPCall(this.account, -1);
        this.currentCall.setHeatTime(heatTime);
        this.incoming = false;
        this.calleeRinging = false;

        try {
            this.currentCall.makeCall("sip:" + number + "@" + domain, info);
            callStatus = CallStatus.CALLING;
        } catch (Exception e) {
            LogUtil.e("make call failed:" + e.getMessage(), e);
            String type = info == null ? "P2S" : "P2P";
            HashMap<String, String> map = new HashMap<>();
            map.put("type", type);
            map.put("errorcode", e.getMessage());
            CallTrace.logTrace("o_voip_call_fail", map);
            this.finishCall(CallEndReason.CALL_FAILED);
        }

    }

    /**
     * Acts on connectivity changes only while a call is TALKING and a network is available. It
     * sends a re-INVITE on the SIP thread so the call continues over the new network. On a network
     * other than WIFI it also shows a dialog: the first listener passed to it hangs up, and the
     * second is null.
     */
    private void registerNetworkReceiver() {
        LogUtil.d("add network reciever");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context rather than an activity, so it keeps receiving
        // after call screens close.
        CtripBaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (NetworkStateUtil.checkNetworkState() && VoIPSipManager.getCallStatus() == CallStatus.TALKING) {
                    LogUtil.d("network changed, reinvite!");
                    VoIPThreadUtils.runOnSipThread(new Runnable() {
                        public void run() {
                            try {
                                // CallOpParam(true) builds default options for the re-INVITE;
                                // failures are logged and the call is left as it is.
                                VoIPSipManager.getInstance().getCurrentCall().reinvite(new CallOpParam(true));
                            } catch (Exception e) {
                                LogUtil.e("error when reinvite", e);
                                e.printStackTrace();
                            }

                        }
                    });
                    // The dialog needs a foreground activity; without one, only an error is logged
                    // and the call continues.
                    if (!"WIFI".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                        Activity currentActivity = CtripBaseApplication.getInstance().getCurrentActivity();
                        if (currentActivity != null) {
                            CallDialog dialog = new CallDialog(CtripBaseApplication.getInstance().getCurrentActivity());
                            dialog.show("当前为移动网络，通话会产生手机流量，是否继续进行通话？", "取消", "继续", new View.OnClickListener() {
                                public void onClick(View view) {
                                    VoIPSipManager.this.hangupCall();
                                }
                            }, null);
                        } else {
                            LogUtil.e("current activity is null!");
                        }
                    }
                }

            }
        }, filter);
    }

    /**
     * Adjusts the speakerphone when a headset is plugged in or removed during a call. Outside a
     * call, or for a broadcast without the state extra, nothing changes.
     */
    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        CtripBaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                AudioManager audioManager = (AudioManager) CtripBaseApplication.getInstance().getSystemService("audio");
                LogUtil.d("headset state change : " + VoIPSipManager.callStatus);
                // Only CALLING, TALKING, CONNECTING and COMMING get here; NONE and FINISHED are
                // skipped.
                if (VoIPSipManager.callStatus != CallStatus.FINISHED && VoIPSipManager.callStatus != CallStatus.NONE && intent.hasExtra("state")) {
                    // State 0 means unplugged: the speakerphone comes back only if the user had
                    // chosen speaker. State 1 means plugged in: the speakerphone is always turned
                    // off.
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (VoIPSipManager.this.isSpeakerOn()) {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        audioManager.setSpeakerphoneOn(false);
                    }
                }

            }
        }, filter);
    }

    /**
     * Registration runs on the UI thread. Each PHONE_STATE broadcast replaces the previously attached
     * PhoneStateListener with a new one for call-state changes.
     */
    private void registerPhoneStateReceiver() {
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PHONE_STATE");
                CtripBaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
                    private PhoneStateListener activeListener;

                    public void onReceive(Context context, Intent intent) {
                        // Looked up from the receiving context on every broadcast.
                        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // Without this detach, every broadcast would add another listener, and one
                        // cellular call would end the VoIP call once for each listener.
                        if (this.activeListener != null) {
                            telephonyManager.listen(this.activeListener, PhoneStateListener.LISTEN_NONE);
                        }
                        PhoneStateListener listener = new PhoneStateListener() {
                            public void onCallStateChanged(int state, String incomingNumber) {
                                LogUtil.d("telphone state change : " + state + ", " + VoIPSipManager.callStatus);
                                // The callback's state argument is ignored, and the current state
                                // is read from TelephonyManager instead. This happens only while a
                                // VoIP call is neither NONE nor FINISHED.
                                if (VoIPSipManager.callStatus != CallStatus.FINISHED && VoIPSipManager.callStatus != CallStatus.NONE && telephonyManager != null) {
                                    switch (telephonyManager.getCallState()) {
                                    // A cellular call arriving ends the VoIP call. A ringing
                                    // incoming VoIP call is refused, an outgoing dial is cancelled,
                                    // and a call in progress ends as INTERRUPT. The errorcode
                                    // "stopcalled" marks the callee side, and "stopcall" marks the
                                    // caller side.
                                    case TelephonyManager.CALL_STATE_RINGING:
                                        CommonUtil.showToast("通话被其它应用中断");
                                        if (VoIPSipManager.this.incoming) {
                                            if (VoIPSipManager.callStatus == CallStatus.CALLING) {
                                                HashMap<String, String> callMap = new HashMap<>();
                                                callMap.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                                callMap.put("errorcode", "stopcalled");
                                                CallTrace.logTrace("o_voip_call_stop", callMap);
                                            }

                                            if (VoIPSipManager.callStatus == CallStatus.TALKING) {
                                                VoIPSipManager.this.hangupWithReason(CallEndReason.INTERRUPT);
                                                HashMap<String, String> talkingMap = new HashMap<>();
                                                talkingMap.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                                talkingMap.put("errorcode", "stopcalled");
                                                CallTrace.logTrace("o_voip_calling_stop", talkingMap);
                                            } else {
                                                VoIPSipManager.this.refuseCall();
                                            }
                                        } else {
                                            // The stop trace is written only while CALLING.
                                            // Example: an outgoing call in CONNECTING is cancelled
                                            // with CANCEL but without this trace.
                                            if (VoIPSipManager.callStatus == CallStatus.CALLING) {
                                                HashMap<String, String> callMap = new HashMap<>();
                                                callMap.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                                callMap.put("errorcode", "stopcall");
                                                CallTrace.logTrace("o_voip_call_stop", callMap);
                                            }

                                            if (VoIPSipManager.callStatus == CallStatus.TALKING) {
                                                VoIPSipManager.this.hangupWithReason(CallEndReason.INTERRUPT);
                                                HashMap<String, String> talkingMap = new HashMap<>();
                                                talkingMap.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                                talkingMap.put("errorcode", "stopcall");
                                                CallTrace.logTrace("o_voip_calling_stop", talkingMap);
                                            } else {
                                                VoIPSipManager.this.hangupWithReason(CallEndReason.CANCEL);
                                            }
                                        }
                                    // Off-hook and idle states do nothing, and the ringing case
                                    // falls through into this empty default.
                                    default:
                                    }
                                }
                            }
                        };
                        this.activeListener = listener;
                        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }, filter);
            }
        });
    }

    /**
     * Schedules the dial timeout on the UI thread through CallDurationTimer; cancelCallTimeout,
     * called by startCall, startCallSequence and finishCall, clears it. When the timer fires and
     * the call is not TALKING, the native call is hung up and the call ends. An incoming call ends
     * as CALL_TIMEOUT with a toast. An outgoing call ends as CALL_TIMEOUT if the callee was
     * ringing, and otherwise as CANCEL_WHEN_NET_ERROR.
     */
    private void startCallTimeoutTimer() {
        LogUtil.d("set time out");
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                CallDurationTimer.getInstance().scheduleTimeout(VoIPSipManager.makeCallTimeoutSec * 1000, new CallDurationTimer.TimeoutListener() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d("makeCall time out check");
                        // A call that reached TALKING before the timer fired is left alone.
                        if (VoIPSipManager.callStatus != CallStatus.TALKING) {
                            if (VoIPSipManager.this.currentCall != null) {
                                VoIPSipManager.this.currentCall.hungupCallTimeout();
                            }

                            LogUtil.d("makeCall time is out!");
                            // incoming is read before finishCall resets it, so this picks the
                            // callee branch correctly.
                            if (VoIPSipManager.this.incoming) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    public void run() {
                                        CommonUtil.showToast("网络异常，无法接听");
                                    }
                                });
                                VoIPSipManager.this.finishCall(CallEndReason.CALL_TIMEOUT);
                            } else {
                                VoIPSipManager.this.finishCall(VoIPSipManager.this.calleeRinging ? CallEndReason.CALL_TIMEOUT : CallEndReason.CANCEL_WHEN_NET_ERROR);
                                if (VoIPSipManager.this.isIncoming()) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                    map.put("errorcode", "callednetfail");
                                    CallTrace.logTrace("o_voip_call_timeout", map);
                                } else {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                    map.put("errorcode", "callnetfail");
                                    CallTrace.logTrace("o_voip_call_timeout", map);
                                }
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Failures are only logged, so callers such as finishCall go on with the rest of their
     * cleanup.
     */
    private void cancelCallTimeout() {
        try {
            CallDurationTimer.getInstance().cancelTimeout();
        } catch (Exception e) {
            LogUtil.e("clear time out error", e);
        }

    }

    /**
     * Accepts a new call only when none exists and no outgoing dial is CALLING; any other call is
     * rejected as busy through hungupCallWhenBusy. An accepted call becomes COMMING, is answered
     * provisionally with ringCall and is announced to observers on the UI thread. It is also
     * covered by the dial timer and shown on the ring screen.
     */
    public void onIncomingCall(final VoIPCall call) {
        // A call in CONNECTING or TALKING with currentCall still set is also rejected, through the
        // currentCall check.
        if (this.currentCall == null && callStatus != CallStatus.CALLING) {
            LogUtil.d("start actct incoming call");
            this.currentCall = call;
            callStatus = CallStatus.COMMING;
            this.incoming = true;
            this.calleeRinging = false;

            try {
                this.currentCall.ringCall();
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                        while (iterator.hasNext()) {
                            VoIPActionObserver observer = iterator.next();
                            observer.notifyIncomingCall(call);
                        }

                    }
                });
            } catch (Exception e) {
                LogUtil.e("Error when answer", e);
            }

            // The timer and the ring screen start even when ringCall throws, because the catch
            // above only logs.
            this.startCallTimeoutTimer();
            this.showRingActivity();
        } else {
            call.hungupCallWhenBusy(call);
            LogUtil.d("already existed call");
        }
    }

    /**
     * With no foreground activity, the home screen is launched first and the ring screen is
     * started in a new task: FLAG_ACTIVITY_NEW_TASK, which an application context needs to start
     * an activity.
     */
    public void showRingActivity() {
        if (this.currentCall == null) {
            LogUtil.d("current voip call is null");
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    Activity currentActivity = CtripBaseApplication.getInstance().getCurrentActivity();
                    Intent intent;
                    if (currentActivity != null) {
                        intent = new Intent(currentActivity, VoIPReceiveActivity.class);
                    } else {
                        // The home activity class comes from Bus.callData and is started first in
                        // a new task; the ring screen then follows, also with a new-task flag.
                        Intent homeIntent = new Intent(CtripBaseApplication.getInstance().getApplicationContext(), (Class) Bus.callData(null, "home/GET_HOME_CLASSNAME"));
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CtripBaseApplication.getInstance().startActivity(homeIntent);
                        intent = new Intent(CtripBaseApplication.getInstance().getApplicationContext(), VoIPReceiveActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (intent != null) {
                        // With partner info, the screen shows the partner's name, or a masked user
                        // id when the name is empty, and logging is tagged P2P. Without partner
                        // info, a fixed avatar, name and tip text are shown and logging is tagged
                        // S2P.
                        if (VoIPSipManager.this.currentCall != null && VoIPSipManager.this.currentCall.getPartenerInfo() != null) {
                            VoIPLogWriter.CALL_TYPE_SUFFIX = "P2P";
                            intent.putExtra("extra_name", StringUtil.isEmpty(VoIPSipManager.this.currentCall.getPartenerInfo().name) ? CallAccountManager.maskName(VoIPSipManager.this.currentCall.getPartenerInfo().userId) : VoIPSipManager.this.currentCall.getPartenerInfo().name);
                            intent.putExtra("extra_avatar", VoIPSipManager.this.currentCall.getPartenerInfo().avatar);
                        } else {
                            VoIPLogWriter.CALL_TYPE_SUFFIX = "S2P";
                            intent.putExtra("extra_avatar", "drawable://1442971702");
                            intent.putExtra("extra_name", "Travelia官方客服邀请您语音通话");
                            intent.putExtra("need_show_asset", true);
                            intent.putExtra("extra_tips", "解决问题，保障出行");
                        }

                        if (currentActivity != null) {
                            LogUtil.d("current activity is here");
                            currentActivity.startActivity(intent);
                        } else {
                            LogUtil.d("no activity is here");
                            CtripBaseApplication.getInstance().startActivity(intent);
                        }

                        LogUtil.d("start ring activity");
                    }
                }
            });
        }
    }

    /**
     * Reads the "type" field of the data JSON. Type "0" carries partner info, which is stored on
     * the account, and other types are not acted on. A parse error is only logged, and the data is
     * still forwarded.
     */
    public void notifyComingData(String number, final String data) {
        LogUtil.d("notifyCommingData:" + number + "," + data);

        try {
            String type = JSON.parseObject(data).getString("type");
            // Type "0" data is stored on the account even when the number check below then drops
            // the forwarding.
            if ("0".equals(type)) {
                VoIPMessageUserInfo info = (VoIPMessageUserInfo) JsonUtils.parse(data, VoIPMessageUserInfo.class);
                this.account.setCurrentPartenerInfo(info);
            } else if ("1".equals(type)) {
                // type 1 needs no handling here
            }
        } catch (Exception e) {
            LogUtil.e("error when parse comming data:" + e.getMessage(), e);
        }

        // With no current call, data from any number is forwarded. Example: during a call to
        // number A, data from number B reaches no observer.
        if (this.currentCall != null && !StringUtil.equals(this.currentCall.getNumberFull(), number)) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                if (VoIPSipManager.this.observers != null) {
                    Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                    while (iterator.hasNext()) {
                        VoIPActionObserver observer = iterator.next();
                        observer.notifyComingData(data);
                    }
                }

            }
        });
    }

    /**
     * Stores the status at once, then notifies observers on the UI thread. A failure ends the call
     * as INIT_FAILED unless a call is TALKING.
     */
    public void onInitFinished(final boolean status) {
        initStatus = status ? InitStatus.INIT_SUCCESS : InitStatus.INIT_FAILED;
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                if (VoIPSipManager.this.observers != null) {
                    // Copy of the list, so observers that remove themselves in notifyInitState do
                    // not disturb the loop.
                    List<VoIPActionObserver> snapshot = new ArrayList<>();
                    Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                    while (iterator.hasNext()) {
                        VoIPActionObserver observer = iterator.next();
                        snapshot.add(observer);
                    }

                    iterator = snapshot.iterator();

                    while (iterator.hasNext()) {
                        VoIPActionObserver observer = iterator.next();
                        observer.notifyInitState(status);
                    }

                    // Observers hear the failure first; after that, finishCall sends them the
                    // FINISHED notice and empties the list.
                    if (!status) {
                        if (VoIPSipManager.callStatus == CallStatus.TALKING) {
                            LogUtil.d("config when talking , so do not ent call");
                        } else {
                            VoIPSipManager.this.finishCall(CallEndReason.INIT_FAILED);
                        }
                    }
                }

            }
        });
    }

    /**
     * Stores the status, notifies observers on the UI thread and ends any call that is not TALKING
     * when the status is REG_FAILED. The REG_SUCCESS passed through here is what
     * startCallSequence's adapter waits for before dialing.
     */
    public void onRegStatus(final RegStatus status, final String message) {
        LogUtil.d("notifyRegState in manager:" + status + "," + message);
        regStatus = status;
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                while (iterator.hasNext()) {
                    VoIPActionObserver observer = iterator.next();
                    observer.notifyRegState(status, message);
                }

                // REGING and REG_SUCCESS only notify; only REG_FAILED can end the call.
                if (status == RegStatus.REG_FAILED) {
                    if (VoIPSipManager.callStatus == CallStatus.TALKING) {
                        LogUtil.d("register when talking , so do not ent call");
                    } else {
                        VoIPSipManager.this.finishCall(CallEndReason.REG_FAILED);
                    }
                }

            }
        });
    }

    /**
     * Ignores events for a call other than currentCall (by id, then by remote URI) and any event
     * once the status is FINISHED. With no current call, the event is ignored and the status is
     * left as it is. The status code is checked before the invite state. 503 ends the call as a network
     * error. 408 is left to the dial timeout timer. 486 ends only an outgoing call. 404, 500, 483
     * and 403 are retried while still within reCallWaitSec of placeCall.
     */
    public void notifyCallState(final VoIPCall call) {
        LogUtil.d("notifyCallState:" + (call != null ? call.getId() : "") + " voipCall : " + this.currentCall + "," + call);
        if (this.currentCall == null) {
            LogUtil.d("no current call, ignore call state");
            return;
        } else if (this.currentCall.getId() != call.getId()) {
            LogUtil.d("call id not equals VoIPCALL for id");
            return;
        }

        if (call != null && this.currentCall != null && !StringUtil.equals(this.currentCall.getRemoteFull(), call.getRemoteFull())) {
            LogUtil.d("call id not equals VoIPCALL for remote full");
        } else if (callStatus == CallStatus.FINISHED) {
            LogUtil.d("current call status is FINISHED");
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        pjsip_inv_state inviteState = call.getInviteCode();
                        final pjsip_status_code statusCode = call.getCallStatus();
                        // 503 ends the call whatever the invite state is, and its trace code
                        // depends on which side this device is.
                        if (statusCode == pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE) {
                            VoIPSipManager.this.finishCall(CallEndReason.CANCEL_WHEN_NET_ERROR);
                            if (VoIPSipManager.this.incoming) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                map.put("errorcode", "callednetfail(30s)");
                                CallTrace.logTrace("o_voip_calling_timeout", map);
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                map.put("errorcode", "callnetfail(30s)");
                                CallTrace.logTrace("o_voip_calling_timeout", map);
                            }
                        } else {
                            // Returns from run() itself, so observers are not notified of a 408
                            // event either.
                            if (statusCode == pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT) {
                                return;
                            }

                            // For an incoming call, 486 changes nothing, and observers are
                            // notified with the status as it is.
                            if (statusCode == pjsip_status_code.PJSIP_SC_BUSY_HERE) {
                                if (!VoIPSipManager.this.incoming && VoIPSipManager.this.currentCall != null) {
                                    VoIPSipManager.this.finishCall(CallEndReason.BUSY);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                    map.put("errorcode", "busycalled");
                                    CallTrace.logTrace("o_voip_call_stop", map);
                                }
                            } else if (statusCode != pjsip_status_code.PJSIP_SC_NOT_FOUND && statusCode != pjsip_status_code.PJSIP_SC_INTERNAL_SERVER_ERROR && statusCode != pjsip_status_code.PJSIP_SC_TOO_MANY_HOPS && statusCode != pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT && statusCode != pjsip_status_code.PJSIP_SC_FORBIDDEN) {
                                // Only codes outside the retry set reach here. 603 ends the call
                                // as DECLINE, and any other code is handled by the invite state.
                                if (statusCode == pjsip_status_code.PJSIP_SC_DECLINE) {
                                    VoIPSipManager.this.finishCall(CallEndReason.DECLINE);
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_EARLY.swigValue()) {
                                    VoIPSipManager.callStatus = CallStatus.CALLING;
                                    VoIPSipManager.this.calleeRinging = true;
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CALLING.swigValue()) {
                                    VoIPSipManager.callStatus = CallStatus.CALLING;
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                                    CallRingtonePlayer.getInstance().stopRing();
                                    VoIPSipManager.callStatus = CallStatus.TALKING;
                                    if (!StringUtils.isEmpty(VoIPSipManager.this.dialedDigits) && call != null) {
                                        VoIPSipManager.this.sendDtmf(VoIPSipManager.this.dialedDigits);
                                        VoIPSipManager.this.dialedDigits = "";
                                    }

                                    // One-second ticks drive onTick, which forwards the time
                                    // value to observers.
                                    CallDurationTimer.getInstance().startCounting(VoIPSipManager.this, 1000L);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                    // Records a successful connection, tagged with the call type.
                                    CallTrace.logTrace("o_voip_call_success", map);
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED.swigValue()) {
                                    // DISCONNECTED: 487 means the other side cancelled and 200
                                    // means the other side hung up; any other code ends the call
                                    // as CALL_FAILED.
                                    LogUtil.d("disconnect:" + VoIPSipManager.this.incoming + ", " + VoIPSipManager.callStatus);
                                    if (statusCode == pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED) {
                                        CommonUtil.showToast("对方已取消");
                                        VoIPSipManager.this.finishCall(CallEndReason.THERE_CANCEL);
                                    } else if (statusCode == pjsip_status_code.PJSIP_SC_OK) {
                                        // isIncoming is read before finishCall resets the flag, so
                                        // the toast matches this device's side.
                                        if (VoIPSipManager.getInstance().isIncoming()) {
                                            CommonUtil.showToast("对方已挂断，通话结束");
                                        } else {
                                            CommonUtil.showToast("通话结束");
                                        }

                                        VoIPSipManager.this.finishCall(CallEndReason.THERE_HANGUP);
                                    } else {
                                        VoIPSipManager.this.finishCall(CallEndReason.CALL_FAILED);
                                    }
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.swigValue()) {
                                    // CONNECTING, INCOMING and NULL only update the status;
                                    // observers hear it below.
                                    VoIPSipManager.callStatus = CallStatus.CONNECTING;
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_INCOMING.swigValue()) {
                                    VoIPSipManager.callStatus = CallStatus.COMMING;
                                } else if (inviteState.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_NULL.swigValue()) {
                                    VoIPSipManager.callStatus = CallStatus.NONE;
                                } else {
                                    // Any invite state not listed above ends the call as
                                    // CALL_FAILED.
                                    VoIPSipManager.this.finishCall(CallEndReason.CALL_FAILED);
                                }
                            } else if (System.currentTimeMillis() - VoIPSipManager.this.callStartTime < VoIPSipManager.reCallWaitSec * 1000) {
                                // Inside the window, a retry runs 3000 ms later on the SIP thread
                                // and is skipped if the call finished meanwhile. 403 drops the
                                // call without notifying observers and restarts the whole sequence
                                // with a fresh registration; the other codes call reCall on the
                                // same call.
                                VoIPThreadUtils.runOnSipThread(new Runnable() {
                                    public void run() {
                                        if (VoIPSipManager.callStatus != CallStatus.FINISHED) {
                                            if (statusCode == pjsip_status_code.PJSIP_SC_FORBIDDEN) {
                                                VoIPSipManager.this.clearCallInternal(false);
                                                VoIPSipManager.this.startCallSequence();
                                            } else if (VoIPSipManager.this.currentCall != null) {
                                                VoIPSipManager.this.currentCall.reCall();
                                            }

                                        }
                                    }
                                }, 3000L);
                            } else {
                                // Outside the window, the start time is zeroed and the call ends
                                // as NOT_FOUND with a no-answer trace.
                                VoIPSipManager.this.callStartTime = 0L;
                                VoIPSipManager.this.finishCall(CallEndReason.NOT_FOUND);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                map.put("errorcode", "noheard");
                                CallTrace.logTrace("o_voip_call_timeout", map);
                            }
                        }

                        LogUtil.d("current call status:" + inviteState + "," + statusCode);
                    } catch (Exception e) {
                        // Any exception while handling the event ends the call as CALL_FAILED.
                        LogUtil.e("error when notifyCallState", e);
                        VoIPSipManager.this.finishCall(CallEndReason.CALL_FAILED);
                    }

                    // finishCall sets FINISHED at once and reports through its own UI task, so a
                    // call that ended above is not reported a second time here.
                    if (VoIPSipManager.callStatus != CallStatus.FINISHED) {
                        Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                        while (iterator.hasNext()) {
                            VoIPActionObserver observer = iterator.next();
                            observer.notifyCallState(call, VoIPSipManager.callStatus, VoIPSipManager.callEndReason);
                        }

                    }
                }
            });
        }
    }

    /**
     * Only timeout true ends the call, as TALKING_FAILED with a toast; packageSize is only logged.
     */
    public void notifyRtpTimeout(final boolean timeout, final long packageSize) {
        if (callStatus == CallStatus.FINISHED) {
            LogUtil.d("notifyRtpState already finish");
        } else {
            LogUtil.d("notifyRtpState: timeout--" + timeout + ", currentPkgSize" + packageSize);
            if (timeout) {
                this.finishCall(CallEndReason.TALKING_FAILED);
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        CommonUtil.showToast("网络异常，通话中断");
                    }
                });
            }

        }
    }

    /**
     * Ends any call not yet FINISHED as TALKING_FAILED and shows a toast; nothing about the error
     * itself is checked.
     */
    public void notifyRtpError() {
        if (callStatus == CallStatus.FINISHED) {
            LogUtil.d("notifyRtpError already finish");
        } else {
            this.finishCall(CallEndReason.TALKING_FAILED);
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    CommonUtil.showToast("网络异常，通话中断");
                }
            });
        }
    }

    /**
     * Warns without ending the call: it shows a toast and writes a trace whose error code depends
     * on whether this device is the callee.
     */
    public void notifyRtpBad(final long l) {
        if (callStatus == CallStatus.FINISHED) {
            LogUtil.d("notifyRtpBad already finish");
        } else {
            LogUtil.d("notifyRtpBad: currentPkgSize:" + l);
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    CommonUtil.showToast("网络异常，通话质量受影响");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("errorcode", VoIPSipManager.this.incoming ? "callednetblock(15s)" : "callnetblock(15s)");
                    CallTrace.logTrace("o_voip_calling_timeout", map);
                }
            });
        }
    }

    /**
     * Every path that ends a call comes here. Status, reason and per-call flags change at once, so
     * later handlers on any thread see FINISHED. Ringtone, timers, the floating view, the native
     * call and observers are handled in one UI task. Each observer then receives notifyCallState
     * with a null call and this reason, and the list is emptied, so screens and adapters must add
     * themselves again for the next call.
     */
    public void finishCall(final CallEndReason reason) {
        LogUtil.d("finishCall:" + reason);
        // Cancelled here and again in the UI task, which also catches a timeout whose scheduling
        // task was still queued on the UI thread when this ran.
        this.cancelCallTimeout();
        callStatus = CallStatus.FINISHED;
        callEndReason = reason;
        this.dialedDigits = "";
        this.muted = false;
        this.speakerOn = false;
        this.incoming = false;
        this.calleeRinging = false;
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                CallRingtonePlayer.getInstance().stopRing();
                CallDurationTimer.getInstance().stopCounting();
                VoIPSipManager.this.cancelCallTimeout();
                VoIPSipManager.this.removeDialView();
                VoIPSipManager.this.clearCallInternal(false);
                if (VoIPSipManager.this.observers != null && !VoIPSipManager.this.observers.isEmpty()) {
                    LogUtil.d("notifyCallState notifyFinish:" + VoIPSipManager.this.observers.size());
                    List<VoIPActionObserver> snapshot = new ArrayList<>();
                    Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                    while (iterator.hasNext()) {
                        VoIPActionObserver observer = iterator.next();
                        snapshot.add(observer);
                    }

                    iterator = snapshot.iterator();

                    while (iterator.hasNext()) {
                        VoIPActionObserver observer = iterator.next();
                        LogUtil.d("notify observer " + observer);
                        if (observer != null) {
                            // Uses the captured reason rather than the static callEndReason, so a
                            // later finishCall cannot change what these observers receive.
                            observer.notifyCallState(null, VoIPSipManager.callStatus, reason);
                        }
                    }

                    // The list is emptied only when it held observers; an empty list is just
                    // logged.
                    VoIPSipManager.this.observers.clear();
                } else {
                    LogUtil.d("observers is BLANK");
                }

            }
        });
    }

    /**
     * Forwards media changes to observers on the UI thread without changing any status.
     */
    public void notifyCallMediaState(final VoIPCall call) {
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                while (iterator.hasNext()) {
                    VoIPActionObserver observer = iterator.next();
                    observer.notifyCallMediaState(call);
                }

            }
        });
    }

    /**
     * Null is ignored, and removing an observer that is not in the list has no effect.
     */
    public void removeObserver(VoIPActionObserver observer) {
        if (this.observers != null && observer != null) {
            LogUtil.d("removeObserver:" + observer);
            this.observers.remove(observer);
        }

    }

    /**
     * Null is ignored. The same observer can be added more than once, and each copy is notified
     * separately.
     */
    public void addObserver(VoIPActionObserver observer) {
        if (this.observers != null && observer != null) {
            LogUtil.d("addObserver:" + observer);
            if (observer != null) {
                this.observers.add(observer);
            }
        } else {
            LogUtil.d("addObserver failed" + observer + "，" + this.observers);
        }

    }

    /**
     * The status is set to FINISHED synchronously so call-state events that arrive meanwhile are
     * dropped. finishCall(REFUSE) runs whether or not rejecting on the SIP side throws; clearCall
     * then deletes the call.
     */
    public void refuseCall() {
        LogUtil.d("refuseCall");
        // The toast shows on the caller's thread before any SIP work is queued.
        CommonUtil.showToast("已拒绝");
        callStatus = CallStatus.FINISHED;
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                if (getInstance().getCurrentCall() != null) {
                    try {
                        VoIPSipManager.this.currentCall.refuseCall();
                        VoIPSipManager.this.finishCall(CallEndReason.REFUSE);
                    } catch (Exception e) {
                        VoIPSipManager.this.finishCall(CallEndReason.REFUSE);
                    }
                }

                getInstance().clearCall();
            }
        });
    }

    /**
     * resumeRing runs on the caller's thread before the accept is queued, and the ring stops only
     * if acceptCall does not throw. The CONFIRMED event then moves the status to TALKING through
     * notifyCallState.
     */
    public void answerCall() {
        LogUtil.d("answerCall");
        CallRingtonePlayer.getInstance().resumeRing();
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                try {
                    VoIPSipManager.this.currentCall.acceptCall();
                    CallRingtonePlayer.getInstance().stopRing();
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }

            }
        });
    }

    /**
     * The end reason depends on the status. CONNECTING or CALLING means the call was never
     * answered: it ends as CANCEL without a toast. Any other status, including TALKING and
     * COMMING, ends as NORMAL with a toast.
     */
    public void hangupCall() {
        if (callStatus != CallStatus.CONNECTING && callStatus != CallStatus.CALLING) {
            this.hangupWithReason(CallEndReason.NORMAL);
            CommonUtil.showToast("通话结束");
            LogUtil.d("hangupCall : normal");
        } else {
            this.hangupWithReason(CallEndReason.CANCEL);
            LogUtil.d("hangupCall : cancel");
        }

    }

    /**
     * Sets FINISHED at once, so call-state events already queued are dropped. On the SIP thread it
     * then stops the ring, runs finishCall and hangs up the native call.
     */
    private void hangupWithReason(final CallEndReason reason) {
        callStatus = CallStatus.FINISHED;
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                CallRingtonePlayer.getInstance().stopRing();
                VoIPSipManager.this.finishCall(reason);
                if (getInstance().getCurrentCall() != null) {
                    try {
                        // The hangup is skipped when the library already reports the call
                        // DISCONNECTED; errors from reading that state or from hanging up are only
                        // logged.
                        if (getInstance().getCurrentCall().getInviteCode() != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                            try {
                                VoIPSipManager.this.currentCall.hungupCall();
                            } catch (Exception e) {
                                LogUtil.e(e.getMessage(), e);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                    }
                }

            }
        });
    }

    /**
     * Appends the digits so getDialedDigits can show them, and sends them as DTMF on the SIP
     * thread only when a call exists. With no current call, the digits are only stored.
     */
    public void sendDtmf(final String digits) {
        this.dialedDigits += digits;
        if (getInstance().getCurrentCall() != null) {
            VoIPThreadUtils.runOnSipThread(new Runnable() {
                public void run() {
                    try {
                        VoIPSipManager.this.currentCall.dialDtmf(digits);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                    }

                }
            });
        }

    }

    public String getDialedDigits() {
        return this.dialedDigits;
    }

    public void clearCall() {
        this.clearCallInternal(true);
    }

    /**
     * Deletes the native call object and drops the reference, both on the SIP thread. finishCall
     * passes false, so only the observer notice it sends itself goes out.
     */
    private void clearCallInternal(final boolean notifyObservers) {
        LogUtil.d("clearCallIfNeed");
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                LogUtil.d("just clear call");
                if (VoIPSipManager.this.currentCall != null) {
                    VoIPSipManager.this.currentCall.delete();
                }

                VoIPSipManager.this.currentCall = null;
                if (notifyObservers) {
                    VoIPSipManager.this.notifyCallState(null);
                }

            }
        });
    }

    /**
     * CallDurationTimer calls this for each tick after a call is confirmed; the value is passed
     * unchanged to every observer on the UI thread.
     */
    @Override
    public void onTick(final int time) {
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                Iterator<VoIPActionObserver> iterator = VoIPSipManager.this.observers.iterator();

                while (iterator.hasNext()) {
                    VoIPActionObserver observer = iterator.next();
                    observer.notifyCallTimeAction(time);
                }

            }
        });
    }

    /**
     * Stores sequenceId so the floating dial view can reopen the screen with the same id, then
     * starts the call screen from the given activity.
     */
    public void startCtripVoipActivity(Activity activity, String avatar, String name, String tips, boolean showAsset, String sequenceId) {
        this.activitySequenceId = sequenceId;
        Intent intent = new Intent(activity, CtripVoipActivity.class);
        intent.putExtra("extra_avatar", avatar);
        intent.putExtra("extra_asset", showAsset);
        intent.putExtra("extra_name", name);
        intent.putExtra("extra_tips", tips);
        intent.putExtra("call_sequence_id", sequenceId);
        activity.startActivity(intent);
    }

    /**
     * Adds the shared floating view to the window manager with its own layout params. Tapping it
     * removes the view and reopens the call screen: from the current activity if there is one,
     * otherwise in a new task from the application. Adding a view that is already shown throws,
     * and that error is only logged.
     */
    public void showDialView(final String name, final String avatar, final boolean showAsset) {
        LogUtil.d("show dial view");
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
               CtripDailView.getFloatView().setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                   LogUtil.d("CtripDailView clicked");
                     WindowManager windowManager = (WindowManager) CtripBaseApplication.getInstance().getSystemService("window");
                   // The view passed to the click handler is the floating view, so this removal
                   // takes it off the screen before the call screen opens.
                   windowManager.removeView(view);
                   if (CtripBaseApplication.getInstance().getCurrentActivity() == null) {
                   LogUtil.d("show with new tash");
                   Intent intent = new Intent(CtripBaseApplication.getInstance(), CtripVoipActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   intent.putExtra("extra_avatar", avatar);
                   intent.putExtra("extra_name", name);
                   intent.putExtra("extra_asset", showAsset);
                   intent.putExtra("call_sequence_id", VoIPSipManager.this.activitySequenceId);
                   CtripBaseApplication.getInstance().startActivity(intent);
                  } else {
                   LogUtil.d("show with current activity");
                  Intent intent = new Intent(CtripBaseApplication.getInstance().getCurrentActivity(), CtripVoipActivity.class);
                    intent.putExtra("extra_avatar", avatar);
                    intent.putExtra("extra_name", name);
                    intent.putExtra("extra_asset", showAsset);
                 intent.putExtra("call_sequence_id", VoIPSipManager.this.activitySequenceId);
                  CtripBaseApplication.getInstance().getCurrentActivity().startActivity(intent);
                  }

                 }
                    });

                try {
                    ((WindowManager) CtripBaseApplication.getInstance().getSystemService("window")).addView(CtripDailView.getFloatView(), CtripDailView.getFloatView().getWindowManagerParams());
                } catch (Exception e) {
                    LogUtil.d("error when add dialview:" + e.getMessage());
                }

            }
        });
    }

    /**
     * finishCall calls this on every end. Removing a view that is not attached throws, and the
     * error is caught and logged, so this can run whether or not the view is shown.
     */
    public void removeDialView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LogUtil.d("remove dialview if need");
                    ((WindowManager) CtripBaseApplication.getInstance().getSystemService("window")).removeView(CtripDailView.getFloatView());
                } catch (Exception e) {
                    LogUtil.d("error when remove dialview:" + e.getMessage());
                }

            }
        });
    }

    /**
     * Removes the last stored digit and does nothing when the string is empty; digits already sent
     * as DTMF stay sent.
     */
    public void deleteLastDigit() {
        if (this.dialedDigits.length() > 0) {
            this.dialedDigits = this.dialedDigits.substring(0, this.dialedDigits.length() - 1);
        }

    }

    /**
     * Flips the flag at once and applies it to the call on the SIP thread. With no call, the flag
     * changes but is applied nowhere, and finishCall resets it to false.
     */
    public void toggleMute() {
        this.muted = !this.muted;
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            public void run() {
                if (VoIPSipManager.this.currentCall != null) {
                    VoIPSipManager.this.currentCall.setMute(VoIPSipManager.this.muted);
                }

            }
        });
    }

    /**
     * Changes only the ring player and the flag, not the audio route. Turning speaker on silences
     * the ring player, and turning it off resumes it.
     */
    public void toggleSpeaker() {
        LogUtil.d("speakerChange: current:" + this.speakerOn);
        if (this.speakerOn) {
            CallRingtonePlayer.getInstance().resumeRing();
        } else {
            CallRingtonePlayer.getInstance().silenceRing();
        }

        this.speakerOn = !this.speakerOn;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isSpeakerOn() {
        return this.speakerOn;
    }

    /**
     * Sets CALLING without dialing, so handlers that stop at FINISHED act again.
     */
    public void markCalling() {
        callStatus = CallStatus.CALLING;
    }

    /**
     * Returns the timer's tick count as it is; nothing is subtracted here.
     */
    public int getTimeoutRemaining() {
        return CallDurationTimer.getInstance().getTickCount();
    }

    public static String getLocalAccount() {
        return localAccount;
    }

    public static CallEndReason getCallEndReason() {
        return callEndReason;
    }

    public static InitStatus getInitStatus() {
        return initStatus;
    }

    public static RegStatus getRegStatus() {
        return regStatus;
    }

    public static CallStatus getCallStatus() {
        return callStatus;
    }

    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    /**
     * COMMING, NONE and FINISHED count as inactive, so a ringing incoming call is not active by
     * this test.
     */
    public boolean isCallActive() {
        return callStatus == CallStatus.CALLING || callStatus == CallStatus.TALKING || callStatus == CallStatus.CONNECTING;
    }

    public boolean isIncoming() {
        return this.incoming;
    }

    public String getActivitySequenceId() {
        return this.activitySequenceId;
    }

    /*
     * The statuses are VoIPCallStatus's enums. Most handlers stop acting once the status is
     * FINISHED; it is left only when startCall, markCalling, onIncomingCall or notifyCallState
     * sets another value.
     */
}
