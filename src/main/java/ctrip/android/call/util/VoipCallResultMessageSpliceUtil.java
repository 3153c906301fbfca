/*
 * Turns a VoIP call result into a JSON string holding the call id and the result message,
 * returning null when no result is given.
 */
package ctrip.android.call.util;

import ctrip.android.call.voip.VoipCallResult;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipCallResultMessageSpliceUtil {

    public static String spliceVoipCallResultMessage(String callId, VoipCallResult callResult) {
        if (callResult == null) {
            return null;
        }
        // With Android's JSONObject, putting a null callId or message removes that key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callId", callId);
            jsonObject.put("errorMessage", callResult.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
