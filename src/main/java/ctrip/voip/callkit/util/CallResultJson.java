/*
 * Turns VOIP and PSTN call results into small JSON strings holding the call type and the result
 * message, plus the call id for VOIP only.
 */
package ctrip.voip.callkit.util;

import ctrip.voip.callkit.result.PSTNCallResult;
import ctrip.voip.callkit.result.VoipCallResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallResultJson {

    public static String toVoipJson(String callId, VoipCallResult voipCallResult) {
        // A null result gives null rather than an empty JSON object.
        if (voipCallResult == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callId", callId);
            jsonObject.put("callType", "VOIP");
            jsonObject.put("errorMessage", voipCallResult.message);

        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned as a
            // string.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String toPstnJson(PSTNCallResult pstnCallResult) {
        if (pstnCallResult == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callType", "PSTN");
            jsonObject.put("errorMessage", pstnCallResult.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
