/*
 * Registers this device for peer-to-peer voice calls and fetches its sip credentials.
 * doSyncRequest takes a key from getVoipKey and sends it with the client id, the login status and
 * a fixed p2pAudio flag. It blocks on a semaphore for up to 30 seconds. It returns the response
 * only when the response carries a non-empty sipID, and null otherwise.
 */
package ctrip.android.call.request;

import android.text.TextUtils;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.BaseHTTPResponse;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.User;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SetP2PData {

    public static class VoipSipIDRequest extends BaseHTTPRequest {
        public VoipSipIDRequest(String userid) {
            userID = userid == null ? "" : userid.toUpperCase(Locale.ROOT);
            voipToken = ClientID.getClientID();
            LogUtil.d("voipToken", "voipToken=" + voipToken);
            // loginStatus is 1 for a member or non-member login and 0 otherwise.
            loginStatus = checkLogin();
            this.setTimeout(30000);
        }

        private int checkLogin() {
            return CtripLoginManager.isMemberLogin() || CtripLoginManager.isNonMemberLogin()
                    ? 1 : 0;
        }

        @Override
        public String getPath() {
            return "14433/json/setP2PData";
        }

        private String appId = "99999999";
        private String userID;
        public String voipToken;
        /**
         * p2PData is sent as a JSON string holding p2pAudio set to "1".
         */
        public String p2PData = "{\"p2pAudio\":\"1\"}";
        public int loginStatus;
    }

    public static class VoipSipIDResponse extends BaseHTTPResponse {
        public int resultCode;
        public String msg;
        public String sipID;
        public String password;
    }

    /**
     * A logged-out device is keyed by its MAC address and a logged-in one by user id, so the key
     * changes with the login state.
     */
    public static String getVoipKey() {
        return CtripLoginManager.isLoginOut() ? DeviceUtil.getMacAddress() : User.getUserID();
    }

    public static VoipSipIDResponse doSyncRequest() {
        String userid = getVoipKey();
        // An empty key, for example an empty MAC address while logged out, skips the request and
        // returns null.
        if (TextUtils.isEmpty(userid))
            return null;

        final VoipSipIDResponse[] result = {null};
        final Semaphore semaphore = new Semaphore(0);

        try {
            VoipSipIDRequest request = new VoipSipIDRequest(userid);
            CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequest(request.getPath(), request, VoipSipIDResponse.class),
                    new CTHTTPCallback<VoipSipIDResponse>() {
                        @Override
                        public void onResponse(CTHTTPResponse<VoipSipIDResponse> response) {
                            VoipSipIDResponse bean = response.responseBean;
                            // The whole response, password included, is returned, so callers get
                            // sipID and password from one call; resultCode is not checked here.
                            if (bean != null && !TextUtils.isEmpty(bean.sipID))
                                result[0] = bean;
                            semaphore.release();
                        }

                        @Override
                        public void onError(CTHTTPError error) {
                            semaphore.release();
                        }
                    });
            // On timeout result[0] stays null and a later reply no longer changes the return
            // value.
            semaphore.tryAcquire(30000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            semaphore.release();
        }
        return result[0];
    }
}
