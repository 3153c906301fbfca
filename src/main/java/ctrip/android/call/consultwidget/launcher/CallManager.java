/*
 * Static facade that hands each request to one of three collaborators: the callkit CallManager for
 * PSTN calls, VoIP login and call state; ConsultCallTask for consult VoIP calls; and
 * account.CallManager for P2P calls and the dial page. Every PSTN entry point funnels into the
 * six-argument startCall, which packs the call parameters into a map and wraps the bus listener
 * with toCallback. Login fetches the sip account first, and only then initialises and registers
 * the call kit on a background thread.
 */
package ctrip.android.call.consultwidget.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.BusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.account.SipAccountManager;
import ctrip.android.call.bean.DestinationType;
import ctrip.android.call.bean.VoipCallResult;
import ctrip.android.call.consultwidget.bean.CallLocation;
import ctrip.android.call.consultwidget.bean.ConsultValue;
import ctrip.android.call.consultwidget.dialing.ConsultCallTask;
import ctrip.android.call.consultwidget.helper.ConsultCallHelper;
import ctrip.android.call.ui.CustomerServiceCenterActivity;
import ctrip.android.call.util.CallResultMessageSpliceUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.voip.uikit.thread.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话能力的统一入口：总线、插件和咨询框都从这里发起。
 * VoIP 与 PSTN 电话交给 callkit，咨询类 VoIP 电话交给 ConsultCallTask，
 * P2P 注册与拨号页交给 account.CallManager。
 */
public class CallManager {

    public static void init() {
        ServiceNumberConfig.initBizCodes();
    }

    /**
     * Fetches the current user's sip account (cached under "permission_data"), then registers it
     * for P2P calls and logs the call kit in with it (off the main thread), so calls from the
     * service reach the user; logoutInBackground logs the call kit out.
     */
    public static void loginAccount() {
        SipAccountManager.requestSipInfo(new SipAccountManager.SipAccountListener() {
            @Override
            public void onSipInfoResult(String activityId, boolean auth, final String sipId, String sipPassword, boolean cached) {
                // An empty sip id, whether fetched or cached, skips both registrations; the
                // callback's other arguments are not used.
                if (!TextUtils.isEmpty(sipId)) {
                    registerP2PCall();
                    // Runs off the callback's thread because prepareSipAccount makes a synchronous
                    // network request when no password is cached; register follows it in the same
                    // task, so the call kit is initialised with the account before it registers.
                    ThreadUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            ConsultCallHelper.prepareSipAccount(CtripBaseApplication.getInstance(), sipId);
                            ctrip.voip.callkit.control.CallManager.getInstance().register();
                        }
                    });
                }
            }
        });
    }

    public static void registerP2PCall() {
        ctrip.android.call.account.CallManager.registerP2PCall();
    }

    public static void unregisterP2PCall() {
        ctrip.android.call.account.CallManager.unregisterP2PCall();
    }

    public static void startP2PCall(Activity activity, String buType, String userId, String userName, String avatar,
                                    BusObject.AsyncCallResultListener callback) {
        ctrip.android.call.account.CallManager.startP2PCall(activity, buType, userId, userName, avatar, callback);
    }

    public static void logoutInBackground() {
        ctrip.voip.callkit.control.CallManager.getInstance().logout();
    }

    public static void goCall(CtripBaseActivity activity, String number, String businessName, String pageId) {
        ctrip.android.call.account.CallManager.startCallFromSource(activity, number, businessName, pageId);
    }

    /**
     * With no screen of the app in front, the page opens in a new task from the application.
     */
    public static void showIvrPage(Activity activity, String pageId) {
        if (activity == null) {
            Context app = CtripBaseApplication.getInstance();
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as the application.
            app.startActivity(CustomerServiceCenterActivity.createIntent(app, pageId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        activity.startActivity(CustomerServiceCenterActivity.createIntent(activity, pageId));
    }

    /**
     * True if either the call kit or the system call tracked by account.CallManager is active;
     * isCallAvailable returns the negation.
     */
    public static boolean isCalling() {
        return ctrip.voip.callkit.control.CallManager.getInstance().isCalling()
                || ctrip.android.call.account.CallManager.isInCall();
    }

    public static boolean isVoipEnable() {
        return isVoipAvailable();
    }

    /**
     * isVoipEnable and isVoipAvailable both return the same experiment check from
     * SipAccountManager.
     */
    public static boolean isVoipAvailable() {
        return SipAccountManager.isVoipExperimentB();
    }

    /**
     * 通话中不能再发起新的电话
     */
    public static boolean isCallAvailable() {
        return !isCalling();
    }

    /**
     * makeNativeCall and dialNumber are identical pass-throughs to the six-argument PSTN
     * startCall.
     */
    public static void makeNativeCall(Activity activity, String number, String channelNumber, String traceContent,
                                      String pageId, BusObject.AsyncCallResultListener listener) {
        startCall(activity, number, channelNumber, traceContent, pageId, listener);
    }

    public static void dialNumber(Activity activity, String number, String channelNumber, String traceContent,
                                  String pageId, BusObject.AsyncCallResultListener listener) {
        startCall(activity, number, channelNumber, traceContent, pageId, listener);
    }

    /**
     * args[0] is the PSTN map read by the call kit: phoneNumber, channelNumber, traceContent,
     * pageId.
     */
    public static void makePstnCall(Activity activity, Object[] args) {
        // args must begin with a Map<String, String>, or the index or the unchecked cast throws;
        // no listener is attached, so the call kit's result is discarded.
        ctrip.voip.callkit.control.CallManager.getInstance().startPstnCall(activity, (Map<String, String>) args[0], toCallback(null));
    }

    /**
     * args[0] is the map of VoipCallParam.toMap().
     */
    public static void makeVoipCall(Activity activity, BusObject.AsyncCallResultListener listener, Object[] args) {
        // Each call creates its own ConsultCallTask, so instance fields are never shared between
        // calls.
        new ConsultCallTask().dial(activity, listener, args);
    }

    public static void startCallWithParams(Activity activity, BusObject.AsyncCallResultListener listener, Object[] args) {
        makeVoipCall(activity, listener, args);
    }

    public static void callbackResult(BusObject.AsyncCallResultListener listener, VoipCallResult result) {
        // listener must not be null; the first argument is always an empty string, and the message
        // is built by CallResultMessageSpliceUtil with null as its first argument.
        listener.asyncCallResult("", CallResultMessageSpliceUtil.spliceVoipCallResultMessage(null, result));
    }

    /**
     * The number to dial (key) and its display text (value) for a CTPSTN destination; global
     * numbers are prefixed with the country code by the widget. Null when none is configured.
     */
    public static ConsultValue getConsultValue(Activity activity, String destinationType, CallLocation location) {
        String number;
        // destinationType is matched ignoring case, and a null or unmatched type falls through to
        // the general call number; for example, a business-travel type with CALL_LOCATION_GLOBAL
        // reads the bizTravelNumOverSea key, while any other location reads bizTravelNumber.
        if (DestinationType.DESTINATION_TYPE_TO_BUSINESS_TRAVEL.getCallTypeStringValue().equalsIgnoreCase(destinationType)) {
            number = ServiceNumberConfig.getServiceConfig(location == CallLocation.CALL_LOCATION_GLOBAL ? "bizTravelNumOverSea" : "bizTravelNumber");
        } else if (DestinationType.DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.getCallTypeStringValue().equalsIgnoreCase(destinationType)) {
            number = ServiceNumberConfig.getServiceConfig("vipServicePSTNNumber");
        } else {
            number = ServiceNumberConfig.getCallNumber(activity);
        }
        // A null or empty config value yields null rather than an empty ConsultValue.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        ConsultValue value = new ConsultValue();
        // Only key is filled here; value stays null.
        value.key = number;
        return value;
    }

    /**
     * PSTN: dials number, then the channel number as tones.
     */
    public static void startCall(Activity activity, String number, String channelNumber, String traceContent,
                                 String pageId, BusObject.AsyncCallResultListener listener) {
        // Null arguments are stored as null values, since HashMap accepts them; the call kit reads
        // these four keys.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", number);
        params.put("channelNumber", channelNumber);
        params.put("traceContent", traceContent);
        params.put("pageId", pageId);
        ctrip.voip.callkit.control.CallManager.getInstance().startPstnCall(activity, params, toCallback(listener));
    }

    /**
     * CTPSTN: the number of a destination; the service hotline is routed to the business by its
     * biz code, other destinations' numbers are dialled alone.
     */
    public static void startCall(Activity activity, String destinationType, String number, String businessName,
                                 String traceContent, String pageId, BusObject.AsyncCallResultListener listener) {
        // Only the service-hotline type gets a channel; when the biz code equals the business
        // name, the helper returns null and the number is dialed with no channel digits.
        String channelNumber = DestinationType.DESTINATION_TYPE_TO_CTRIP_SERVICE.getCallTypeStringValue().equalsIgnoreCase(destinationType)
                ? ConsultCallHelper.resolveServiceHotlineChannel(businessName) : null;
        startCall(activity, number, channelNumber, traceContent, pageId, listener);
    }

    /**
     * Adapts the call kit's result to the bus listener, always with an empty first argument; with
     * a null listener the result is dropped.
     */
    private static ctrip.voip.callkit.control.CallManager.ResultCallback toCallback(final BusObject.AsyncCallResultListener listener) {
        return new ctrip.voip.callkit.control.CallManager.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.asyncCallResult("", result);
                }
            }
        };
    }
}
