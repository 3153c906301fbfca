/*
 * Sends a push request for a call between two SIP ids and reports the result. sendPush checks the
 * ids, picks the endpoint from CallKitConfig's environment and builds the parameter map. It posts
 * the map through CallKitConfig's HTTP sender, then judges the reply by its status code and the
 * Ack field of ResponseStatus. The non-200, success, failed-Ack and parse-error outcomes are each
 * passed to UbtReporter with the same params, trace content and page id; the early false returns
 * are not reported.
 */
package ctrip.voip.callkit.network;

import android.text.TextUtils;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.util.CallKitConfig;
import ctrip.voip.callkit.util.UbtReporter;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PushChannel {

    public static boolean sendPush(int pushMessageCode,
                                   String callerSipId,
                                   String calleeSipId,
                                   String pushMsg,
                                   String traceContent,
                                   String pageId) {
        // A callee id shorter than 15 characters, for example 14, returns false before any request
        // is made.
        if (TextUtils.isEmpty(callerSipId)
                || TextUtils.isEmpty(calleeSipId)
                || calleeSipId.length() < 15) {
            return false;
        }
        // Release selects the HTTPS endpoint; any other value, including Debug, selects the plain
        // HTTP test endpoint.
        final String UrlPush = CallKitConfig.getEnvironment() == CallEnvironment.Release ?
                "https://m.voip.example/restapi/soa2/14433/bjjson/voipPushChannel" :
                "http://webapi.qa.voip.example/api/14433/json/voipPushChannel";
        Map<String, Object> params = new HashMap<>();
        // A caller id of exactly 15 characters gives appId "9999". Otherwise appId is the four
        // characters at indices 3 to 6 of the callee id, so "abc1234xxxxxxxx" gives "1234". The
        // length check above keeps that substring in range.
        boolean sameEidFlag = callerSipId.length() == 15;
        if (sameEidFlag) {
            params.put("appId", "9999");
        } else {
            params.put("appId", calleeSipId.substring(3, 7));
        }
        params.put("messageCode", pushMessageCode);
        params.put("callerId", callerSipId);
        params.put("calleeId", calleeSipId);
        // pushJsonValue is left out of the map when the message is null or empty.
        if (!TextUtils.isEmpty(pushMsg)) {
            params.put("pushJsonValue", pushMsg);
        }
        HttpResponse response2 = CallKitConfig.getHttpRequest().send(UrlPush, params);
        if (response2 == null) {
            return false;
        }
        // A sender that returns -1 with an error, as HttpClient does, also lands here, and the
        // exception message becomes the reason. A plain HTTP error reports its code, such as
        // "500".
        if (response2.getStatusCode() != HttpsURLConnection.HTTP_OK) {
            Exception e = response2.getError();
            UbtReporter.reportHttpResult(params,
                    "Failed",
                    e == null ? String.valueOf(response2.getStatusCode()) : e.getMessage(),
                    response2.getBody(),
                    traceContent,
                    pageId);
            return false;
        }
        String body = response2.getBody();
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(body);
            // getJSONObject throws JSONException when the key is missing or not an object, so that
            // case is reported from the catch below.
            JSONObject status = obj.getJSONObject("ResponseStatus");
            if (status == null) {
                return false;
            }
            // optString returns "" when Ack is absent, which then counts as a failure.
            String ack = status.optString("Ack");
            if ("Success".equals(ack)) {
                UbtReporter.reportHttpResult(params,
                        "Success",
                        "Success",
                        response2.getBody(),
                        traceContent,
                        pageId);
                return true;
            }
            // Any Ack other than "Success" is reported with the whole status object as the reason.
            UbtReporter.reportHttpResult(params,
                    "Failed",
                    status.toString(),
                    response2.getBody(),
                    traceContent,
                    pageId);
        } catch (JSONException e) {
            // Reached when the body is not valid JSON or lacks ResponseStatus.
            UbtReporter.reportHttpResult(params,
                    "Failed",
                    e.getMessage(),
                    response2.getBody(),
                    traceContent,
                    pageId);
        }
        return false;
    }

}
