/*
 * Builds the JSON callback string for a VoIP or PSTN call result, tagging it with callType "VOIP"
 * or "PSTN" and copying the result's message into errorMessage. A null result gives null instead
 * of JSON, so callers must handle a missing string.
 */
package ctrip.android.call.util;

import ctrip.android.call.bean.PSTNCallResult;
import ctrip.android.call.bean.VoipCallResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallResultMessageSpliceUtil {
    private static final String CALL_TYPE_VOIP = "VOIP";
    private static final String CALL_TYPE_PSTN = "PSTN";

    /**
     * 创建VoIP 回调的回调参数
     *
     * @param callId
     * @param result
     * @return
     */
    public static String spliceVoipCallResultMessage(String callId, VoipCallResult result) {
        if (result == null) {
            return null;
        }
        JSONObject mainJSONObj = new JSONObject();
        try {
            // Only the VoIP callback carries callId; JSONObject.put with a null value leaves the
            // key out rather than writing null.
            mainJSONObj.put("callId", callId);
            mainJSONObj.put("callType", CALL_TYPE_VOIP);
            mainJSONObj.put("errorMessage", result.message);
        } catch (JSONException e) {
            // A failed put is only printed, and the object built so far is still serialized and
            // returned.
            e.printStackTrace();
        }
        return mainJSONObj.toString();
    }

    /**
     * 创建 PSTN 呼叫的回调参数
     *
     * @param result
     * @return
     */
    public static String splicePSTNCallResultMessage(PSTNCallResult result) {
        if (result == null) {
            return null;
        }
        JSONObject mainJSONObj = new JSONObject();
        try {
            mainJSONObj.put("callType", CALL_TYPE_PSTN);
            mainJSONObj.put("errorMessage", result.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainJSONObj.toString();
    }
}
