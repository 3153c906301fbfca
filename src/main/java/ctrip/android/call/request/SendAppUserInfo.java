/*
 * Posts app user info, tagged with a page id, to the server without reporting back. sendRequest
 * skips empty info. Otherwise it builds a request holding a fresh 10-character request id, the
 * logged-in user id and the app id, and sends it asynchronously. Neither callback passes anything
 * to the caller.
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
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;

import java.util.Random;

public class SendAppUserInfo {

    /**
     * The private fields of this class are what the request carries, and the class is marked
     * ProguardKeep.
     */
    @ProguardKeep
    private static class SendAppUserInfoRequest extends BaseHTTPRequest {
        private String reqUuid;
        private String uid;
        private String appId;
        private String pageId;
        private String extData;

        public SendAppUserInfoRequest(String pageID, String appUserInfo) {
            // reqUuid is a new random 10-character string for each request, not a standard UUID.
            reqUuid = generateRandomString();
            uid = CtripLoginManager.getUserModel().userID;
            appId = AppInfoConfig.getAppId();
            pageId = pageID;
            extData = appUserInfo;
        }

        @Override
        public String getPath() {
            return "14183/sendAppUserInfo";
        }
    }

    /**
     * Each of the 10 characters is drawn from 36 lowercase letters and digits using
     * java.util.Random, giving 36^10, about 3.7e15, possible values.
     */
    private static String generateRandomString() {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    private static class SendAppUserInfoResponse extends BaseHTTPResponse {
        public String successFlag;
    }

    public static void sendRequest(String pageId, String appUserInfo) {
        // Null or empty info is dropped without sending anything.
        if(TextUtils.isEmpty(appUserInfo))
            return;
        SendAppUserInfoRequest request = new SendAppUserInfoRequest(pageId, appUserInfo);
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, SendAppUserInfoResponse.class);
        CTHTTPClient.getInstance().sendRequest(httpRequest,
                new CTHTTPCallback<SendAppUserInfoResponse>() {
                    @Override
                    public void onResponse(CTHTTPResponse<SendAppUserInfoResponse> response) {
                        SendAppUserInfoResponse bean = response.responseBean;
                        if (bean != null) {
                            "1".equalsIgnoreCase(bean.successFlag);
                        }
                    }
                    @Override
                    public void onError(CTHTTPError error) {
                    }
                });
    }
}
