// Stand-in for the app HTTP client's request (ctrip.android.httpv2): service path, body bean, response class.
package ctrip.android.httpv2;

import ctrip.android.httpv2.badnetwork.BadNetworkConfig;

public class CTHTTPRequest<T> {

    String url;
    Object bodyBean;
    Class<T> responseClass;
    long timeout = 15000;
    BadNetworkConfig badNetworkConfig;

    /**
     * path is a service path such as "14433/json/setP2PData" (sent to the base address) or a
     * full http(s) URL (sent as is).
     */
    public static <T> CTHTTPRequest<T> buildHTTPRequest(String path, Object bodyBean, Class<T> responseClass) {
        CTHTTPRequest<T> request = new CTHTTPRequest<>();
        request.url = CTHTTPClient.toUrl(path);
        request.bodyBean = bodyBean;
        request.responseClass = responseClass;
        if (bodyBean instanceof ctrip.android.http.BaseHTTPRequest && ((ctrip.android.http.BaseHTTPRequest) bodyBean).getTimeout() > 0) {
            request.timeout = ((ctrip.android.http.BaseHTTPRequest) bodyBean).getTimeout();
        }
        return request;
    }

    public CTHTTPRequest<T> setBadNetworkConfig(BadNetworkConfig badNetworkConfig) {
        this.badNetworkConfig = badNetworkConfig;
        return this;
    }

    public CTHTTPRequest<T> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }
}
