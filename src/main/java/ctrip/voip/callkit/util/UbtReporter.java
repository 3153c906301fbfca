/*
 * Builds string maps of call tracking data and hands each one, under a numeric event id, to a
 * single static TraceListener. Each report method copies only its non-empty arguments into a fresh
 * HashMap through putIfNotEmpty, then calls dispatch, which adds appKey and sipId from
 * CallKitConfig plus a local timestamp before forwarding. Nothing is delivered until
 * setTraceListener has been given a listener. The makeCallStartTime field links
 * reportMakeCallStart to the first later reportMakeCallEnd, reportMakeCallError or reportHangUp,
 * which report the elapsed milliseconds.
 */
package ctrip.voip.callkit.util;

import android.text.TextUtils;

import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.config.VoipConfig;
import ctrip.voip.callkit.trace.TraceListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UbtReporter {

    /**
     * The only sink for events; while it is null, dispatch drops every event.
     */
    private static TraceListener traceListener;

    /**
     * Wall-clock milliseconds of the last reportMakeCallStart, where 0 means no start is pending,
     * so each start yields at most one duration.
     */
    private static long makeCallStartTime;

    /**
     * Replaces any earlier listener, and passing null switches reporting off.
     */
    public static void setTraceListener(TraceListener traceListener) {
        UbtReporter.traceListener = traceListener;
    }

    public static void dispatch(String eventName, Map<String, String> dataMap) {
        // A null or empty event name is dropped before any map work is done.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        
        // Without a listener the event is lost, not queued for later.
        if (traceListener == null) {
            return;
        }

        // A null map is replaced so the default keys below are still sent.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        // 默认上传appKey，sipId，打点上传时间
        dataMap.put("appKey", CallKitConfig.getAppKey());
        // These puts overwrite same-named keys from the caller and go into the map that was passed
        // in, so a caller's own map is changed; appKey and sipId are null here if they were never
        // set.
        dataMap.put("sipId", CallKitConfig.getSipId());
        dataMap.put("time", formatTimestamp());
        
        // The listener runs synchronously on the calling thread, so anything it throws reaches the
        // caller of the report method.
        traceListener.onTrace(eventName, dataMap);
    }


    // 113317
    public static void reportCallKitConfig(VoipConfig config) {
        if (config == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "domain", config.getDomain());
        putIfNotEmpty(params, "displayName", config.getToken());
        putIfNotEmpty(params,"proxy", config.getLanguage());
        // The environment is encoded with toInt only when present, so a null environment just
        // omits callEnvironment.
        if (config.getEnvironment() != null) {
            putIfNotEmpty(params,"callEnvironment", String.valueOf(config.getEnvironment().toInt()));
        }

        putIfNotEmpty(params,"audioStreamTimeout", String.valueOf(config.getUbtType()));
        // The literal "voip" separates this payload from reportBaseConfig, which sends the same
        // event id with "base".
        putIfNotEmpty(params,"configType", "voip");
        dispatch("113317", params);
    }
    
    /**
     * With a null ubtType the event carries only configType plus the default keys added by
     * dispatch.
     */
    public static void reportBaseConfig(UBTType ubtType) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params,"configType", "base");
        if (ubtType != null) {
            putIfNotEmpty(params,"ubtType", String.valueOf(ubtType.nativeInt));
        }
        dispatch("113317", params);
    }

    // 113335
    public static void reportHttpResult(Map<String, Object> param, String status, String reason, String responseBody, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "param", toJsonString(param));
        putIfNotEmpty(params, "status", status);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "responseBody", responseBody);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113335", params);
    }
    // 113318
    public static void reportCallType(Map<String, String> param, String callType) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "param", toJsonString(param));
        putIfNotEmpty(params, "callType", callType);
        dispatch("113318", params);
    }
    // 113323
    public static void reportMakeCallEnd(String destinationNumber, String channelNumber, String localCallId, String callId, String reason,String uui, String toPush, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "uui", uui);
        putIfNotEmpty(params, "toPush", toPush);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        // With no pending start the duration key is simply absent.
        if (makeCallStartTime != 0) {
            putIfNotEmpty(params, "voipMakeCallOperationDuration", String.valueOf(System.currentTimeMillis() - makeCallStartTime));
            makeCallStartTime = 0;
        }
        dispatch("113323", params);
    }
    // 113323 失败（手动报错）
    public static void reportMakeCallError(String reason, String traceContent, String pageId) {
        reportMakeCallEnd(null, null , null, null,reason, null,null, traceContent, pageId);
    }
    // 139071
    public static void reportCallFailure(Map<String, String> param, String reason, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "param", toJsonString(param));
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("139071", params);
    }
    // 113324
    public static void reportHangUp(String destinationNumber, String channelNumber, String localCallId, String callId, String reason,String uui, String toPush, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "uui", uui);
        putIfNotEmpty(params, "toPush", toPush);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        if (makeCallStartTime != 0) {
            putIfNotEmpty(params, "voipMakeCallOperationDuration", String.valueOf(System.currentTimeMillis() - makeCallStartTime));
            makeCallStartTime = 0;
        }
        dispatch("113324", params);
    }
    // 113322
    public static void reportMakeCallStart(String destinationNumber, String channelNumber, String uui, String toPush,  String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "uui", uui);
        putIfNotEmpty(params, "toPush", toPush);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        makeCallStartTime = System.currentTimeMillis();
        dispatch("113322", params);
    }

    // 113325
    public static void reportCallResult(String destinationNumber, String channelNumber, String localCallId, String callId, String reason, String toPush,  String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "toPush", toPush);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113325", params);
    }
    // 113326
    public static void reportCallRing(String destinationNumber, String channelNumber, String localCallId, String callId,String toPush,  String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "toPush", toPush);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113326", params);
    }
    // 113327
    public static void reportAssessment(String destinationNumber, String channelNumber, String localCallId, String callId, String selectIndex, String selectAssess, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "selectIndex", selectIndex);
        putIfNotEmpty(params, "selectAssess", selectAssess);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113327", params);
    }
    // 113328
    public static void reportIncomingCall(String uui, String destinationNumber, String callId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "uui", uui);
        putIfNotEmpty(params, "callingNumber", destinationNumber);
        putIfNotEmpty(params, "callId", callId);
        dispatch("113328", params);
    }
    // 113329
    public static void reportCallFinish(String confirmAction, String reason, String callId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "result", confirmAction);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "callId", callId);
        dispatch("113329", params);
    }
    // 113331
    public static void reportDtmf(String destinationNumber, String channelNumber, String localCallId, String callId, String reason, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "dtmfValue", reason);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113331", params);
    }
    // 188207
    public static void reportSpeakerToggle(String destinationNumber, String channelNumber, String localCallId, String callId, boolean speakerOn, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "speakerOn", speakerOn ? "true" : "false");
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("188207", params);
    }
    // 113332
    public static void reportCallAnswer(String destinationNumber, String channelNumber, String localCallId, String callId, String confirmAction, String reason, String toPush,  String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "localCallId", localCallId);
        putIfNotEmpty(params, "callId", callId);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "result", confirmAction);
        putIfNotEmpty(params, "toPush", toPush);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113332", params);
    }
    // 113333
    public static void reportCallInfo(String destinationNumber, String channelNumber,String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113333", params);
    }
    // 113334
    public static void reportCallError(String destinationNumber, String channelNumber,String reason, String traceContent, String pageId) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "destinationNumber", destinationNumber);
        putIfNotEmpty(params, "channelNumber", channelNumber);
        putIfNotEmpty(params, "reason", reason);
        putIfNotEmpty(params, "traceContent", traceContent);
        putIfNotEmpty(params, "pageId", pageId);
        dispatch("113334", params);
    }

    /**
     * Skips the put when the map is null, the key is empty, or the value is null or "", so
     * receivers see a missing key rather than an empty string; a value of " " has length 1 and is
     * kept.
     */
    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

    /**
     * A null map gives null, so the caller's putIfNotEmpty leaves the key out; any entry that put
     * rejects is printed and skipped while the other entries are still added.
     */
    private static <T> String toJsonString(Map<String, T> obj) {
        if (obj == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, T > entry: obj.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Builds a new formatter on each call and formats the current time to millisecond precision in
     * the device's default time zone and locale.
     */
    private static String formatTimestamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return dateFormat.format(new Date());
    }

}
