/*
 * Routes each logTrace event by the UBT mode, which is read again on every call. Depending on that
 * mode, the event is dropped after logging, posted to the URL set by processURL, or handed to a
 * host class found by reflection. The URL field is volatile, so a value set on one thread is seen
 * by logTrace on another.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点上报：按 CommonUtils.getUbtModeType() 决定去向。
 * NOUSEUBT 只写日志；USEUBT_APP 交给宿主App的UBT（反射调用，SDK不直接依赖App框架）；
 * USEUBT_SDK 由SDK自己POST到 processURL 设定的地址，未设定时同样交给宿主UBT。
 */
public class LogTraceManager {

    private static final String APP_UBT_CLASS = "ctrip.foundation.util.UBTLogUtil";

    private static volatile LogTraceManager instance;
    private volatile String traceUrl;

    private LogTraceManager() {
    }

    public static LogTraceManager getInstance() {
        if (instance == null) {
            synchronized (LogTraceManager.class) {
                if (instance == null) {
                    instance = new LogTraceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置SDK自行上报埋点的地址
     */
    public void processURL(String url) {
        this.traceUrl = url;
    }

    public void logTrace(String traceId, Map<String, String> data) {
        // Written in every mode before the mode check, so the event appears in the SDK log even
        // when NOUSEUBT discards it.
        LogWriter.d("logTrace " + traceId + " " + data);
        UBTModeType modeType = CommonUtils.getUbtModeType();
        if (modeType == UBTModeType.NOUSEUBT) {
            return;
        }
        if (modeType == UBTModeType.USEUBT_SDK && !TextUtils.isEmpty(traceUrl)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("traceId", traceId);
            // A null map is posted as an empty JSON object; no callback is passed, so the async
            // response is ignored.
            params.put("data", new JSONObject(data == null ? new HashMap<String, String>() : data));
            HttpRequest.getInstance().doPostAsync(traceUrl, params, null);
            return;
        }
        // Reached in USEUBT_APP, or in USEUBT_SDK while no URL is set; data is passed through as
        // is, null included, and a missing class or method only logs the drop.
        try {
            Method method = Class.forName(APP_UBT_CLASS).getMethod("logTrace", String.class, Map.class);
            method.invoke(null, traceId, data);
        } catch (Exception e) {
            LogWriter.i("app ubt unavailable, trace " + traceId + " dropped: " + e);
        }
    }
}
