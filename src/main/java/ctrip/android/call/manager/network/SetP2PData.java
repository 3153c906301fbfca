/*
 * Defines the request and response types for the setP2PData call. The request upper-cases the user
 * ID, with null turned into "", and uses a timeout of 60000. It carries a default JSON payload
 * that callers can replace before sending, and it picks its URL from CtripConfig.getEnv().
 */
package ctrip.android.call.manager.network;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.BaseHTTPResponse;
import ctrip.business.config.CtripConfig;

import java.util.Locale;

/**
 * 设置接受信息
 */
public class SetP2PData {

    public static class SetP2PDataRequest extends BaseHTTPRequest {

        public SetP2PDataRequest(String userID) {
            // Locale.ROOT gives the same upper-cased ID on every device locale. A null userID
            // becomes "".
            this.userID = userID == null ? "" : userID.toUpperCase(Locale.ROOT);
            setTimeout(60000);
        }

        private String appId = "99999999";
        private String userID;
        /**
         * Public and preset to a JSON object whose p2pAudio value is "1". Callers may overwrite it
         * with another JSON string before the request is sent.
         */
        public String p2PData = "{\"p2pAudio\":\"1\"}";

        @Override
        public String getUrl() {
            String url;
            // Uses the same environment-to-host mapping as CheckP2P, with the setP2PData path. LPT
            // adds isBastionRequest=true, and unlisted environments use the default URL.
            switch (CtripConfig.getEnv()) {
                case FAT:
                    url = "https://m.fat.qa.example/restapi/soa2/12538/json/setP2PData";
                    break;
                case UAT:
                    url = "https://m.uat.qa.example/restapi/soa2/12538/json/setP2PData";
                    break;
                case LPT:
                    url = "https://m.service.example/restapi/soa2/12538/json/setP2PData" + "?isBastionRequest=true";
                    break;
                default:
                    url = "https://m.service.example/restapi/soa2/12538/json/setP2PData";
                    break;
            }
            return url;
        }

        @Override
        public String getPath() {
            return null;
        }
    }


    public static class SetP2PDataResponse extends BaseHTTPResponse {
        public String msg;
        public int resultCode;
    }

}
