/*
 * Dispatches named call requests from the app bus to the call subsystem. Each request name is
 * matched against the route constants, positional arguments are pulled from the args array, a
 * usage trace is recorded through CallTrace, and the work is handed to CallManager,
 * ServiceNumberConfig, SipAccountManager or ConsultWidgetLauncher. Routes that return a value go
 * through doDataJob; routes that report back through a listener go through doAsyncDataJob. When
 * the bundle is created it registers the React Native plugin and a login/logout receiver, then
 * starts CallManager and logs the account in. The customer service routes store a page id in
 * static state, and getPageID reads it back.
 */
package ctrip.android.call;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.account.SipAccountManager;
import ctrip.android.call.bean.DestinationType;
import ctrip.android.call.bean.VoipCallResult;
import ctrip.android.call.consultwidget.launcher.CallManager;
import ctrip.android.call.consultwidget.launcher.ConsultWidgetLauncher;
import ctrip.android.call.plugin.CRNCallPlugin;
import ctrip.android.call.plugin.H5CallBusinessJob;
import ctrip.android.call.util.CallTrace;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.ForegroundCallbacks;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBusObject extends BusObject {
    public CallBusObject(String host) {
        super(host);
    }
    /**
     * Only a handleURL Uri whose path equals this value, ignoring case, opens the IVR page; any
     * other path is traced and then ignored.
     */
    private static final String CALL_CUSTOMER_SERVICE_PATH = "/call_show_ivr";

    private static final String TAG = "CallBusObject";
    /**
     * 打电话页面
     */

    private static final String CALL_GO_CALL = "call/goCall";
    /**
     * 处理客服URL 跳转
     */

    private static final String CALL_CUSTOMER_SERVICE = "call/handleURL";
    /**
     * 处理客服native 跳转
     */

    private static final String CALL_CUSTOMER_SERVICE_NATIVE = "call/handleNative";
    /**
     * 注册P2P接收电话
     */

    private static final String CALL_REGISTER_P2P_CALL = "call/registerP2PCall";
    /**
     * 取消注册P2P接收电话
     */

    private static final String CALL_UN_REGISTER_P2P_CALL = "call/unregisterP2PCall";
    /**
     * 发起P2P呼叫
     */

    private static final String CALL_P2P_CALL = "call/p2pCall";

    private static final String BUSINESS_NAME = "business_name";

    private static final String CALL_NUMBER = "call_number";

    private static final String CALL_IS_CALLING = "call/isCalling";

    private static final String CALL_IS_VOIP_ENABLE = "call/isVOIPEnable";
    /**
     * 获客服电话号码
     */
    private static final String CALL_GET_NUMBER = "call/getNumber";
    /**
     * 获取客服电话号码(配置的key)
     */
    private static final String CALL_GET_CHANNEL_NUMBER = "call/getChannelNumber";
    /**
     * 电话号码直接拨打
     */
    private static final String CALL_CALL_CHANNEL_NUMBER = "call/callChannelNumber";
    /**
     * CPP2P呼入呼出
     */
    private static final String CALL_OTHER_P2P_CALL = "call/otherP2pCall";
    private static final String CALL_IM_PLUS_MAKE_CALL = "call/imPlusMakeCall";
    private static final String CALL_REGISTER_CONTEXT_MENUITEM = "call/registerContextMenuItem";

    private static final String CALL_TO_CTRIP_CUSTOMER_CALL = "call/toCtripCustomerCall";


    /**
     * Traced, then forwarded to CallManager.logoutInBackground with no arguments.
     */
    private static final String CALL_LOGOUT_IN_BACKGROUND = "call/logoutInBackground";
    //判断用户是否在群或会议通话
    private static final String CALL_CHECK_CALLING_BY_GROUPID = "call/checkCallingByGroupId";

    /**
     * 发起VOIP电话
     */
    private static final String CALL_MAKE_VOIP_CALL = "call/makeVoipCall";
    /**
     * Matched in doAsyncDataJob but no action is taken, so the listener is never called.
     */
    private static final String CALL_CALL_COMPONENT = "call/callComponent";
    /**
     * 直接发起pstn电话
     */
    private static final String CALL_MAKE_PSTN_CALL = "call/makePstnCall";
    /**
     * Routed to ConsultWidgetLauncher.show, with the calling context cast to an Activity.
     */
    private static final String CALL_CONSULT_WIDGET = "call/consultwidget";
    /**
     * 页面浮动组件内拨打电话
     */
    private static final String CALL_GO_NATIVE_CALL = "call/goNativeCall";
    /**
     * h5电话业务
     */
    private static final String CALL_HYBRID_BUSINESS_JOB = "call/hybridBusinessJob";
    private static final String CALL_INIT_CALL = "call/initCall";
    /**
     * Static, so every instance shares it. It starts as an empty string and is overwritten by
     * handleNative (args[3]) and by handleURL; handleURL sets it to null when the query has no
     * "pageid" key.
     */
    private static String pageid = "";
    private static final String PAGID = "pageid";

    @Override
    public String getHost() {
        return super.getHost();
    }

    @Override
    public void onBundleCreate() {
        // Registers the call plugin with the React Native plugin manager so that scripted pages
        // can reach call functions.
        List<CRNPlugin> plugins = Arrays.asList(new CRNPlugin[]{new CRNCallPlugin()});
        CRNPluginManager.get().registFunctions(plugins);//注册插件
        LogUtil.d(TAG, "config callssdfasdf111");

        // The receiver is registered on the application before the first login, so later login
        // broadcasts log the call account in again and logout broadcasts unregister P2P calls.
        IntentFilter loginOrLoutIntentFilter = new IntentFilter();
        loginOrLoutIntentFilter.addAction("GLOABLE_LOGIN_SUCCESS_NOTIFICATION");
        loginOrLoutIntentFilter.addAction("GLOABLE_LOGOUT_SUCCESS_NOTIFICATION");
        CtripBaseApplication.getInstance().registerReceiver(loginOrLogoutReceiver, loginOrLoutIntentFilter);
        // CallManager is initialized before the current account is logged in; the receiver repeats
        // the login step after each later login.
        CallManager.init();
        CallManager.loginAccount();
        doLocationCache();
    }

    /**
     * Action names are compared exactly, with case, and any other action is ignored. The empty
     * check keeps a null action from reaching equals.
     */
    public BroadcastReceiver loginOrLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("GLOABLE_LOGIN_SUCCESS_NOTIFICATION")) {
                LogUtil.d(TAG, "login success");
                CallManager.loginAccount();
                doLocationCache();
            } else if (!TextUtils.isEmpty(action) && action.equals("GLOABLE_LOGOUT_SUCCESS_NOTIFICATION")) {
                LogUtil.d("logout success");
                CallManager.unregisterP2PCall();
            }

        }
    };

    /**
     * Most route names are compared ignoring case; registerContextMenuItem and
     * checkCallingByGroupId use equals and need exact case. Routes with no return statement fall
     * through to the final null.
     */
    @Override
    public Object doDataJob(Context context, String name, Object... args) {
        LogUtil.d(TAG, "call bus:" + name);
        // The expected args are [CtripBaseActivity, number, businessName, pageID]. Fewer than four
        // elements throws ArrayIndexOutOfBoundsException, and a wrong element type throws
        // ClassCastException.
        if (CALL_GO_CALL.equalsIgnoreCase(name)) {
            JSONObject jsonObject = new JSONObject();
            // A JSONException from put is only printed, so the trace and the call still go ahead.
            try {
                jsonObject.put("callNumber", args[1]);
                jsonObject.put("businessName", args[2]);
                jsonObject.put("pageID", args[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallTrace.traceCallBusMethodStatistics(CALL_GO_CALL, jsonObject.toString(), (String) args[3]);
            CallManager.goCall((CtripBaseActivity) args[0], (String) args[1], (String) args[2], (String) args[3]);
            return null;
        } else if (CALL_CUSTOMER_SERVICE_NATIVE.equalsIgnoreCase(name)) {
            // The business name is fixed to "CUSTOMER_SPECIAL" and args[2] is not read; the page
            // id is kept for getPageID.
            pageid = (String) args[3];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("callNumber", args[1]);
                jsonObject.put("pageID", args[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallTrace.traceCallBusMethodStatistics(CALL_CUSTOMER_SERVICE_NATIVE, jsonObject.toString(), (String) args[3]);
            CallManager.goCall((CtripBaseActivity) args[0], (String) args[1], "CUSTOMER_SPECIAL", (String) args[3]);
            return null;
        } else if (CALL_CUSTOMER_SERVICE.equalsIgnoreCase(name)) {
            Uri uri = null;
            // Only a Uri in args[0] is accepted. Anything else returns null before any trace is
            // written.
            if (null != args && args.length >= 1 && args[0] instanceof Uri) {
                uri = (Uri) args[0];

            }
            if (uri == null) {
                return null;
            }

            String path = uri.getPath();
            String query = uri.getQuery();
            Map<String, String> map = null;
            // The query is parsed only when it is non-empty. Otherwise map stays null and the
            // stored page id becomes null.
            if (!TextUtils.isEmpty(query)) {
                map = splitQuery(query);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("customerServiceUri", uri.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The key must be exactly "pageid". For example, "/call_show_ivr?pageid=123&x=1"
            // yields "123".
            String pageid = map != null ? map.get("pageid") : null;
            CallBusObject.pageid = pageid;
            CallTrace.traceCallBusMethodStatistics(CALL_CUSTOMER_SERVICE, jsonObject.toString(), pageid);

            if (CALL_CUSTOMER_SERVICE_PATH.equalsIgnoreCase(path)) {

                // The IVR page opens on the application's current activity, not on the context
                // that was passed in.
                CallManager.showIvrPage(CtripBaseApplication.getInstance().getCurrentActivity(), pageid);

            }

            return null;
        } else if (CALL_GET_NUMBER.equalsIgnoreCase(name)) {
            return ServiceNumberConfig.getNumber(context);
        } else if (CALL_GET_CHANNEL_NUMBER.equalsIgnoreCase(name)) {
            return ServiceNumberConfig.getChannelNumber();
        } else if (CALL_CALL_CHANNEL_NUMBER.equalsIgnoreCase(name)) {
            // Re-enters the bus on the goCall route with [context, channel number, null, null].
            // goCall casts args[0] to CtripBaseActivity, so the context must be one.
            Bus.callData(context, CALL_GO_CALL, new Object[]{context, ServiceNumberConfig.getChannelNumber(), null, null});
        } else if (CALL_REGISTER_P2P_CALL.equalsIgnoreCase(name)) { // 注册P2P电话。IsIMPush
            LogUtil.d(TAG, "CALL_REGISTER_P2P_CALL------");
            // The push payload is read from args[2], and only when at least three args are given.
            String pushMsg = "";
            if (args != null && args.length > 2) {
                pushMsg = args[2].toString();
            }

            // The push branch needs at least two args, with args[0] equal to "from_push" ignoring
            // case.
            if (args != null && args.length > 1 && StringUtil.equalsIgnoreCase(args[0].toString(), "from_push")) {
                LogUtil.d(TAG, "o_voip_push_success------isIMPush=no");
                if (!StringUtil.isEmpty(pushMsg)) {
                    try {
                        // Missing keys come back from optString as empty strings. Any exception
                        // during parsing or the callbacks is only logged, and registration still
                        // happens below.
                        JSONObject pushJSON = new JSONObject(pushMsg);
                        String uuid = pushJSON.optString("UUID");
                        String toUser = pushJSON.optString("toUser");
                        String fromUser = pushJSON.optString("fromUser");

                        // The push receipt callback is sent before the push tracking record is
                        // updated.
                        SipAccountManager.sendPushCallBack(uuid, toUser);
                        // ForegroundCallbacks needs a context, so a null caller context falls back
                        // to the application-wide holder.
                        if (null == context) {
                            context = FoundationContextHolder.context;
                        }
                        // 更新当前用户的push的接收表
                        boolean isForeground = ForegroundCallbacks.get(context).isForeground();
                        // The record holds the target user, their cached SIP id, the push UUID,
                        // the sender and the app state at arrival, either "foreground" or
                        // "background".
                        SipAccountManager.updatePushTrack(toUser, SipAccountManager.getCachedSipId(toUser),
                                uuid, fromUser, isForeground ? "foreground" : "background");
                    } catch (Exception e) {
                        LogUtil.d(TAG, "push msg to jsonobj error");
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pushMsg", pushMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallTrace.traceCallBusMethodStatistics(CALL_REGISTER_P2P_CALL, jsonObject.toString(), null);

            // Registration runs whether or not the push branch ran or failed.
            CallManager.registerP2PCall();
        } else if (CALL_UN_REGISTER_P2P_CALL.equalsIgnoreCase(name)) { // 取消注册
            CallTrace.traceCallBusMethodStatistics(CALL_UN_REGISTER_P2P_CALL, null, null);

            CallManager.unregisterP2PCall();

        } else if (CALL_IS_CALLING.equalsIgnoreCase(name)) {// 判断是否在通话中
            CallTrace.traceCallBusMethodStatistics(CALL_IS_CALLING, null, null);
            return CallManager.isCalling();
        } else if (CALL_IS_VOIP_ENABLE.equalsIgnoreCase(name)) {
            CallTrace.traceCallBusMethodStatistics(CALL_IS_VOIP_ENABLE, null, null);
            return CallManager.isVoipEnable();
        } else if (CALL_GO_NATIVE_CALL.equalsIgnoreCase(name)) {// 浮层中拨打电话。

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("number", args[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallTrace.traceCallBusMethodStatistics(CALL_GO_NATIVE_CALL, jsonObject.toString(), null);
            // The number comes from args[0], and the call is made on the application's current
            // activity.
            CallManager.makeNativeCall(CtripBaseApplication.getInstance().getCurrentActivity(),
                    (String) args[0], null, null, null, null);
        } else if (CALL_REGISTER_CONTEXT_MENUITEM.equals(name)) {
            // 不支持的功能，返回null
        } else if (CALL_CHECK_CALLING_BY_GROUPID.equals(name)) {
            // Always false, whatever the args are.
            return false;
        } else if (CALL_LOGOUT_IN_BACKGROUND.equalsIgnoreCase(name)) {
            CallTrace.traceCallBusMethodStatistics(CALL_LOGOUT_IN_BACKGROUND, null, null);
            CallManager.logoutInBackground();
        } else if (CALL_MAKE_PSTN_CALL.equalsIgnoreCase(name)) {
            // Guards against a missing context or arguments. The trace serializes only args[0]
            // with fastjson, while the whole args array goes to makePstnCall.
            if (context == null || args == null || args.length < 1) {
                return null;
            }
            // 打印出参数，调用方记得不要打印参数太多
            CallTrace.traceCallBusMethodStatistics(CALL_MAKE_PSTN_CALL, JSON.toJSONString(args[0]), null);
            Activity activity = (Activity) context;
            CallManager.makePstnCall(activity, args);
        } else if (CALL_HYBRID_BUSINESS_JOB.equalsIgnoreCase(name)) {
            // Returns a new job object on every request.
            return new H5CallBusinessJob();
        }
        return null;
    }

    @Override
    public Object doURLJob(Context context, String name) {
        // URL-style requests are not handled and always return null.
        return null;
    }

    /**
     * Results are delivered through the listener. Not every branch calls it: the guarded consult
     * widget path and the routes with no action return without a callback.
     */
    @Override
    public void doAsyncDataJob(Context context, String name, AsyncCallResultListener asyncCallResultListener, Object... args) {
        LogUtil.d(TAG, "doAsyncDataJob : " + name);

        if (CALL_TO_CTRIP_CUSTOMER_CALL.equalsIgnoreCase(name)) {// 与携程客服IM电话对话
            // The expected args are [destinationNumber, avatar, name, sessionCode, pageid], and
            // only the first is required.
            if (args != null && args.length > 0) {
                String destinationNumber = (String) args[0];
                String toUserAvatar = "";
                // If an index is missing, the exception is swallowed and the field keeps its empty
                // default.
                try {
                    toUserAvatar = (String) args[1];
                } catch (Exception e) {

                }
                String toUserName = "";
                String toSessionCode = "";
                String pageid = "";
                // These reads share one try block, so the first missing index stops the later
                // ones. With three args, for example, the name is set while the session code and
                // page id stay empty.
                try {
                    toUserName = (String) args[2];
                    toSessionCode = (String) args[3];
                    pageid = (String) args[4];
                } catch (Exception e) {

                }
                // An empty display name is replaced by the destination number.
                if (StringUtil.isEmpty(toUserName)) {
                    toUserName = destinationNumber;
                }
                Map<String, String> argumentMap = new HashMap<>();
                argumentMap.put("destinationType", DestinationType.DESTINATION_TYPE_TO_CTRIP_CUSTOMER.getCallTypeStringValue());
                argumentMap.put("destinationNumber", destinationNumber);
                argumentMap.put("toUserAvatar", toUserAvatar);
                argumentMap.put("toUserName", toUserName);
                argumentMap.put("pageId", pageid);
                // 打印出参数，调用方记得不要打印参数太多
                CallTrace.traceCallBusMethodStatistics(CALL_TO_CTRIP_CUSTOMER_CALL, JSON.toJSONString(argumentMap), pageid);
                // The argument map is wrapped as the only element of the args array passed to
                // makeVoipCall.
                CallManager.makeVoipCall((Activity) context, asyncCallResultListener, new Object[]{argumentMap});
            }
        } else if (CALL_P2P_CALL.equalsIgnoreCase(name)) {
            // Sent by P2PCall.makeCall as uid, avatar, name, parameter; the parameter is the buType.
            CallTrace.traceCallBusMethodStatistics(CALL_P2P_CALL, null, null);
            // Each argument is reordered here and passed by position. There is no length check, so
            // fewer than four args throws.
            CallManager.startP2PCall((Activity) context, (String) args[3], (String) args[0], (String) args[2], (String) args[1], asyncCallResultListener);
        } else if (CALL_IM_PLUS_MAKE_CALL.equals(name) || CALL_OTHER_P2P_CALL.equals(name)) {
            // 不支持的功能
        } else if (CALL_MAKE_VOIP_CALL.equalsIgnoreCase(name)) {
            // Bad input is reported to the listener as a parameter error when a listener is given;
            // otherwise the call returns silently.
            if (context == null || args == null || args.length < 1) {
                if (asyncCallResultListener != null) {
                    CallManager.callbackResult(asyncCallResultListener, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);
                }
                return;
            }
            // 打印出参数，调用方记得不要打印参数太多	
            CallTrace.traceCallBusMethodStatistics(CALL_MAKE_VOIP_CALL, JSON.toJSONString(args[0]), null);
            Activity activity = (Activity) context;
            CallManager.makeVoipCall(activity, asyncCallResultListener, args);
        } else if (CALL_CALL_COMPONENT.equalsIgnoreCase(name)) {
            // 不支持的功能
        } else if (CALL_CONSULT_WIDGET.equalsIgnoreCase(name)) {
            // Unlike makeVoipCall, bad input here returns without notifying the listener.
            if (context == null || args == null || args.length < 1) {
                return;
            }
            // 打印出参数，调用方记得不要打印参数太多
            CallTrace.traceCallBusMethodStatistics(CALL_CONSULT_WIDGET, JSON.toJSONString(args[0]), null);
            Activity activity = (Activity) context;
            ConsultWidgetLauncher.show(activity, asyncCallResultListener, args);
        }
    }

    /**
     * Has no body, so the listener is never invoked.
     */
    @Override
    public void doAsyncURLJob(Context context, String name, AsyncCallResultListener asyncCallResultListener) {

    }

    /**
     * Splits on "&" and then at the first "=" of each item, so "a=1&b=x=y&c" gives {a=1, b=x=y}.
     * Items without "=" are dropped, and a repeated key keeps its last value. An empty input gives
     * an empty map.
     */
    public Map<String, String> splitQuery(String url) {
        Map<String, String> map = new HashMap<String, String>();

        String[] keyValueArray = url.split("&");
        int minIndex = 0;
        if (null != keyValueArray && keyValueArray.length > 0) {

            for (int i = minIndex; i < keyValueArray.length; i++) {
                String item = keyValueArray[i];
                int split = item.indexOf("=");
                if (split != -1) {  // 未匹配到 、表示参数是不合法的直接过滤
                    map.put(item.substring(0, split), item.substring(split + 1, item.length()));
                }
            }
        }
        return map;
    }

    // 获取page
    public static String getPageID() {
        // Returns the last page id stored by handleNative or handleURL. It is an empty string
        // before either runs and may be null after handleURL.
        return pageid;
    }

    private static void doLocationCache() {
    }
}
