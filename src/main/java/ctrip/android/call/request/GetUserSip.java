/*
 * Asks the server for a target user's sip ID for a peer-to-peer call. doSyncRequest sends the
 * logged-in user's id and the target id, both upper-cased. It blocks on a semaphore released by
 * either callback for up to 30 seconds, then returns the sip ID or null.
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
import ctrip.business.login.CtripLoginManager;
import ctrip.foundation.util.StringUtil;

import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

//  请求注册信息
public class GetUserSip {
    public static class GetUserSipResponse extends BaseHTTPResponse {
        public int resultCode;
        public String sipID;
        public String msg;
        public String city;
        /**
         * Starts as false, so a reply object that never sets isValid counts as not valid.
         */
        public boolean isValid = false;
    }

    public static class GetUserSipRequest extends BaseHTTPRequest {
        public GetUserSipRequest(String userid, String toUserID) {
            fromUser = (userid == null ? "" : userid.toUpperCase(Locale.ROOT));
            this.toUserID = (toUserID == null ? "" : toUserID.toUpperCase(Locale.ROOT));
            this.setTimeout(30000);
        }

        @Override
        public String getPath() {
            return "14433/json/CheckP2P";
        }

        private String appId = "99999999";
        private String fromUser; //请求注册的userid
        private String toUserID; //请求注册的目标用户的userid
    }

    public static String doSyncRequest(String toUserID) {

        if (TextUtils.isEmpty(toUserID))
            return null;

        final String[] sipID = {null};
        final Semaphore semaphore = new Semaphore(0);

        try {
            // The sender id is read from the logged-in user model each time a request is built.
            GetUserSipRequest request = new GetUserSipRequest(CtripLoginManager.getUserModel().userID, toUserID);
            CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequest(request.getPath(), request, GetUserSipResponse.class),
                    new CTHTTPCallback<GetUserSipResponse>() {
                        @Override
                        public void onResponse(CTHTTPResponse<GetUserSipResponse> response) {
                            GetUserSipResponse bean = response.responseBean;
                            // A sip ID is accepted only when resultCode is 1, sipID is non-empty
                            // and isValid is true; for example resultCode 1 with isValid false
                            // yields null.
                            if (bean != null && bean.resultCode == 1 && !StringUtil.isEmpty(bean.sipID) && bean.isValid)
                                sipID[0] = bean.sipID;
                            semaphore.release();
                        }

                        @Override
                        public void onError(CTHTTPError error) {
                            semaphore.release();
                        }
                    });

            // On timeout sipID[0] is still null when returned, and a later reply no longer changes
            // the result.
            semaphore.tryAcquire(30000, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            semaphore.release();
        }

        return sipID[0];
    }
}
