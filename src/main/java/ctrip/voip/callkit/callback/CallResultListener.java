package ctrip.voip.callkit.callback;

import ctrip.voip.callkit.result.VoipCallResult;

/**
 * Reports call outcomes, keyed by the local call id.
 */
public interface CallResultListener {

    void onCallResult(String localCallId, VoipCallResult voipCallResult);

    /**
     * The local id and the call id are passed separately.
     */
    void onCallEvent(String type, String reason, String localCallId, String callId);
    
    void onCallFailed(String localCallId, VoipCallResult callFailedResult);

}
