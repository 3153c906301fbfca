/*
 * Declares the request and response shapes for looking up SBC server info for a sip id and domain;
 * the response carries the server list under sbcServerInfos, and SBCServerHttpRequest sends it.
 */
package ctrip.android.call.request;

import com.ctrip.basebiz.phonesdk.wrap.http.SBCServerInfoResponse;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.BaseHTTPResponse;

import java.util.List;

public class GetSBCServer {
    public static class GetSBCServerResponse extends BaseHTTPResponse {
        public List<SBCServerInfoResponse> sbcServerInfos;
    }

    public static class GetSBCServerRequest extends BaseHTTPRequest {
        public GetSBCServerRequest(String sipid, String domain) {
            this.sipid = sipid;
            this.domain = domain;
        }

        @Override
        public String getPath() {
            return "/14183/bjjson/getSbcServerInfo";
        }

        private String sipid;
        private String domain;
    }
}
