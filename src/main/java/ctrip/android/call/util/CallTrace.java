/*
 * Records call and consult-widget events as string maps sent through UBTLogUtil. Each trace method
 * copies its non-empty arguments into a fresh map and passes it to logMetrics under a fixed event
 * key; logTrace is the plain-trace path. Both send paths stamp appId "9999" into an appData JSON
 * string just before logging, building it in the shared static appDataJsonObject. Only
 * traceConsultWidgetItemClick supplies its own appData, and logMetrics merges that into the
 * stamped object.
 */
package ctrip.android.call.util;

import android.text.TextUtils;

import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallTrace {
    private static final String TRACE_CONTENT_KEY_CALLID = "callId";
    private static final String TRACE_CONTENT_KEY_DESTINATION_NUMBER = "destinationNumber";
    private static final String TRACE_CONTENT_KEY_DTMF_VALUE = "dtmfValue";
    private static final String TRACE_CONTENT_KEY_UUI = "uui";
    private static final String TRACE_CONTENT_KEY_APP_DATA = "appData";
    private static final String TRACE_CONTENT_KEY_TRACE_CONTENT = "traceContent";
    private static final String TRACE_CONTENT_KEY_SELECT_ASSESS = "selectAssess";
    private static final String TRACE_CONTENT_KEY_SELECT_INDEX = "selectIndex";
    private static final String TRACE_CONTENT_KEY_CALL_TYPE = "callType";
    private static final String TRACE_CONTENT_KEY_CALLING_NUMBER = "callingNumber";
    private static final String TRACE_CONTENT_KEY_DESTINATION_TYPE = "destinationType";
    private static final String TRACE_CONTENT_KEY_CHANNEL_NUMBER = "channelNumber";


    private static final String TRACE_CONTENT_KEY_PAGEID = "pageId";
    private static final String TRACE_CONTENT_KEY_METHOD_NAME = "methodName";

    private static final String TRACE_CONTENT_KEY_ITEM_PARAM = "itemParam";
    private static final String TRACE_CONTENT_KEY_BUSINESS_NAME = "businessName";
    private static final String TRACE_CONTENT_KEY_PARAM = "param";
    private static final String TRACE_CONTENT_KEY_RESULT = "result";
    private static final String TRACE_CONTENT_KEY_REASON = "reason";
    private static final String TRACE_CONTENT_KEY_ITEM_TYPE = "itemType";
    /**
     * Same key string as TRACE_CONTENT_KEY_TRACE_CONTENT, so either constant writes the same map
     * entry.
     */
    private static final String TRACE_CONTENT_KEY_ITEM_TRACE_CONTENT = "traceContent";

    /**
     * Replaced with a new object at the start of every logMetrics and logTrace call.
     * traceConsultWidgetItemClick builds its appData in a new object of its own.
     */
    private static JSONObject appDataJsonObject;

    private static final String APP_DATA_KEY_APPID = "appId";
    /**
     * Written as appData.appId on every event that reaches logMetrics or logTrace.
     */
    private static final String APPID_CTRIP = "9999";

    /**
     *trace相关
     */
    private static final String KEY_O_CONSULT_WIDGET_INTERFACE_PARAM = "o_consult_widget_interface_param";
    //Widget调用入口请求参数
    private static final String KEY_O_CONSULT_WIDGET_TRACE_SHOW = "o_consult_widget_trace_show";
    //Widget显示
    private static final String KEY_O_CONSULT_WIDGET_TRACE_PARAMS_ERROR = "o_consult_widget_trace_params_error";
    //客户端参数校验错误
    private static final String KEY_O_CONSULT_WIDGET_TRACE_ITEM_CLICK = "o_consult_widget_trace_item_click";
    //业务按钮点击
    private static final String KEY_O_PRE_VOIP_CONDITION_CHECK_FAILED = "o_pre_voip_condition_check_failed";
    //VoIP的入口校验失败
    private static final String KEY_O_VOIP_TRACE_CLICK_BUSINESS = "o_voip_trace_click_business";//VoIP 中呼叫按钮点击
    private static final String KEY_O_PSTN_TRACE_UNAVALIABLE = "o_pstn_trace_unavailable";//PSTN呼叫预校验，不可拨时
    private static final String KEY_O_CALL_BUS_METHOD_STATISTICS = "o_call_bus_method_statistics";//内部使用，收集Bridge接口调用

    /**
     * 统计指标
     *
     * @param values
     */
    public static void logMetrics(String key, Map<String, String> values) {
        // An empty key logs nothing and leaves the caller's map untouched.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (values == null) {
            // A null map is replaced so the event still goes out carrying the appId.
            values = new HashMap<>();
        }
        appDataJsonObject = new JSONObject();
        String appData = values.get(TRACE_CONTENT_KEY_APP_DATA);
        if (!TextUtils.isEmpty(appData)) {
            try {
                // If appData is not JSON object text, the exception leaves the empty object
                // created above, so the entry ends as just the appId. For example, appData
                // {"callType":"CTPSTN"} becomes {"callType":"CTPSTN","appId":"9999"}.
                appDataJsonObject = new JSONObject(appData);
            } catch (JSONException e) {
            }
        }
        // The metric value defaults to 0 and stays 0 when duration is missing, empty or not a
        // number; "12.5" gives 12.5. None of the trace methods here put a duration, so each of
        // their metrics is sent with 0.
        double v = 0;
        if (!StringUtil.isEmpty(values.get("duration"))) {
            try {
                v = Double.parseDouble(values.get("duration"));
            } catch (Exception e) {
            }
        }
        // Adds appId to any JSON object appData already in values, so a callType added by
        // traceConsultWidgetItemClick reaches the log. The caller's map is modified in place.
        insertDataToTraceMapWithNullCheck(values, TRACE_CONTENT_KEY_APP_DATA,
                insertDataToAppData(appDataJsonObject, APP_DATA_KEY_APPID, APPID_CTRIP));
        UBTLogUtil.logMetric(key, v, values);
    }

    /**
     * 普通Trace
     *
     * @param key
     * @param values
     */
    public static void logTrace(String key, Map<String, String> values) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (values == null) {
            values = new HashMap<>();
        }
        // Unlike logMetrics, an existing appData string is not parsed, so none of its fields
        // survive into the log.
        appDataJsonObject = new JSONObject();
        // The caller's appData entry is overwritten and the caller's map gains
        // this key.
        insertDataToTraceMapWithNullCheck(values, TRACE_CONTENT_KEY_APP_DATA,
                insertDataToAppData(appDataJsonObject, APP_DATA_KEY_APPID, APPID_CTRIP));
        UBTLogUtil.logTrace(key, values);
    }

    /**
     * Widget调用入口Trace参数信息
     *
     * @param param
     */
    public static void traceConsultWidgetInterfaceParam(String param) {
        Map<String, String> map = new HashMap<>();
        // A null or empty param leaves the map empty, and the event is still logged with only
        // appData.
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PARAM, param);
        logMetrics(KEY_O_CONSULT_WIDGET_INTERFACE_PARAM, map);
    }

    /**
     * widget 显示时 trace 信息
     *
     * @param param
     */
    public static void traceConsultWidgetShow(String param) {
        Map<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PARAM, param);
        logMetrics(KEY_O_CONSULT_WIDGET_TRACE_SHOW, map);
    }

    /**
     * 参数校验错误事时 trace
     *
     * @param reason
     */
    public static void traceConsultWidgetParamError(String reason) {
        Map<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_REASON, reason);
        logMetrics(KEY_O_CONSULT_WIDGET_TRACE_PARAMS_ERROR, map);
    }

    public static void traceConsultWidgetItemClick(String itemType, String widgetParam, String itemParam,
                                                   String traceContent) {
        Map<String, String> map = new HashMap<>();
        // 电拨类型
        // PSTN ：指CTPSTN
        if(!TextUtils.isEmpty(itemType) && itemType.equalsIgnoreCase("CTPSTN")){
            insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_ITEM_TYPE, "PSTN");
            insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_APP_DATA,
                    insertDataToAppData(new JSONObject(),TRACE_CONTENT_KEY_CALL_TYPE, "CTPSTN"));
        }else{
            insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_ITEM_TYPE, itemType);
        }

        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PARAM, widgetParam);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_ITEM_PARAM, itemParam);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_ITEM_TRACE_CONTENT, traceContent);
        logMetrics(KEY_O_CONSULT_WIDGET_TRACE_ITEM_CLICK, map);
    }

    //VoIP的入口校验失败
    public static void traceVoIPConditionCheckFailed(Map<String, String> property, String reason, String traceContent
            , String pageId) {
        Map<String, String> map = new HashMap<>();
        // The caller's property map is turned into JSON text; a null map gives null, so the param
        // entry is omitted.
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PARAM, CallTrace.mapToJsonString(property));
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_ITEM_TRACE_CONTENT, traceContent);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PAGEID, pageId);
        logMetrics(KEY_O_PRE_VOIP_CONDITION_CHECK_FAILED, map);
    }

    public static void traceClickBusiness(String businessName) {
        Map<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_BUSINESS_NAME, businessName);
        logMetrics(KEY_O_VOIP_TRACE_CLICK_BUSINESS, map);
    }

    /**
     * PSTN预校验时或者PSTN拨打时走不通
     */
    public static void tracePSTNCallUnavaliable(String callTo, String sourceNumber, String reason, String pageId) {
        Map<String, String> map = new HashMap<>();
        // The dialled number is stored as destinationNumber and the source number as
        // channelNumber.
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_DESTINATION_NUMBER, callTo);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_CHANNEL_NUMBER, sourceNumber);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PAGEID, pageId);
        logMetrics(KEY_O_PSTN_TRACE_UNAVALIABLE, map);
    }

    public static void traceCallBusMethodStatistics(String methodName, String param, String pageId) {
        Map<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_METHOD_NAME, methodName);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PARAM, param);
        insertDataToTraceMapWithNullCheck(map, TRACE_CONTENT_KEY_PAGEID, pageId);
        logMetrics(KEY_O_CALL_BUS_METHOD_STATISTICS, map);
    }


    /**
     * 发送日志时，往属性Map中insert时做非空检查
     *
     * @param traceMap 要添加的Map
     * @param key
     * @param value
     */
    private static void insertDataToTraceMapWithNullCheck(Map<String, String> traceMap, String key, String value) {
        // An empty key or value is dropped silently, so absent arguments never appear as empty
        // entries. It also means a null result from insertDataToAppData adds nothing.
        if (traceMap == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        traceMap.put(key, value);
    }

    /**
     * 将Map 转换为 Json字符串
     *
     * @param map
     * @param <T>
     * @return
     */
    private static <T> String mapToJsonString(Map<String, T> map) {
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // A put that throws is printed and skipped while the loop continues, so one bad entry
        // drops only itself. For example, {"a":"1"} becomes {"a":"1"}.
        Iterator<Map.Entry<String, T>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                Map.Entry<String, T> mapEntry = iterator.next();
                jsonObject.put(mapEntry.getKey(), mapEntry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    /**
     * 插入数据到trace 中的JSONOBJ
     *
     * @param appDataJsonObject
     * @param key
     * @param value
     * @return
     */
    private static String insertDataToAppData(JSONObject appDataJsonObject, String key, String value) {
        // Returns null when there is nothing to insert; insertDataToTraceMapWithNullCheck then
        // leaves the map unchanged.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || appDataJsonObject == null) {
            return null;
        }
        try {
            appDataJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The passed object is modified in place, and the returned text holds every key it already
        // had plus the new one.
        return appDataJsonObject.toString();
    }

}
