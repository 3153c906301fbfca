/*
 * Builds a request that sends a call uuid, a user id and this device's client id as token to the
 * push-callback endpoint, with a 30-second timeout; the response type has no fields, and this file
 * only builds the request.
 */
package ctrip.android.call.request;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.BaseHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.util.LogUtil;

public class PushCallBack {

    public static class PushCallBackResponse extends BaseHTTPResponse {
    }

    public static class PushCallBackRequest extends BaseHTTPRequest {
        public PushCallBackRequest(String calluuid, String userid) {
            uuid = calluuid;
            this.userid = userid;
            // The token is read from ClientID when the request is built and logged at debug level.
            token = ClientID.getClientID();
            LogUtil.d("voipToken", "voipToken=" + token);
            this.setTimeout(30000);
        }

        @Override
        public String getPath() {
            return "12897/json/pushCallback";
        }

        private String uuid;
        private String token;
        private String userid;
    }
}
