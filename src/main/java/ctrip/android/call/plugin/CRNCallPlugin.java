/*
 * Exposes two React Native bridge methods under the plugin name "Call": makeCall dials a number
 * and consultWidget opens a consultation widget. Each method posts its work through
 * ThreadUtils.post. Each one picks a CtripBaseActivity, either the one passed by the bridge or the
 * application's current activity, and hands off to the Bus under the "call/goCall" or
 * "call/consultwidget" key. makeCall writes a trace of its parameters before dispatching and
 * answers the JS callback right after the Bus call returns. consultWidget answers only when the
 * Bus replies asynchronously.
 */
package ctrip.android.call.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.util.CallTrace;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.base.component.CtripBaseApplication;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CRNCallPlugin implements CRNPlugin {

    /**
     * Reads phoneNumber, businessCode and pageId from params; the success callback fires as soon
     * as the Bus call returns, so it reports that the call was dispatched, not that it connected.
     */
    @CRNPluginMethod("makeCall")
    public void makeCall(final Activity currentActivity, final String callbackId, final ReadableMap params, final Callback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                CtripBaseActivity ctripBaseActivity = null;
                // Any activity that is not a CtripBaseActivity is swapped for the application's
                // current activity, so the Bus is always handed that type.
                if (currentActivity instanceof CtripBaseActivity) {
                    ctripBaseActivity = (CtripBaseActivity) currentActivity;
                } else {
                    ctripBaseActivity = CtripBaseApplication.getInstance().getCurrentActivity();
                }

                String callNumber = null;
                String businessCode = null;
                String pageId = null;

                if (params == null) {
                    ServiceNumberConfig serviceNumberConfig = null;
                    callNumber = serviceNumberConfig.getCallNumberFromBus();
                } else {
                    callNumber = CRNPluginManager.checkValidString(params, "phoneNumber");
                    businessCode = CRNPluginManager.checkValidString(params, "businessCode");
                    pageId = CRNPluginManager.checkValidString(params, "pageId");
                }

                // callNumber is put first, and businessCode and pageID are added only when
                // non-empty; note the trace key is pageID while the bridge key is pageId. For
                // example params {phoneNumber:"123", pageId:""} give {"callNumber":"123"}.
                JSONObject paramInfoObject = new JSONObject();
                try {
                    paramInfoObject.put("callNumber", callNumber);
                    if (!TextUtils.isEmpty(businessCode)) {
                        paramInfoObject.put("businessCode", businessCode);
                    }
                    if (!TextUtils.isEmpty(pageId)) {
                        paramInfoObject.put("pageID", pageId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallTrace.traceCallBusMethodStatistics("Call/makeCall", paramInfoObject.toString(), pageId);

                // The activity is passed both as the Bus context and as the first array element,
                // followed by number, business code and page id in that order.
                Bus.callData(ctripBaseActivity, "call/goCall",
                        new Object[]{ctripBaseActivity, callNumber, businessCode, pageId});
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildSuccessMap(callbackId));
                }
            }
        });
    }

    /**
     * Forwards the consultWidgetParam string to the Bus asynchronously and answers the JS callback
     * only when the Bus replies; null params fail at once with "Params Cant be Null!".
     */
    @CRNPluginMethod("consultWidget")
    public void showConsultWidget(final Activity currentActivity,
                                  final String callbackId,
                                  final ReadableMap params,
                                  final Callback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                CtripBaseActivity activity = null;
                if (currentActivity instanceof CtripBaseActivity) {
                    activity = (CtripBaseActivity) currentActivity;
                } else {
                    activity = CtripBaseApplication.getInstance().getCurrentActivity();
                }
                if (params != null) {
                    String jsonConfig = CRNPluginManager.checkValidString(params, "consultWidgetParam");
                    Bus.asyncCallData(activity, "call/consultwidget",
                            new BusObject.AsyncCallResultListener() {
                                @Override
                                public void asyncCallResult(String s, Object... objects) {
                                    if (callback != null) {
                                        // The reply is turned into text as "result == " plus the
                                        // first reply object, so the Bus reply must carry at least
                                        // one object.
                                        callback.invoke(CRNPluginManager.buildSuccessMap(callbackId), "result == " + objects[0]);
                                    }
                                }
                            }, new Object[]{jsonConfig});
                } else {
                    if (callback != null) {
                        callback.invoke(CRNPluginManager.buildFailedMap(callbackId, "Params Cant be Null!"));
                    }
                }

            }
        });
    }

    @Override
    public String getPluginName() {
        return "Call";
    }
}
