/*
 * Starts and manages phone and VoIP calls through static methods that share mutable state.
 * Ordinary numbers go to the system dialer, with a runtime CALL_PHONE permission check on API 23
 * and later. VoIP calls to customer service, IMPlus calls and peer-to-peer calls follow one
 * pattern: set the shared VoIPLogWriter.CALL_TYPE_SUFFIX, report a start event, check network and
 * overlay permission, show VoIPDialingActivity, then hand the call to the VoIPCallEngine singleton
 * with an adapter that reacts to FINISHED. For P2P and IMPlus calls, postCallResultEvent turns the
 * engine's end reason into a business status and delivers it to the bus callback. registerP2PCall
 * and showIncomingCallScreen handle incoming calls.
 */
package ctrip.android.call.account;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.call.R;
import ctrip.android.call.ui.CallActivity;
import ctrip.android.call.ui.CallDialog;
import ctrip.android.call.ui.VoIPDailView;
import ctrip.android.call.ui.VoIPDialingActivity;
import ctrip.android.call.ui.VoIPReceiveActivity;
import ctrip.android.call.voip.CtripVoIPAccountModel;
import ctrip.android.call.voip.VoIPActionAdapter;
import ctrip.android.call.voip.VoIPCall;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.android.call.voip.VoIPMessageUserInfo;
import ctrip.base.component.CtripActivityResultManager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.call.P2PUserInfo;
import ctrip.business.call.VoIPCallEvent;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallManager {
    /**
     * Source fields are set by startCallFromSource and are public, so other code may read or
     * overwrite them at any time; callSourceTag always receives the same value as callSourceId.
     */
    public static String callSource = "";
    public static String callSourceId = "";
    public static String callSourceTag = "";
    /**
     * Maps each call id to its ended flag. Entries are added per started call and are never
     * removed here, so the map grows by one entry for each startCallState.
     */
    private static HashMap<String, Boolean> callRunStates = new HashMap<>();
    /**
     * Starts as an empty string, so isCallEnded returns false before any call has started, because
     * no map entry exists for that key.
     */
    private static String currentCallId = "";

    /**
     * The id is the current time in milliseconds written as decimal text; for example, a call
     * started at 1000 ms gets id "1000". Two starts in the same millisecond share one key, and the
     * second put resets its flag to false.
     */
    public synchronized static void startCallState() {
        currentCallId = System.currentTimeMillis() + "";
        callRunStates.put(currentCallId, false);
    }

    /**
     * Returns false both for a running call and for an id with no map entry. The method is not
     * synchronized, so it reads whatever the two synchronized writers last stored.
     */
    public static boolean isCallEnded() {
        boolean isEnd = false;
        if (currentCallId != null) {
            Object end = callRunStates.get(currentCallId);
            if(end != null) {
                // The map holds Boolean values; the cast unboxes the stored flag, and the null
                // check above keeps unboxing from failing.
                isEnd = (boolean) end;
            }
        }
        return isEnd;
    }

    /**
     * Flags only the most recent id as ended; flags for earlier ids stay as they were.
     */
    public synchronized static void markCallEnded() {
        if (currentCallId != null) {
            callRunStates.put(currentCallId, true);
        }
    }

    public static String getCurrentCallId() {
        return currentCallId;
    }

    /**
     * 从给定的号码源发起呼叫
     */
    public static void startCallFromSource(final Activity activity, final String source, final String sourceType, final String sourceId) {
        // Fills the biz-code lookup table before getBizCode below reads it.
        CallNumberManager.initBizCodeMap();
        CallManager.callSource = source;
        callSourceId = sourceId;
        callSourceTag = sourceId;
        // VoIPLogWriter.BASE_BU is a shared static, so later log reports carry "base" until other
        // code changes it.
        VoIPLogWriter.BASE_BU = "base";

        String biz = null;
        // "CUSTOMER_SPECIAL" passes through unchanged, any other non-null type is mapped to a biz
        // code, and a null type leaves biz null, which startCallActivity turns into "00".
        if ("CUSTOMER_SPECIAL".equals(sourceType)) {
            biz = "CUSTOMER_SPECIAL";
        } else if (sourceType != null) {
            biz = CallNumberManager.getBizCode(sourceType);
        }
        startCallActivity(activity, source, biz, sourceType);
    }

    /**
     * 显示通话拨号界面
     */
    private static void startCallActivity(Activity from, String source, String bizCode, String bizName) {
        // An empty or null source falls back to the channel number that CallNumberManager picks
        // for this activity.
        if (StringUtil.emptyOrNull(source)) {
            source = CallNumberManager.getChannelNumber(from);
        }
        String finalBizCode = bizCode;
        // The extra always gets a concrete code. For example, a null bizCode or "CUSTOMER_SPECIAL"
        // becomes "00", while a mapped code such as "12" is kept. The viewType check below still
        // tests the raw bizCode.
        if (StringUtil.emptyOrNull(bizCode) || "CUSTOMER_SPECIAL".equals(bizCode)) {
            finalBizCode = "00";
        }
        // Falls back to "000" when no VoIP channel is configured.
        String channelCode = CallNumberManager.getVoipChannel();
        if (StringUtil.emptyOrNull(channelCode)) {
            channelCode = "000";
        }
        boolean isCallNumber = CallNumberManager.isCallNumber(from, source);
        // viewType stays 2 unless the number is a call number and the biz code is
        // "CUSTOMER_SPECIAL"; only that pair yields 1.
        int viewType = 2;
        if (isCallNumber) {
            if ("CUSTOMER_SPECIAL".equals(bizCode)) {
                viewType = 1;
            }
        }
        // Own numbers open the in-app CallActivity; any other number goes straight to the system
        // dialer without extra dial strings.
        if (CallNumberManager.isOwnNumber(from, source)) {
            Intent intent = new Intent(from, CallActivity.class);
            intent.putExtra("view_type", viewType);
            intent.putExtra("phone_number", source);

            // Biz extras are attached only for call numbers, and bizName is also stored on the
            // CallAccountManager singleton so later steps can read it.
            if (isCallNumber) {
                intent.putExtra("biz_code", finalBizCode);
                intent.putExtra("channel_code", channelCode);
                intent.putExtra("biz_name", bizName);
                CallAccountManager.getInstance().setBizName(bizName);
            }
            from.startActivity(intent);
        } else {
            dialPhone(from, source, null, null, false);
        }
    }


    public static void callPhoneNumber(Activity activity, String phoneNumber) {
        // An empty or null number is replaced by a fixed default before dialing.
        dialPhone(activity, StringUtil.isEmpty(phoneNumber) ? "+860000000000" : phoneNumber, null, null, false);
    }

    /**
     * Places a VoIP call to customer service. It either goes through the direct channel service or
     * through the overlay check, the dialing screen and the VoIP engine. No result callback exists
     * on this path; the adapter only handles UI cleanup and re-registration.
     */
    public static void startVoIPCall(final Activity activity, final String phoneNumber, final String source) {
        LogUtil.d("CallManager", "start make voip call");
        CallAccountManager.getInstance().setCalleeNumber(phoneNumber);
        // Clearing IMPlus user info keeps the engine from treating this call as an IMPlus call
        // left over from a previous one.
        VoIPCallEngine.getInstance().setImPlusUserInfo(null);
        // The suffix must be set before building params and before any later event, because every
        // report here and in postCallResultEvent reads the shared VoIPLogWriter.CALL_TYPE_SUFFIX.
        VoIPLogWriter.CALL_TYPE_SUFFIX = "P2S";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
        // A fresh call id is created before the network check, so even a call that fails at once
        // gets its own id; this path never calls markCallEnded.
        startCallState();
        VoIPLogWriter.reportCallEvent("o_voip_call_start", params);
        // Without a network, checkNetworkAvailable shows a delayed dialog and reports a pre-call
        // failure; nothing is dialed.
        if (!checkNetworkAvailable()) {
            return;
        }
        // The direct-channel path skips the overlay check and the VoIP engine entirely and leaves
        // dialing to CallControlService.
        if (CallAccountManager.isDirectChannel()) {
            CallControlService.getInstance().dialViaChannel(activity, phoneNumber, source);
        } else {
            checkOverlayPermission(activity, new Runnable() {
                @Override
                public void run() {
                    // The engine is marked as calling before the dialing screen opens and before
                    // placeCall, so the UI and isCallActive see the new call from the start.
                    VoIPCallEngine.getInstance().setCalling();
                    showDialingActivity(activity, "drawable://1442971672", "示例官方客服", "解决问题，保障出行", true);
                    // The callee string is phoneNumber and source joined without a separator; for
                    // example "123" and "45" give "12345".
                    VoIPCallEngine.getInstance().placeCall(null, phoneNumber + source, new VoIPActionAdapter() {
                        @Override
                        public void notifyCallState(VoIPCall currentCall, VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason reason) {
                            LogUtil.d("CallManager", "voip call status：" + reason);
                            if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                                // INIT_FAILED and REG_FAILED get their own toasts, and a
                                // registration failure also clears the cached SIP info. Every
                                // other end reason reopens the dialing screen, but only while the
                                // float view is showing.
                                if (reason == VoIPCallStatus.CallEndReason.INIT_FAILED) {
                                    CommonUtil.showToast("VoIP初始化失败");
                                } else if (reason == VoIPCallStatus.CallEndReason.REG_FAILED) {
                                    CommonUtil.showToast("VoIP账号注册失败");
                                    CallAccountManager.clearSipInfoCache();
                                } else {
                                    if (VoIPDailView.getFloatView().isShowing()) {
                                        showDialingActivity(CtripBaseApplication.getInstance().getCurrentActivity(), "drawable://1442971672", "示例官方客服", "解决问题，保障出行", true);
                                    }
                                }
                                // After any finish the float view is removed, and registerP2PCall
                                // runs so the device can again receive incoming calls.
                                VoIPDailView.removeDialViewIfNeed();
                                registerP2PCall();
                            }
                        }

                        @Override
                        public void notifyRegState(VoIPCallStatus.RegStatus status, String message) {
                            super.notifyRegState(status, message);
                            // Only registration failures are reported here, with the engine's
                            // message as the error reason and the suffix set at the start of the
                            // call.
                            if (status == VoIPCallStatus.RegStatus.REG_FAILED) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                                params.put("success", "no");
                                params.put("errorcode", VoIPLogWriter.LOGIN_FAIL);
                                params.put("errorreason", message);
                                VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params);
                            }
                        }
                    }, false);
                }
            });
        }
    }

    /**
     * check overlay permission before calling
     */
    public static void checkOverlayPermission(final Activity activity, final Runnable runnable) {
        // The prompt appears only on API 25 (N_MR1) or later when the app cannot draw overlays. On
        // older versions, or when permission is already granted, the runnable runs at once on the
        // calling thread.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1
                && !Settings.canDrawOverlays(activity)) {
            // The cancel button only shows a failure toast. The confirm button sends the user to
            // the overlay setting through CtripActivityResultManager.
            new CallDialog(activity).show("拨打网络电话需要使用悬浮窗权限，请您开启", "取消", "去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.showToast("未成功开启悬浮窗权限，拨打失败。");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CtripActivityResultManager.getInstance().getOverlayPermission(activity, new CtripActivityResultManager.CtripGetOverlayListener() {
                        @Override
                        public void overlayCallback() {
                            // Permission is re-checked when the user returns, and the call runs
                            // only if it was actually granted. Below API 25 this callback does
                            // nothing, but the dialog is never shown there.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                if (Settings.canDrawOverlays(activity)) {
                                    runnable.run();
                                } else {
                                    CommonUtil.showToast("未成功开启悬浮窗权限，拨打失败。");
                                }
                            }
                        }
                    });
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Returns false without a network. The error dialog is posted to the UI thread with a 200 ms
     * delay against whatever activity is current then, and the failure is reported at once with
     * CALL_NET_FAIL.
     */
    private static boolean checkNetworkAvailable() {
        if (!NetworkStateUtil.checkNetworkState()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CallDialog(CtripBaseApplication.getInstance().getCurrentActivity()).show("网络异常，无法通话，请稍后再试", "确定", null);
                }
            }, 200);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
            params.put("success", "no");
            params.put("errorcode", VoIPLogWriter.CALL_NET_FAIL);
            VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params);
            return false;
        }
        return true;
    }

    /**
     * IMPlus响应P2P的方式通话
     */
    public static void startImplusCall(final Activity activity, final String phoneNumber, final P2PUserInfo userInfo, final BusObject.AsyncCallResultListener callback) {
        // userInfo must not be null, because buType is read here; a buType of "hotel", for
        // example, yields businesscode "implus_hotel".
        VoIPLogWriter.CALL_TYPE_SUFFIX = "P2IMplus";
        Map<String, String> map = new HashMap<>();
        map.put("businesscode", "implus_" + userInfo.buType);
        VoIPLogWriter.reportCallEvent(VoIPLogWriter.CLICK_BUSINESS_EVENT, map);
        // Without a network, the NET_ERROR result goes straight to the callback through
        // postCallResultEvent, which also shows the network dialog; no call state is started on
        // this path.
        if (!NetworkStateUtil.checkNetworkState()) {
            postCallResultEvent(phoneNumber, VoIPCallStatus.CallEndReason.NET_ERROR, VoIPCallEngine.getInstance().getCallTimerCount(), callback);
        } else {
            startImplusCallInternal(activity, phoneNumber, userInfo, callback);
        }
    }

    private static void startImplusCallInternal(final Activity activity, final String phoneNumber, final P2PUserInfo userInfo, final BusObject.AsyncCallResultListener callback) {
        checkOverlayPermission(activity, new Runnable() {
            @Override
            public void run() {
                // Order matters. The engine is marked as calling, the dialing screen shows the
                // callee's avatar and name, the end listener is bound so the callback gets the
                // result, and the IMPlus info is stored before placeCall.
                VoIPCallEngine.getInstance().setCalling();
                showDialingActivity(CtripBaseApplication.getInstance().getCurrentActivity(), userInfo.toAvatar, userInfo.toName, null, true);
                bindCallEndListener(phoneNumber, callback);
                VoIPCallEngine.getInstance().setImPlusUserInfo(userInfo);
                VoIPCallEngine.getInstance().placeCall(phoneNumber, "", new VoIPActionAdapter() {
                    @Override
                    public void notifyCallState(VoIPCall currentCall, VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason reason) {
                        LogUtil.d("CallManager", "voip call status：" + reason);
                        if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                            // On finish the IMPlus info is cleared, so a later call does not
                            // inherit this caller's details.
                            if (VoIPDailView.getFloatView().isShowing()) {
                                showDialingActivity(CtripBaseApplication.getInstance().getCurrentActivity(), "drawable://1442971672", "示例官方客服", "解决问题，保障出行", true);
                            }
                            VoIPDailView.removeDialViewIfNeed();
                            VoIPCallEngine.getInstance().setImPlusUserInfo(null);
                        }
                    }
                }, true);
            }
        });
    }


    /**
     * 发起P2P呼叫
     */
    public static void startP2PCall(final Activity activity, final String buType, final String userId, final String userName, final String avatar, final BusObject.AsyncCallResultListener callback) {
        // Sets the P2P suffix, stores the callee, starts a new call id and reports the start. The
        // overlay check runs before the network check, which happens inside the runnable.
        VoIPLogWriter.CALL_TYPE_SUFFIX = "P2P";
        CallAccountManager.getInstance().setP2PCallee(userId);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
        startCallState();
        VoIPLogWriter.reportCallEvent("o_voip_call_start", params);
        VoIPCallEngine.getInstance().setImPlusUserInfo(null);
        checkOverlayPermission(activity, new Runnable() {
            @Override
            public void run() {
                if (NetworkStateUtil.checkNetworkState()) {
                    // On any network other than "WIFI" the user must confirm the mobile-data
                    // warning. Cancelling, or having no current activity, places no call and sends
                    // nothing to the callback.
                    if (!"WIFI".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                        showMobileDataWarning(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startP2PCallInternal(buType, userId, userName, avatar, callback);
                            }
                        });
                    } else {
                        startP2PCallInternal(buType, userId, userName, avatar, callback);
                    }
                } else {
                    // Losing the network between the start and this point yields a NET_ERROR
                    // result for userId.
                    postCallResultEvent(userId, VoIPCallStatus.CallEndReason.NET_ERROR, VoIPCallEngine.getInstance().getCallTimerCount(), callback);
                }
            }
        });
    }

    private static void startP2PCallInternal(final String buType, final String userId, final String userName, final String avatar, final BusObject.AsyncCallResultListener callback) {
        LogUtil.d("CallManager", "start make p2p call");
        // When canStartP2PCall refuses, the method returns after a log line only, so the callback
        // is never invoked.
        if (!canStartP2PCall()) {
            return;
        }
        VoIPCallEngine.getInstance().setCalling();
        // P2P calls pass false for the RMB icon, unlike the customer-service and IMPlus paths.
        showDialingActivity(CtripBaseApplication.getInstance().getCurrentActivity(), avatar, userName, null, false);
        bindCallEndListener(userId, callback);
        VoIPCallEngine.getInstance().placeCall(userId, null, new VoIPActionAdapter() {
            @Override
            public void notifyCallState(VoIPCall currentCall, VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason reason) {
                if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                    VoIPDailView.removeDialViewIfNeed();
                }
            }
        }, false);
    }

    /**
     * Opens VoIPDialingActivity from the given activity after removing any floating dial view. If
     * the current activity is already a dialing screen, the new one is started first and the old
     * one is finished after, so the screen is replaced rather than stacked.
     */
    public static void showDialingActivity(final Activity activity, String avarta, String name, String tips, boolean showRMBIcon) {
        VoIPDailView.removeDialViewIfNeed();
        VoIPDialingActivity hadStartedActivity = null;
        if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof VoIPDialingActivity) {
            hadStartedActivity = (VoIPDialingActivity) CtripBaseApplication.getInstance().getCurrentActivity();
        }
        Intent intent = new Intent(activity, VoIPDialingActivity.class);
        intent.putExtra("extra_avatar", avarta);
        intent.putExtra("extra_asset", showRMBIcon);
        intent.putExtra("extra_name", name);
        intent.putExtra("extra_tips", tips);
        activity.startActivity(intent);
        if (hadStartedActivity != null) {
            hadStartedActivity.finish();
        }
    }

    /**
     * Shows the floating dial view on the UI thread. Each call replaces the click listener, so a
     * tap uses the latest name, avatar and asset flag.
     */
    public static void showDialView(final String name, final String avatar, final boolean showAsset) {
        LogUtil.d("CallManager", "show dial view");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final VoIPDailView floatView = VoIPDailView.getFloatView();
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        LogUtil.d("CallManager", "CtripDailView clicked");
                        ((WindowManager) CtripBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
                        // With no current activity the screen starts from the application context,
                        // which requires FLAG_ACTIVITY_NEW_TASK.
                        if (CtripBaseApplication.getInstance().getCurrentActivity() == null) {
                            LogUtil.d("CallManager", "show with new tash");
                            Intent intent = new Intent(CtripBaseApplication.getInstance(), VoIPDialingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_avatar", avatar);
                            intent.putExtra("extra_name", name);
                            intent.putExtra("extra_asset", showAsset);
                            CtripBaseApplication.getInstance().startActivity(intent);

                        } else {
                            LogUtil.d("CallManager", "show with current activity");
                            // Like showDialingActivity, an existing dialing screen is finished
                            // only after its replacement has been started.
                            VoIPDialingActivity hadStartedActivity = null;
                            if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof VoIPDialingActivity) {
                                hadStartedActivity = (VoIPDialingActivity) CtripBaseApplication.getInstance().getCurrentActivity();
                            }
                            Intent intent = new Intent(CtripBaseApplication.getInstance().getCurrentActivity(), VoIPDialingActivity.class);
                            intent.putExtra("extra_avatar", avatar);
                            intent.putExtra("extra_name", name);
                            intent.putExtra("extra_asset", showAsset);
                            CtripBaseApplication.getInstance().getCurrentActivity().startActivity(intent);

                            if (hadStartedActivity != null) {
                                hadStartedActivity.finish();
                            }
                        }
                    }
                });

                // A view that is already showing is left attached; adding it again would make
                // WindowManager throw.
                if (floatView != null && floatView.isShowing()) {
                    //返回这个TextView已经加到WindowManager的LayoutParams中了，直接返回就好
                } else {
                    //加到WindowManager的LayoutParams中
                    try {
                        ((WindowManager) CtripBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).addView(
                                VoIPDailView.getFloatView(),
                                VoIPDailView.getFloatView().getWindowManagerParams());
                    } catch (Exception ex) {
                        // Failures to add the overlay view are only logged, so the call continues
                        // without a floating view.
                        LogUtil.d("CallManager", "error when add dialview:" + ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 监听通话结束并回调结果
     */
    private static void bindCallEndListener(final String userId, final BusObject.AsyncCallResultListener callback) {
        // Registers an extra observer on the engine for the current call. On FINISHED it first
        // posts the mapped result to the callback, then shows toasts for init and registration
        // failures.
        VoIPCallEngine.getInstance().addObserver(new VoIPActionAdapter() {
            @Override
            public void notifyCallState(VoIPCall currentCall, VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason reason) {
                if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                    postCallResultEvent(userId, reason, VoIPCallEngine.getInstance().getCallTimerCount(), callback);
                    if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                        if (reason == VoIPCallStatus.CallEndReason.INIT_FAILED) {
                            CommonUtil.showToast("VoIP初始化失败");
                        } else if (reason == VoIPCallStatus.CallEndReason.REG_FAILED) {
                            // For registration failure the SIP cache is cleared and a LOGIN_FAIL
                            // pre-call event is reported with the current suffix.
                            CommonUtil.showToast("VoIP账号注册失败");
                            CallAccountManager.clearSipInfoCache();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                            params.put("success", "no");
                            params.put("errorcode", VoIPLogWriter.LOGIN_FAIL);
                            VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params);
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks run in order: feature disabled, then not logged in as member or non-member, then a
     * call already active, then the dialing screen already on top. The first failing check logs
     * its reason and returns false.
     */
    private static boolean canStartP2PCall() {
        if (CallAccountManager.isFeatureDisabled()) {
            LogUtil.d("CallManager", "p2p not enable");
            return false;
        } else if (!CtripLoginManager.isMemberLogin() && !CtripLoginManager.isNonMemberLogin()) {
            LogUtil.d("CallManager", "not login");
            return false;
        } else if (VoIPCallEngine.getInstance().isCallActive()) {
            LogUtil.d("CallManager", "already calling");
            return false;
        } else if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof VoIPDialingActivity) {
            LogUtil.d("CallManager", "currentActivity is already VoIPDialingActivity");
            return false;
        }
        return true;
    }


    /**
     * 注册P2P服务，为了接收来电
     */
    public static void registerP2PCall() {
        // Uses the same feature and login gate as canStartP2PCall, then fetches SIP account data
        // asynchronously. On success it builds an account model and passes it to the engine with
        // the current user info. Every partner-info event then opens the incoming-call screen. A
        // failed fetch does nothing.
        LogUtil.d("CallManager", "registerP2PCall");
        if (CallAccountManager.isFeatureDisabled()) {
            LogUtil.d("CallManager", "p2p call not enable");
            return;
        } else if (!CtripLoginManager.isMemberLogin() && !CtripLoginManager.isNonMemberLogin()) {
            LogUtil.d("CallManager", "not login");
            return;
        }
        CallAccountManager.fetchSipAccount(new CallAccountManager.AccountInfoCallback() {
            @Override
            public void onAccountInfo(String uniqueId, boolean isSuccess, String account, String password, boolean logined) {
                if (isSuccess) {
                    CtripVoIPAccountModel model = CallAccountManager.createVoIPAccount(account, password);
                    VoIPCallEngine.getInstance().startOutgoingCall(model, null,CallAccountManager.getCurrentUserInfo(), new VoIPCallEngine.PartnerInfoListener() {
                        @Override
                        public void onPartnerInfo(VoIPMessageUserInfo info) {
                            showIncomingCallScreen(info);
                        }
                    });
                }
            }
        });
    }

    /**
     * judge whether there is an active call
     */
    public static boolean isInCall() {
        // Any status other than FINISHED and NONE counts as an active call.
        LogUtil.d("CallManager", "current call status:" + VoIPCallEngine.getCallStatus());
        return VoIPCallEngine.getCallStatus() != VoIPCallStatus.CallStatus.FINISHED && VoIPCallEngine.getCallStatus() != VoIPCallStatus.CallStatus.NONE;
    }

    /**
     * 注销P2P服务
     */
    public static void unregisterP2PCall() {
        LogUtil.d("CallManager", "unregisterP2PCall");
        // Unregistering delegates entirely to the engine's initThenDial.
        VoIPCallEngine.getInstance().initThenDial();
    }

    /**
     * Maps an engine end reason to a business VoIPCallStatus, shows user feedback and reports
     * pre-call failures for some reasons, then wraps userId, timer count and status in a
     * VoIPCallEvent for the callback. For example, BUSY shows a busy toast and delivers status
     * BUSY. With a null callback the toasts and reports still happen but nothing is delivered.
     */
    private static void postCallResultEvent(String userId, VoIPCallStatus.CallEndReason reason, int callTimerCount, BusObject.AsyncCallResultListener callback) {
        ctrip.business.call.VoIPCallStatus status;
        if (reason != null) {
            switch (reason) {
                // A normal end and a hang-up by the other side both map to FINISH.
                case NORMAL:
                case THERE_HANGUP:
                    status = ctrip.business.call.VoIPCallStatus.FINISH;
                    break;
                // The dialog is posted with a 200 ms delay against whatever activity is current
                // then, and the failure is reported with LOW_VERSION.
                case NOT_SUPPORTED:
                    status = ctrip.business.call.VoIPCallStatus.VOIP_NOT_SUPPORT;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CallDialog(CtripBaseApplication.getInstance().getCurrentActivity()).show("对方版本过低，不能进行语音聊天", "确定", null);
                        }
                    }, 200);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    params.put("success", "no");
                    params.put("errorcode", VoIPLogWriter.LOW_VERSION);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params);
                    break;
                case DECLINE:
                    CommonUtil.showToast("对方已拒绝");
                    status = ctrip.business.call.VoIPCallStatus.DECLINE;
                    break;
                case CANCEL:
                    status = ctrip.business.call.VoIPCallStatus.CANCEL;
                    break;
                case BUSY:
                    CommonUtil.showToast("对方忙线中");
                    status = ctrip.business.call.VoIPCallStatus.BUSY;
                    break;
                case NOT_FOUND:
                    CommonUtil.showToast("对方不在线");
                    status = ctrip.business.call.VoIPCallStatus.NOT_FOUND;
                    break;
                // Shows the same delayed network dialog as checkNetworkAvailable and reports
                // CALL_NET_FAIL.
                case NET_ERROR:
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CallDialog(CtripBaseApplication.getInstance().getCurrentActivity()).show("网络异常，无法通话，请稍后再试", "确定", null);
                        }
                    }, 200);
                    status = ctrip.business.call.VoIPCallStatus.NET_ERROR;
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    params1.put("success", "no");
                    params1.put("errorcode", VoIPLogWriter.CALL_NET_FAIL);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params1);
                    break;
                // Maps to the same CANCEL status as a plain cancel; only the toast and the
                // CALLED_NET_FAIL report tell the two apart.
                case CANCEL_WHEN_NET_ERROR:
                    status = ctrip.business.call.VoIPCallStatus.CANCEL;
                    CommonUtil.showToast("网络异常，已取消");
                    HashMap<String, String> params2 = new HashMap<>();
                    params2.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    params2.put("success", "no");
                    params2.put("errorcode", VoIPLogWriter.CALLED_NET_FAIL);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params2);
                    break;
                // TALKING_FAILED maps to INTERRUPT, and the engine's INTERRUPT maps to
                // INTERRUPT_BY_OTHER_APP.
                case TALKING_FAILED:
                    status = ctrip.business.call.VoIPCallStatus.INTERRUPT;
                    break;
                case INTERRUPT:
                    status = ctrip.business.call.VoIPCallStatus.INTERRUPT_BY_OTHER_APP;
                    break;
                case CALL_TIMEOUT:
                    status = ctrip.business.call.VoIPCallStatus.CALL_TIMEOUT;
                    CommonUtil.showToast("语音暂时无人接听");
                    HashMap<String, String> params3 = new HashMap<>();
                    params3.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    params3.put("success", "no");
                    params3.put("errorcode", VoIPLogWriter.NOBODY);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, params3);
                    break;
                // Any reason not listed above, including INIT_FAILED and REG_FAILED, becomes
                // CALL_FAILED, which is also the result for a null reason.
                default:
                    status = ctrip.business.call.VoIPCallStatus.CALL_FAILED;
                    break;
            }
        } else {
            status = ctrip.business.call.VoIPCallStatus.CALL_FAILED;
        }
        VoIPCallEvent event = new VoIPCallEvent(userId, callTimerCount, status);
        LogUtil.d("CallManager", "postCallEvent:" + userId + "," + status + "," + callTimerCount);
        if (callback != null) {
            // The first argument is always an empty string; the event carries all the result data.
            callback.asyncCallResult("", event);
        }
    }

    /**
     * 非wifi环境提示用户
     */
    public static void showMobileDataWarning(View.OnClickListener clickListener) {
        // With no current activity only an error is logged, and the continue listener is never
        // called.
        if (CtripBaseApplication.getInstance().getCurrentActivity() != null) {
            new CallDialog(CtripBaseApplication.getInstance().getCurrentActivity()).show("当前为移动网络，通话会产生手机流量，是否继续进行通话？", "取消", "继续", null, clickListener);
        } else {
            LogUtil.e("current activity is null!");
        }
    }

    /**
     * Both maps stay null until the first put, so readers must handle null.
     */
    public static HashMap<String, String> callParams;
    public static HashMap<String, String> pendingParams;

    /**
     * Start a phone call via dialer
     */
    public static void dialPhone(final Activity activity, String phone, final String pDialString, final String wDialString, boolean showCallViaChannel) {
        // Without a SIM a long toast is shown on the UI thread, and no dialing or permission
        // request happens.
        if (DeviceUtil.isNoHaveSIM()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.call_canot_call, Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // API 23 (M) and later need the runtime CALL_PHONE check; older versions dial directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            dialWithPermission(activity, phone, pDialString, wDialString, showCallViaChannel);
        } else {
            dialSystemCall(activity, phone, pDialString, wDialString);
        }
    }

    private static void dialSystemCall(Context context, String phone, String pDialString, String wDialString) {
        // The p string follows a comma, which dialers treat as a pause, while the w string is
        // appended with no separator. For example, "123" with p "45" and w ";67" dials
        // "123,45;67".
        if (!TextUtils.isEmpty(pDialString)) {
            phone += "," + pDialString;
        }
        if (!TextUtils.isEmpty(wDialString)) {
            phone += wDialString;
        }
        // ACTION_CALL is tried first. If starting it throws, ACTION_DIAL opens the dialer with the
        // same number filled in, and a second failure is ignored. NEW_TASK is set because the
        // context may not be an activity.
        try {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Uri uri = Uri.parse("tel:" + phone);
                Intent i = new Intent(Intent.ACTION_DIAL, uri);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e2) {

            }
        }
    }


    /**
     * 显示来电界面
     */
    public static void showIncomingCallScreen(final VoIPMessageUserInfo userInfo) {
        // Runs on the UI thread. With a current activity, VoIPReceiveActivity starts from it.
        // Without one, the home activity class returned by the bus is launched first in a new
        // task, then the receive screen with NEW_TASK from the application context.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent ring = null;
                Activity activity = CtripBaseApplication.getInstance()
                        .getCurrentActivity();
                if (activity != null) {
                    ring = new Intent(activity, VoIPReceiveActivity.class);
                } else {
                    Intent i = new Intent(
                            CtripBaseApplication.getInstance()
                                    .getApplicationContext(),
                            (Class<?>) Bus.callData(null, "home/GET_HOME_CLASSNAME"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CtripBaseApplication.getInstance().startActivity(i);
                    ring = new Intent(CtripBaseApplication.getInstance().getApplicationContext(), VoIPReceiveActivity.class);
                    ring.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // ring is always set by the branch above, so this check always passes.
                if (ring != null) {
                    if (userInfo != null) {
                        // Each branch also sets the shared call-type suffix, so later reports for
                        // this incoming call say where it came from. A null userInfo counts as an
                        // incoming service call (S2P); type "IMplus2P" gets the same service
                        // avatar, name and tips; anything else is P2P.
                        if ("IMplus2P".equals(userInfo.type)) {
                            VoIPLogWriter.CALL_TYPE_SUFFIX = "IMplus2P";
                            ring.putExtra("extra_avatar", "drawable://1442971672");
                            ring.putExtra("extra_name", "示例官方客服");
                            ring.putExtra("need_show_asset", true);
                            ring.putExtra("extra_tips", "解决问题，保障出行");
                        } else {
                            VoIPLogWriter.CALL_TYPE_SUFFIX = "P2P";
                            ring.putExtra("extra_name",
                                    StringUtil.isEmpty(userInfo.name) ? CallAccountManager.maskName(userInfo.userId) : userInfo.name);
                            ring.putExtra("extra_avatar", userInfo.avatar);
                        }
                    } else {
                        VoIPLogWriter.CALL_TYPE_SUFFIX = "S2P";
                        ring.putExtra("extra_avatar", "drawable://1442971672");
                        ring.putExtra("extra_name", "示例官方客服");
                        ring.putExtra("need_show_asset", true);
                        ring.putExtra("extra_tips", "解决问题，保障出行");
                    }
                    if (activity != null) {
                        LogUtil.d("CallManager", "current activity is here");
                        activity.startActivity(ring);
                    } else {
                        LogUtil.d("CallManager", "no activity is here");
                        CtripBaseApplication.getInstance().startActivity(ring);
                    }
                    LogUtil.d("CallManager", "start ring activity");
                }
            }
        });
    }

    /**
     * Requests CALL_PHONE with request code 0. Granted dials, denied shows a short toast, a
     * rationale request asks again, and errors are ignored.
     */
    private static void dialWithPermission(final Activity activity, final String phone, final String pDialString, final String wDialString, boolean showCallViaChannel) {
        //6.0
        PermissionsDispatcher.checkPermissions(activity, 0, new PermissionListener() {
            @Override
            public void onPermissionsGranted(int requestcode, int[] grantResults, String... permission) {
                if (permission != null) {
                    // Dialing happens once for each CALL_PHONE entry in the granted list.
                    for (String p : permission) {
                        if (Manifest.permission.CALL_PHONE.equals(p)) {
                            dialSystemCall(activity, phone, pDialString, wDialString);
                        }
                    }
                }
            }

            @Override
            public void onPermissionsDenied(int requestcode, int[] grantResults, String... permission) {
                if (permission != null) {
                    for (String p : permission) {
                        if (Manifest.permission.CALL_PHONE.equals(p)) {
                            Toast.makeText(activity, R.string.call_call_permission_denied, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onShowRequestPermissionRationale(int requestcode, boolean firstRun, String... permission) {
                if (permission != null) {
                    for (String p : permission) {
                        if (Manifest.permission.CALL_PHONE.equals(p)) {
                            PermissionsDispatcher.requestPermissions(activity, 0, new String[]{Manifest.permission.CALL_PHONE});
                        }
                    }
                }
            }

            @Override
            public void onPermissionsError(int rquestCode, int[] grantResults, String message, String... permission) {
            }
        }, false, Manifest.permission.CALL_PHONE);
    }

    /**
     * Dialer
     */
    public static void dialNumber(String phoneNumber) {
        // In a test environment the dialer only opens (ACTION_DIAL) unless the debug bus flag
        // allows real calls; otherwise ACTION_CALL dials directly. The intent starts from the
        // current activity, and only if some activity can handle it.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = null;
        if (Env.isTestEnv() && !((Boolean) Bus.callData(null, "debug/isCallOut"))) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else {
            intent = new Intent(Intent.ACTION_CALL, uri);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (DeviceInfoUtil.isIntentAvailable(CtripBaseApplication.getInstance(),
                intent)) {
            CtripBaseApplication
                    .getInstance()
                    .getCurrentActivity()
                    .startActivity(
                            intent);
        }
    }

    /**
     * 通用接口
     */
    public static void putCallParam(String keyParam, String valueParam) {
        // The map is created lazily on first use, and a repeated key overwrites the earlier value.
        if (callParams == null) {
            callParams = new HashMap<>();
        }
        callParams.put(keyParam, valueParam);
    }

    /**
     * 通用接口
     */
    public static void putPendingParam(String keyParam, String valueParam) {
        // Works like putCallParam but fills the separate pendingParams map.
        if (pendingParams == null) {
            pendingParams = new HashMap<>();
        }
        pendingParams.put(keyParam, valueParam);
    }

    /**
     * 判断APP是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        // The app counts as foreground only when the top activity of the most recent running task
        // belongs to this package. An empty task list, an empty package name or any exception
        // yields false.
        try {
            ActivityManager actMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = actMgr.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                ComponentName topAppComponent = tasks.get(0).topActivity;
                String topPkg = topAppComponent.getPackageName();
                if (!TextUtils.isEmpty(topPkg) && topPkg.equals(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }

}
