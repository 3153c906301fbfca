/*
 * Builds a push-tracking request for a call: user id, sip id, push id, sender and an
 * app-foreground flag. It adds the fixed platform "android", channel "1", the device API level and
 * the client id as push token. The response type has no fields, and this file only builds the
 * request.
 */
package ctrip.android.call.request;

import android.os.Build;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.BaseHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.util.LogUtil;

public class UpdatePushTrack {

    public static class UpdatePushTrackResponse extends BaseHTTPResponse {
    }

    public static class UpdatePushTrackRequest extends BaseHTTPRequest {

        public UpdatePushTrackRequest(String userid, String sipid, String pushuuid, String fromUser,String isAppForegroud) {
            uid = userid;
            this.sipid = sipid;
            platform = "android";
            // version is the Android SDK_INT API level, for example "33", not the app version.
            version = String.valueOf(Build.VERSION.SDK_INT);
            voiptoken = ClientID.getClientID();
            LogUtil.d("voipToken", "voipToken=" + voiptoken);
            channel = "1";
            // The foreground flag is stored exactly as the given string and is not parsed into a
            // boolean.
            this.isappforegroud = isAppForegroud;
            this.pushuuid = pushuuid;
            this.fromUser = fromUser;
            this.setTimeout(30000);
        }

        @Override
        public String getPath() {
            return "14183/bjjson/updatePushTrack";
        }

        private String uid; //用户id
        private String sipid; //用户sipid
        private String platform;
        private String version;
        private String voiptoken; //推送通道token
        private String channel;       //推送通道
        private String isappforegroud;
        private String pushuuid; //推送ID
        private String fromUser;
    }
}
