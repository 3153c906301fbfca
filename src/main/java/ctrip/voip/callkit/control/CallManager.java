/*
 * Runs a call kit for the host app: it sets up shared configuration, logs the SDK's
 * PhoneCallManager in and out, and places VoIP and phone-network (PSTN) calls. init copies a
 * VoipConfig into fields and global settings, wires the UI adapters, and installs a call listener
 * and a headset-plug receiver; it must run before register and startVoipCall, which throw
 * IllegalArgumentException otherwise. A VoIP call goes startVoipCall → requestMicAndCall →
 * placeVoipCall on a background thread, which shows the dialing screen, logs in if needed and
 * dials. A PSTN call goes startPstnCall → requestCallPhonePermission → dialPstnNumber, which hands
 * a tel: URI to the system. Each outcome reaches the caller's ResultCallback as a JSON string
 * built by CallResultJson.
 */
package ctrip.voip.callkit.control;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

import ctrip.voip.callkit.R;
import ctrip.voip.callkit.adapter.CallManagerAdapter;
import ctrip.voip.callkit.adapter.CallUiAdapter;
import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.callback.CallResultListener;
import ctrip.voip.callkit.config.VoipConfig;
import ctrip.voip.callkit.network.HttpClient;
import ctrip.voip.callkit.network.PushChannel;
import ctrip.voip.callkit.plugin.PermissionHelper;
import ctrip.voip.callkit.plugin.PermissionLogger;
import ctrip.voip.callkit.plugin.PermissionUtils;
import ctrip.voip.callkit.result.PSTNCallResult;
import ctrip.voip.callkit.result.VoipCallResult;
import ctrip.voip.callkit.trace.TraceListener;
import ctrip.voip.callkit.util.AppHolder;
import ctrip.voip.callkit.util.CallKitConfig;
import ctrip.voip.callkit.util.CallResultJson;
import ctrip.voip.callkit.util.UbtReporter;
import ctrip.voip.uikit.floatview.FloatViewManager;
import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.plugin.CallSoundPlayer;
import ctrip.voip.uikit.plugin.CallTimer;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.StringProvider;
import ctrip.voip.uikit.thread.ThreadUtil;
import ctrip.voip.uikit.thread.ToastUtil;
import ctrip.voip.uikit.thread.UiConfig;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields hold the credentials copied from the config at init and the
 * callback of the outgoing VoIP call currently in progress.
 */
public class CallManager {
    private static final String TAG = CallManager.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile CallManager instance;
    /**
     * Guards singleton creation and also the in-call check plus markCalling in startVoipCall, so
     * two concurrent starts cannot both see "not in call".
     */
    private static final Object LOCK = new Object();

    private VoipConfig config;
    private String appKey;
    private String appSecret;
    private String sipId;
    private String domain;
    private UBTType ubtType;
    /**
     * Set by startVoipCall and read once by the listener's onCallResult, which then clears it; a
     * second startVoipCall before a result replaces it.
     */
    private ResultCallback pendingCallback;
    /**
     * Built in init but attached to the Application only after a successful login in register, and
     * detached after a successful unregister or logout.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private CallManager() {
    }

    /**
     * Double-checked locking: the unsynchronized read keeps later calls lock-free, and the second
     * check inside the lock stops two first callers from each creating an instance.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置多语言列表和上报配置
     *
     * @param provider      本地化
     * @param traceListener UBT配置。传NULL且类型为 {@link UBTType#USEUBT_APP} 或 {@link UBTType#USEUBT_SDK} 时使用内置的UBT。
     * @param type          UBT类型。
     */
    public void setUbtConfig(StringProvider provider, TraceListener traceListener, UBTType type) {
        // A null provider keeps whatever provider was set before.
        if (provider != null) {
            LocalizedStrings.setStringProvider(provider);
        }
        // An explicit listener always wins; with null, USEUBT_APP or USEUBT_SDK falls back to
        // PermissionLogger, and any other type leaves the current listener unchanged.
        if (traceListener != null) {
            UbtReporter.setTraceListener(traceListener);
        } else if (type == UBTType.USEUBT_APP || type == UBTType.USEUBT_SDK) {
            UbtReporter.setTraceListener(new PermissionLogger());
        }
        // Read later by register, which maps USEUBT_APP and USEUBT_SDK to the matching UBTModeType
        // and everything else, null included, to NOUSEUBT.
        this.ubtType = type;
        UbtReporter.reportBaseConfig(type);
    }

    /**
     * Throws IllegalArgumentException through checkConfig before any state changes, so a rejected
     * config leaves earlier settings in place.
     */
    public void init(Context context, VoipConfig config) {
        checkConfig(context, config);
        // checkConfig accepts a null context when PluginContext.appContext is already set, so the
        // application context is overwritten only when a new one is given.
        if (context != null) {
            PluginContext.setAppContext(context.getApplicationContext());
        }

        this.config = config;
        this.appKey = config.getAppKey();
        this.appSecret = config.getAppSecret();
        this.sipId = config.getSipId();
        this.domain = config.getDomain();

        if (config.getUiConfig() != null) {
            UiConfig.setImageLoader(config.getUiConfig());
        }

        UiConfig.setRetryLimit(config.getLogLevel());

        // Uses the host app's request sender when it provides one, otherwise the built-in
        // HttpClient singleton.
        if (config.getRequestSender() != null) {
            CallKitConfig.setHttpRequest(config.getRequestSender());
        } else {
            CallKitConfig.setHttpRequest(HttpClient.getInstance());
        }

        // Routes call-control actions and activity events from the UI layer back into this kit.
        VoipUiManager.getInstance().setCallControl(new CallManagerAdapter());
        VoipUiManager.getInstance().setActivityListener(new CallUiAdapter());
        // Installs the listener for incoming calls and call results; startVoipCall installs it
        // again before each outgoing call.
        registerCallListener();
        // Registers on PluginContext.appContext, so this must stay after the context is set above.
        registerHeadsetReceiver();
        CallKitConfig.setAppKey(appKey);
        CallKitConfig.setSipId(sipId);
        UbtReporter.reportCallKitConfig(config);

        // While logged in, the floating call view is attached to each activity as it resumes and
        // detached as it pauses, so it follows the foreground activity.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                FloatViewManager.getInstance().attachToActivity(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                FloatViewManager.getInstance().detachFromActivity(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        };
    }

    /**
     * Logs in with the stored credentials and returns the SDK result code; if PhoneCallManager
     * already reports logged in, it returns SUCCESS without logging in again or re-adding the
     * lifecycle callbacks. The device id falls back to a fixed placeholder when the config has
     * none.
     */
    public ClientResultCode register() {
        checkInitialized();
        AccountInfo accountInfo = new AccountInfo(sipId, config != null && !TextUtils.isEmpty(config.getDeviceId()) ? config.getDeviceId() : "YOUR_DEFAULT_SECRET",
                config == null ? null : config.getToken());
        ConfigInfo configInfo;
        UBTModeType modeType = UBTModeType.NOUSEUBT;
        if (this.ubtType == UBTType.USEUBT_APP) modeType = UBTModeType.USEUBT_APP;
        else if (this.ubtType == UBTType.USEUBT_SDK) modeType = UBTModeType.USEUBT_SDK;
        if (this.config == null) {
            configInfo = new ConfigInfo("", domain, null, null, modeType, null);
        } else {
            // Only CallEnvironment.Release maps to RELEASE; null or any other value keeps DEBUG.
            ClientEnvironment environment = ClientEnvironment.DEBUG;
            CallEnvironment callEnvironment = this.config.getEnvironment();
            if (callEnvironment != null && callEnvironment == CallEnvironment.Release) {
                environment = ClientEnvironment.RELEASE;
            }
            configInfo = new ConfigInfo(this.config.getLanguage(), domain, this.config.getJetterBufferConfig(),
                    this.config.getPhoneLogWriter(), modeType, environment, this.config.getUbtType());
            // This global environment is updated even on the early-return path below.
            if (this.config.getEnvironment() != null) {
                CallKitConfig.setEnvironment(this.config.getEnvironment());
            }
        }
        if (PhoneCallManager.getInstance().isLogged())
            return ClientResultCode.SUCCESS;
        ClientResultCode result = PhoneCallManager.getInstance().login(accountInfo, configInfo, appKey, appSecret);
        // Lifecycle callbacks are added only on SUCCESS and when AppHolder has an Application; a
        // failed login leaves the float view unmanaged.
        if (result == ClientResultCode.SUCCESS && lifecycleCallbacks != null && AppHolder.getApplication() != null) {
            AppHolder.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return result;
    }

    /**
     * Returns OTHER_FAILED if no application context was ever set, SUCCESS if already logged out,
     * and otherwise the result of an unconditional logout.
     */
    public ClientResultCode unregister() {
        if (PluginContext.appContext == null) {
            return ClientResultCode.OTHER_FAILED;
        }
        if (PhoneCallManager.getInstance().isLogout())
            return ClientResultCode.SUCCESS;
        ClientResultCode result = PhoneCallManager.getInstance().logout();
        if (result == ClientResultCode.SUCCESS && lifecycleCallbacks != null && AppHolder.getApplication() != null) {
            AppHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return result;
    }

    /**
     * Same flow as unregister, except it calls logoutIfIdle instead of logout, so the result
     * depends on that method.
     */
    public ClientResultCode logout() {
        if (PluginContext.appContext == null) {
            return ClientResultCode.OTHER_FAILED;
        }
        if (PhoneCallManager.getInstance().isLogout())
            return ClientResultCode.SUCCESS;
        ClientResultCode result = PhoneCallManager.getInstance().logoutIfIdle();
        if (result == ClientResultCode.SUCCESS && lifecycleCallbacks != null && AppHolder.getApplication() != null) {
            AppHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return result;
    }

    /**
     * Delegates to the UI kit's own CallManager, a different class with the same simple name.
     */
    public boolean isCalling() {
        return ctrip.voip.uikit.plugin.CallManager.getInstance().isInCall();
    }

    /**
     * Validates, claims the shared in-call state, then asks for the microphone and dials;
     * destinationNumber is required. The early failures use notifyResult, which leaves the call
     * status alone because markCalling has not run yet.
     */
    public void startVoipCall(Activity activity, Map<String, String> params, ResultCallback callback) {
        checkInitialized();
        UbtReporter.reportCallType(params, "VOIP");
        if (activity == null || params == null || TextUtils.isEmpty(params.get("destinationNumber"))) {
            notifyResult(callback, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);
            UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR.message, null, null);
            return;
        }
        String traceContent = params.get("traceContent");
        String pageId = params.get("pageId");
        // The check and markCalling happen under one lock, so a second start that arrives in
        // between gets CALL_ALREADY_EXIST.
        synchronized (LOCK) {
            if (ctrip.voip.uikit.plugin.CallManager.getInstance().isInCall()) {
                notifyResult(callback, VoipCallResult.VOIP_CALL_RESPONSE_CALL_ALREADY_EXIST);
                UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_CALL_ALREADY_EXIST.message, traceContent, pageId);
                return;
            } else {
                // The call timer is reset on the main thread, since callers may be on any thread.
                ThreadUtil.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CallTimer.getInstance().resetSeconds();
                    }
                });
                ctrip.voip.uikit.plugin.CallManager.getInstance().markCalling();
            }
        }
        // Stored before the listener is installed so that the listener's onCallResult delivers
        // this call's result to this callback.
        pendingCallback = callback;
        registerCallListener();
        requestMicAndCall(activity, params, callback);
    }

    /**
     * Unlike startVoipCall it does not require init; phoneNumber is required, and a missing
     * application context is taken from the activity.
     */
    public void startPstnCall(Activity context, Map<String, String> params, ResultCallback callback) {
        UbtReporter.reportCallType(params, "PSTN");
        if (context == null || params == null || TextUtils.isEmpty(params.get("phoneNumber"))) {
            notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_PARAM_ERROR);
            UbtReporter.reportCallError(null, null, PSTNCallResult.PSTN_CALL_RESULT_PARAM_ERROR.message, null, null);
            return;
        }
        if (PluginContext.appContext == null) {
            PluginContext.setAppContext(context.getApplication());
        }
        String phoneNumber = params.get("phoneNumber");
        String channelNumber = params.get("channelNumber");
        String traceContent = params.get("traceContent");
        String pageId = params.get("pageId");
        // When isSimAbsent returns true, the no-SIM toast and result are produced. Only false goes
        // on to dialing.
        boolean flag = CallKitConfig.isSimAbsent(context);
        if (flag) {
            ThreadUtil.postOnMain(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastIn(context,
                            LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_please_insert_sim,
                                    context.getString(R.string.callkit_please_insert_sim)));
                }
            });
            notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_NO_SIM_CARD);
            UbtReporter.reportCallError(phoneNumber, channelNumber, PSTNCallResult.PSTN_CALL_RESULT_NO_SIM_CARD.message, traceContent, pageId);
        } else {
            // Runtime permission requests exist only from API 23; on older versions CALL_PHONE is
            // granted at install time, so it dials straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCallPhonePermission(context, params.get("phoneNumber"), params.get("channelNumber"), traceContent, pageId, callback);
            } else {
                dialPstnNumber(context, params.get("phoneNumber"), params.get("channelNumber"), traceContent, pageId, callback);
            }
        }
    }

    /**
     * Requests CALL_PHONE and dials only when the first entry is CALL_PHONE and granted; empty or
     * null arrays and denial show a toast and report PERMISSION_DENIED, while onFailed reports
     * without a toast.
     */
    private void requestCallPhonePermission(Activity context, String phoneNumber, String channelNumber, String traceContent, String pageId, ResultCallback callback) {
        PermissionHelper.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE},
                false, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(String[] permissions, PermissionHelper.PermissionResult[] results) {
                        if (permissions == null || permissions.length <= 0 || results == null || results.length <= 0) {
                            ToastUtil.showToastIn(context,
                                    LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_call_phone_permission_denied,
                                            context.getString(R.string.callkit_call_phone_permission_denied)));
                            notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED);
                            UbtReporter.reportCallError(phoneNumber, channelNumber, PSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED.message, traceContent, pageId);
                            return;
                        }
                        // Only index 0 is checked because exactly one permission is requested.
                        if (Manifest.permission.CALL_PHONE.equals(permissions[0]) && results[0].status == PackageManager.PERMISSION_GRANTED) {
                            dialPstnNumber(context, phoneNumber, channelNumber, traceContent, pageId, callback);
                        } else {
                            ToastUtil.showToastIn(context,
                                    LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_call_phone_permission_denied,
                                            context.getString(R.string.callkit_call_phone_permission_denied)));
                            notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED);
                            UbtReporter.reportCallError(phoneNumber, channelNumber, PSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED.message, traceContent, pageId);
                        }
                    }

                    @Override
                    public void onFailed(String message, String[] permissions, PermissionHelper.PermissionResult[] results) {
                        notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED);
                        UbtReporter.reportCallError(phoneNumber, channelNumber, PSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED.message, traceContent, pageId);
                    }
                });
    }

    /**
     * Reports CALL_SUCCESS and then starts the system dialer; a null context or empty number
     * reports PARAM_ERROR instead.
     */
    private void dialPstnNumber(final Context context, String phoneNumber, String channelNumber, String traceContent, String pageId, ResultCallback callback) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_PARAM_ERROR);
            UbtReporter.reportCallError(phoneNumber, channelNumber, PSTNCallResult.PSTN_CALL_RESULT_PARAM_ERROR.message, traceContent, pageId);
            return;
        }
        // Example: phoneNumber "4001234567" with channelNumber "2" becomes "4001234567,2"; dialers
        // read the comma as a pause before the extra digits.
        if (!TextUtils.isEmpty(channelNumber)) {
            phoneNumber += "," + channelNumber;
        }
        // Success is reported before startActivity, so the callback gets CALL_SUCCESS even if no
        // activity handles the intent; the reported number includes the channel suffix.
        notifyPstnResult(callback, PSTNCallResult.PSTN_CALL_RESULT_CALL_SUCCESS);
        UbtReporter.reportCallInfo(phoneNumber, channelNumber, traceContent, pageId);
        // Numbers starting with "08" only open the dialer; others are called directly, falling back to the dialer
        if (phoneNumber.startsWith("08")) {
            try {
                Uri uri = Uri.parse("tel:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            try {
                Uri uri = Uri.parse("tel:" + phoneNumber);
                // ACTION_CALL dials at once but needs CALL_PHONE; if startActivity throws, the
                // catch below retries with ACTION_DIAL, which only opens the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Requests RECORD_AUDIO and, if granted, places the call on a background thread. Failures here
     * go through notifyFinished, which sets the shared call status to FINISHED after startVoipCall
     * marked it as calling.
     */
    private void requestMicAndCall(final Activity activity, final Map<String, String> params, final ResultCallback callback) {
        if (activity == null || params == null || params.isEmpty()) {
            notifyFinished(callback, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);
            UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR.message, null, null);
            return;
        }
        final String traceContent = params.get("traceContent");
        final String pageId = params.get("pageId");
        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                false, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(String[] permissions, PermissionHelper.PermissionResult[] results) {
                        if (permissions != null && permissions.length > 0) {
                            // Grant is rechecked through PermissionUtils rather than read from the
                            // results array.
                            if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO})) {
                                // placeVoipCall runs the login in register() and the dial, so it
                                // is kept off the thread the permission callback arrives on.
                                ThreadUtil.runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        placeVoipCall(params, callback);
                                    }
                                });
                            } else {
                                ToastUtil.showToastIn(activity,
                                        LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_usemicandphone, activity.getString(R.string.callkit_need_audio_permission)));
                                notifyFinished(callback, VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED);
                                UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED.message, traceContent, pageId);
                            }
                        } else {
                            notifyFinished(callback, VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED);
                            UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED.message, traceContent, pageId);
                        }
                    }

                    @Override
                    public void onFailed(String message, String[] permissions, PermissionHelper.PermissionResult[] results) {
                        notifyFinished(callback, VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED);
                        UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED.message, traceContent, pageId);
                    }
                });
    }

    /**
     * Requests RECORD_AUDIO with no result callback; if it stays denied, the request fails, or the
     * arrays are empty, the current call is rejected through PhoneCallManager, while a grant does
     * nothing more.
     */
    public void requestAudioPermission(Activity activity) {
        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
            false, new PermissionHelper.PermissionCallback() {
                @Override
            public void onResult(String[] permissions, PermissionHelper.PermissionResult[] results) {
                if (permissions != null && permissions.length > 0) {
                    if (!PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        ToastUtil.showToastIn(activity,
                            LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_usemicandphone, activity.getString(R.string.callkit_need_audio_permission)));
                        PhoneCallManager.getInstance().reject();
                    }
                } else {
                    PhoneCallManager.getInstance().reject();
                }
            }

            @Override
            public void onFailed(String message, String[] permissions, PermissionHelper.PermissionResult[] results) {
                PhoneCallManager.getInstance().reject();
            }
        });

    }

    /**
     * Reads the call options from params, shows the dialing screen, logs in and dials; failures
     * after the screen is shown go through notifyFailed, which ends the call.
     */
    private void placeVoipCall(Map<String, String> params, ResultCallback callback) {
        if (params == null) {
            notifyFinished(callback, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);
            UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR.message, null, null);
            return;
        }
        String destinationNumber = params.get("destinationNumber");
        String channelNumber = params.get("channelNumber");
        String toUserAvatar = params.get("toUserAvatar");
        String toUserName = params.get("toUserName");
        String content = params.get("content");
        String uiStyle = params.get("uiStyle");
        String toPush = params.get("toPush");
        String pushContent = params.get("pushContent");
        String retryCallDuration = params.get("retryCallDuration");
        String unPlayCallRing = params.get("unPlayCallRing");
        String traceContent = params.get("traceContent");
        String callWithRetry = params.get("callWithRetry");
        String pageId = params.get("pageId");

        if (TextUtils.isEmpty(destinationNumber)) {
            notifyFinished(callback, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);
            UbtReporter.reportCallFailure(params, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR.message, traceContent, pageId);
            return;
        }
        // The channel digits are buffered in PhoneCallManager as DTMF for the call.
        if (!TextUtils.isEmpty(channelNumber)) {
            PhoneCallManager.getInstance().setDtmfBuffer(channelNumber);
        }
        UbtReporter.reportMakeCallStart(destinationNumber, channelNumber, content, toPush, traceContent, pageId);
        CallSoundPlayer.getInstance().switchToEarpiece();
        // The ring plays unless unPlayCallRing holds something other than "0": null, empty or "0"
        // plays it, "1" silences it.
        if (TextUtils.isEmpty(unPlayCallRing) || unPlayCallRing.equalsIgnoreCase("0")) {
            CallSoundPlayer.getInstance().playCallingVoice();
        }
        // The dialing screen opens before login, so a failed register below must tear it down
        // through notifyFailed's endCall.
        showDialingUi(destinationNumber, toUserAvatar, toUserName, uiStyle);
        ClientResultCode registerResult = register();
        if (registerResult != ClientResultCode.SUCCESS) {
            notifyFailed(callback, VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED);
            UbtReporter.reportMakeCallError(VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED.message, traceContent, pageId);
            return;
        }
        // Example: content "hi" with empty uiStyle gives {"content":"hi"}; both empty give "{}".
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(content))
                json.put("content", content);
            if (!TextUtils.isEmpty(uiStyle)) {
                json.put("uiStyle", uiStyle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // callWithRetry "1" sets the flag without sending a push; otherwise a push is sent only
        // when toPush is "1" and destinationNumber has at least 15 characters, and the flag
        // becomes sendPush's result. An 11-character number with toPush "1" sends no push and
        // leaves it false.
        boolean canPushWithDial = false;
        if (!TextUtils.isEmpty(callWithRetry) && callWithRetry.equalsIgnoreCase("1")) {
            canPushWithDial = true;
        } else if (!TextUtils.isEmpty(toPush) && toPush.equalsIgnoreCase("1") && destinationNumber.length() >= 15) {
            canPushWithDial = PushChannel.sendPush(1, CallKitConfig.getSipId(), destinationNumber, pushContent, traceContent, pageId);
        }
        // A random UUID is passed only when the push flag is set; otherwise an empty string.
        String uuid = "";
        if (canPushWithDial) {
            uuid = UUID.randomUUID().toString();
        }
        // On SUCCESS the returned PhoneCallInfo is stored in PhoneCallManager; any other code is
        // mapped by handleClientResult, which notifies the callback and ends the call.
        PhoneCallManager.getInstance().dial(destinationNumber, channelNumber, json.toString(), true,
                uuid, canPushWithDial, retryCallDuration, traceContent, pageId, new ResultCallBack("manager") {
                    @Override
                    public void onResult(Object o, ClientResultCode clientResultCode, Object o1, String s) {
                        handleResult(o, clientResultCode, (PhoneCallInfo) o1, s);
                    }

                    public void handleResult(Object tag, ClientResultCode clientResultCode, PhoneCallInfo phoneCallInfo, String s) {
                        if (clientResultCode == ClientResultCode.SUCCESS) {
                            PhoneCallManager.getInstance().setCallInfo(phoneCallInfo);
                        } else {
                            handleClientResult(clientResultCode, traceContent, pageId, callback);
                        }
                    }
                });
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is required.
     */
    private void showDialingUi(String destinationNumber, String toUserAvatar, String toUserName, String uiStyle) {
        Intent intent = VoipDialingActivity.createIntent(PluginContext.appContext, destinationNumber, toUserAvatar, toUserName, uiStyle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PluginContext.appContext.startActivity(intent);
    }

    /**
     * Shows the tip toast and sends JSON only; the shared call status is not changed.
     */
    public void notifyResult(ResultCallback callback, VoipCallResult result) {
        notifyResultWithMessage(callback, null, result);
    }

    /**
     * Like notifyResult, then marks the UI kit's call status FINISHED through its static setter.
     */
    public void notifyFinished(ResultCallback callback, VoipCallResult result) {
        notifyFinishedWithMessage(callback, null, result);
    }

    /**
     * Like notifyResult, then ends the UI kit's call with CALL_FAILED.
     */
    public void notifyFailed(ResultCallback callback, VoipCallResult result) {
        notifyFailedWithMessage(callback, null, result);
    }

    /**
     * The toast is shown even when callback is null; localCallId may be null and is passed to the
     * JSON builder as is.
     */
    public void notifyResultWithMessage(ResultCallback callback, String localCallId, VoipCallResult result) {
        showCallResultTip(result);
        if (callback != null) {
            String json = CallResultJson.toVoipJson(localCallId, result);
            callback.onResult(json);
        }
    }

    public void notifyFinishedWithMessage(ResultCallback callback, String localCallId, VoipCallResult result) {
        notifyResultWithMessage(callback, localCallId, result);
        ctrip.voip.uikit.plugin.CallManager.setCallStatus(VoipCallStatus.CallStatus.FINISHED);
    }

    public void notifyFailedWithMessage(ResultCallback callback, String localCallId, VoipCallResult result) {
        notifyResultWithMessage(callback, localCallId, result);
        ctrip.voip.uikit.plugin.CallManager.getInstance().endCall(VoipCallStatus.CallEndReason.CALL_FAILED);
    }

    /**
     * Unlike the VoIP path, PSTN results show no tip toast here.
     */
    private void notifyPstnResult(ResultCallback callback, PSTNCallResult result) {
        if (callback != null) {
            String json = CallResultJson.toPstnJson(result);
            callback.onResult(json);
        }
    }

    /**
     * A null code returns without notifying, so the callback gets nothing for it.
     */
    private void handleClientResult(ClientResultCode resultCode, String traceContent, String pageId, ResultCallback callback) {
        if (resultCode == null) {
            return;
        }
        VoipCallResult result;
        switch (resultCode) {
            case IP_SERVICE_TIMEOUT:
                result = VoipCallResult.VOIP_CALL_RESPONSE_IP_SERVICE_TIMEOUT;
                break;
            case DEVICE_UNREADY:
                result = VoipCallResult.VOIP_CALL_RESPONSE_DEVICE_UNREADY;
                break;
            case ILLEGAL_OPERATION:
            case CALL_STATE_ERROR:
                result = VoipCallResult.VOIP_CALL_RESPONSE_STATUS_ERROR;
                break;
            case EXCEPTION:
                result = VoipCallResult.VOIP_CALL_RESPONSE_NATIVE_EXCEPTION;
                break;
            case FUNCTION_TIMEOUT:
                result = VoipCallResult.VOIP_CALL_RESPONSE_CALL_TIMEOUT;
                break;
            case AUDIO_INIT_FAILED:
                result = VoipCallResult.VOIP_CALL_RESPONSE_AUDIO_INIT_FAILED;
                break;
            // Any code not listed above becomes the generic CALL_FAILED.
            default:
                result = VoipCallResult.VOIP_CALL_RESPONSE_CALL_FAILED;
                break;
        }
        notifyFailed(callback, result);
        UbtReporter.reportMakeCallError(result.message, traceContent, pageId);
    }

    /**
     * Used by init: a null context passes only when an application context already exists, while
     * checkInitialized requires that context outright.
     */
    private void checkConfig(Context context, VoipConfig config) {
        if ((context == null && PluginContext.appContext == null) || config == null || TextUtils.isEmpty(config.getAppKey())
                || TextUtils.isEmpty(config.getAppSecret()) || TextUtils.isEmpty(config.getDomain())
                || TextUtils.isEmpty(config.getSipId())) {
            throw new IllegalArgumentException("CallManager init Failed!" +
                    " Params context/managerConfig/appKey/appSecret/domain/SipId cant be Null!");
        }
    }

    private void checkInitialized() {
        if (PluginContext.appContext == null || config == null || TextUtils.isEmpty(config.getAppKey()) || TextUtils.isEmpty(config.getAppSecret())
                || TextUtils.isEmpty(config.getDomain()) || TextUtils.isEmpty(config.getSipId())) {
            throw new IllegalArgumentException("CallManager init Failed!" +
                    " Params context/managerConfig/appKey/appSecret/domain/SipId cant be Null!");
        }
    }

    /**
     * Maps each VoIP result to a localized toast, using the string resource as the fallback text;
     * CALL_SUCCESS or a missing context shows nothing, and unlisted results show the generic
     * call-failed text.
     */
    private void showCallResultTip(VoipCallResult result) {
        if (result == null || PluginContext.appContext == null) {
            return;
        }
        if (result == VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS)
            return;
        if (result == VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED) {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_network_error_cancel,
                    PluginContext.appContext.getString(R.string.callkit_network_error_cancel)));
        } else if (result == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_NO_ANSWER || result == VoipCallResult.VOIP_CALL_RESPONSE_CALL_TIMEOUT) {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_call_no_answer,
                    PluginContext.appContext.getString(R.string.callkit_call_no_answer)));
        } else if (result == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_BUSY) {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_callee_busy,
                    PluginContext.appContext.getString(R.string.callkit_callee_busy)));
        } else if (result == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_REJECT) {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_callee_reject,
                    PluginContext.appContext.getString(R.string.callkit_callee_reject)));
        } else if (result == VoipCallResult.VOIP_CALL_USER_CANCEL) {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_user_cancel,
                    PluginContext.appContext.getString(R.string.callkit_user_cancel)));
        } else if (result == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_OFF_LINE) {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_callee_offline,
                    PluginContext.appContext.getString(R.string.callkit_callee_offline)));
        } else {
            ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_call_failed,
                    PluginContext.appContext.getString(R.string.callkit_call_failed)));
        }
    }

    /**
     * Listens for headset plug events on the application context so speaker routing can follow the
     * headset during a call.
     */
    private void registerHeadsetReceiver() {
        IntentFilter headSetFilter = new IntentFilter();
        headSetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        PluginContext.appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AudioManager audioManager = (AudioManager) PluginContext.appContext.getSystemService(Context.AUDIO_SERVICE);
                VoipCallStatus.CallStatus status = ctrip.voip.uikit.plugin.CallManager.getCallStatus();
                // Audio routing is changed only while a call is active, that is when the status is
                // neither FINISHED nor NONE.
                if (status != VoipCallStatus.CallStatus.FINISHED && status != VoipCallStatus.CallStatus.NONE) {
                    if (intent.hasExtra("state")) {
                        // state 0 (unplugged) turns the speaker back on only if the call had it
                        // on; state 1 (plugged) turns the speaker off; intents without "state" are
                        // ignored.
                        if (intent.getIntExtra("state", 0) == 0) {
                            if (PhoneCallManager.getInstance().isSpeakerOn()) {
                                audioManager.setSpeakerphoneOn(true);
                            }
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            audioManager.setSpeakerphoneOn(false);
                        }
                    }
                }
            }
        }, headSetFilter);
    }

    /**
     * Replaces PhoneCallManager's callback: an incoming call opens the receive screen, and results
     * are sent to pendingCallback, which is cleared so each outgoing call's callback is answered
     * once.
     */
    private void registerCallListener() {
        PhoneCallManager.getInstance().setCallback(new CallResultListener() {
            @Override
            public void onCallEvent(String callerSipId, String avatarUrl, String callerName, String uiStyle) {
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = VoipReceiveActivity.createIntent(PluginContext.appContext, callerSipId, avatarUrl, callerName, uiStyle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PluginContext.appContext.startActivity(intent);
            }

            @Override
            public void onCallResult(String localCallId, VoipCallResult result) {
                notifyResultWithMessage(pendingCallback, localCallId, result);
                pendingCallback = null;
            }

            @Override
            public void onCallFailed(String localCallId, VoipCallResult result) {
                // Delivers and clears the pending callback first, then ends the UI kit's call as
                // failed.
                onCallResult(localCallId, result);
                ctrip.voip.uikit.plugin.CallManager.getInstance().endCall(VoipCallStatus.CallEndReason.CALL_FAILED);
            }
        });
    }

    /**
     * Receives every call outcome as a JSON string built by CallResultJson, for both VoIP and PSTN
     * calls.
     */
    public interface ResultCallback {
        void onResult(String message);
    }
}
