/*
 * Callback contract through which call results, incoming call events and call failures reach the
 * host app.
 */
package ctrip.voip.callkit.callback;

import ctrip.voip.callkit.result.VoipCallResult;

public interface CallResultListener {

    void onCallResult(String localCallId, VoipCallResult voipCallResult);

    void onCallEvent(String callerSipId, String avatarUrl, String callerName, String uiStyle);
    
    void onCallFailed(String localCallId, VoipCallResult callFailedResult);

}
