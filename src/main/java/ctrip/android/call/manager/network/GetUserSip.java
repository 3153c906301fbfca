/*
 * Defines the request and response types for the CheckP2P call. The request stores both user
 * identifiers upper-cased, with null turned into an empty string, and sets a timeout of 30000 when
 * it is built. It picks its endpoint from the current CtripConfig environment each time getUrl is
 * called. The response is a plain set of public fields that the HTTP layer reads into.
 */
package ctrip.android.call.manager.network;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.BaseHTTPResponse;
import ctrip.business.config.CtripConfig;

import java.util.Locale;

/**
 * 获取用户SIP号码
 */
public class GetUserSip {


    public static class GetUserSipRequest extends BaseHTTPRequest {

        public GetUserSipRequest(String fromUser, String toUserID) {
            // Locale.ROOT keeps the upper-casing independent of the device locale, so a Turkish
            // locale cannot turn "i" into a dotted capital I. A null fromUser or toUserID becomes
            // "" rather than throwing.
            this.fromUser = fromUser == null ? "" : fromUser.toUpperCase(Locale.ROOT);
            this.toUserID = toUserID == null ? "" : toUserID.toUpperCase(Locale.ROOT);
            setTimeout(30000);
        }

        private String appId = "99999999";
        private String fromUser;
        private String toUserID;

        @Override
        public String getUrl() {
            String url;
            // FAT and UAT each have their own host. LPT uses the same URL as the default case but
            // appends the isBastionRequest=true query parameter. Any other environment value falls
            // through to the default URL.
            switch (CtripConfig.getEnv()) {
                case FAT:
                    url = "https://m.fat.qa.example/restapi/soa2/12538/json/CheckP2P";
                    break;
                case UAT:
                    url = "https://m.uat.qa.example/restapi/soa2/12538/json/CheckP2P";
                    break;
                case LPT:
                    url = "https://m.service.example/restapi/soa2/12538/json/CheckP2P" + "?isBastionRequest=true";
                    break;
                default:
                    url = "https://m.service.example/restapi/soa2/12538/json/CheckP2P";
                    break;
            }
            return url;
        }

        @Override
        public String getPath() {
            return null;
        }
    }


    public static class GetUserSipResponse extends BaseHTTPResponse {
        /**
         * Starts as false, so a response whose isValid field is never filled in reads as not
         * valid.
         */
        public boolean isValid = false;
        public String msg;
        public int resultCode;
        public String sipID;
        public String city;
    }
}
