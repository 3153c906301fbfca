/*
 * Sends a push request for a call synchronously through HttpRequest and returns whether the server
 * acknowledged it. It picks the release or test endpoint from the client environment and builds a
 * parameter map whose pushJsonValue is itself a JSON string of caller and callee. It posts that
 * map as a JSON body and returns true only when the reply's ResponseStatus.Ack equals "Success".
 * The calling thread blocks for the whole request.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoIPPushChannel {

    private static final String KEY_SIP_ID = "sipId";
    private static final String KEY_PUSH_JSON_VALUE = "pushJsonValue";
    private static final String KEY_MESSAGE_CODE = "messageCode";
    private static final String KEY_APP_ID = "appId";

    private static final String WIRELESS_APP_ID = "9999";
    private static final String WIRELESS_PUSH_MESSAGE_CODE = "450043";

    private static final String VOIP_PUSH_CHANNEL_URL = "https://m.api.example/restapi/soa2/14433/json/voipPushChannel";
    private static final String VOIP_PUSH_CHANNEL_TEST_URL = "http://webapi.qa.example/api/14433/json/voipPushChannel";

    private static final String JSON_KEY_CALLER_NUMBER = "callerNumber";
    private static final String JSON_KEY_CALLEE_NUMBER = "calleeNumber";

    public static boolean doVoIPPush(String appId, String callerNumber, String calleeNumber) {
        // callerNumber may be empty; only appId and calleeNumber are required.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(calleeNumber)) {
            return false;
        }
        String url =
                CommonUtils.getClientEnvironment() == ClientEnvironment.RELEASE ? VOIP_PUSH_CHANNEL_URL
                        : VOIP_PUSH_CHANNEL_TEST_URL;
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);
        // messageCode is added only for this one app id; any other appId sends no messageCode.
        if (appId.equalsIgnoreCase(WIRELESS_APP_ID)) {
            params.put(KEY_MESSAGE_CODE, WIRELESS_PUSH_MESSAGE_CODE);
        }
        params.put(KEY_SIP_ID, calleeNumber);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_CALLER_NUMBER, callerNumber);
            jsonObject.put(JSON_KEY_CALLEE_NUMBER, calleeNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored as a string, so the posted JSON carries pushJsonValue as an escaped string, e.g.
        // "{\"callerNumber\":...}", not as a nested object.
        params.put(KEY_PUSH_JSON_VALUE, jsonObject.toString());

        HttpResponse response = HttpRequest.getInstance().doPostSync(url, params);
        // Any status other than 200 fails, including -1 from a transport error; the log shows the
        // exception message when there is one, otherwise the status.
        if (response.getStatus() != 200) {
            Exception e = response.getException();
            LogWriter.e(
                    "doVoIPPush failed, reason == "
                            + (e == null ? String.valueOf(response.getStatus()) : e.getMessage()));
            return false;
        }

        String resultBody = response.getResultBody();
        try {
            JSONObject object = new JSONObject(resultBody);
            // A body that is not JSON, or one without ResponseStatus, throws JSONException, which
            // is caught below, and the method returns false.
            JSONObject responseObjcet = object.getJSONObject("ResponseStatus");
            if (responseObjcet != null) {
                // optString gives "" when Ack is missing, and the comparison is case-sensitive, so
                // only the exact "Success" counts.
                if ("Success".equals(responseObjcet.optString("Ack"))) {
                    return true;
                } else {
                    LogWriter.e("doVoIPPush failed, reason == " + responseObjcet.toString());
                    return false;
                }
            }
        } catch (org.json.JSONException e) {
            LogWriter.i("parse json data error; message = " + e.getMessage());
        }
        return false;
    }
}
