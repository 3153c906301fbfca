// Stand-in for the app's older SOA HTTP helper (ctrip.android.http); sends through the httpv2 client
// stand-in, so the same base-address setting and main-thread callbacks apply.
package ctrip.android.http;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;

public class SOAHTTPHelperV2 {

    public interface HttpCallback<T> {
        void onSuccess(Object responseObject);

        void onFailed(BaseHTTPRequest request, Exception e);
    }

    private static final SOAHTTPHelperV2 instance = new SOAHTTPHelperV2();

    public static SOAHTTPHelperV2 getInstance() {
        return instance;
    }

    public <T> void sendRequest(final BaseHTTPRequest request, Class<T> responseClass, final HttpCallback<T> callback) {
        String url = request.getUrl();
        CTHTTPRequest<T> httpRequest = CTHTTPRequest.buildHTTPRequest(url != null ? url : request.getPath(), request, responseClass);
        CTHTTPClient.getInstance().sendRequest(httpRequest, new CTHTTPCallback<T>() {
            @Override
            public void onResponse(CTHTTPResponse<T> response) {
                if (callback != null) {
                    callback.onSuccess(response.responseBean);
                }
            }

            @Override
            public void onError(CTHTTPError error) {
                if (callback != null) {
                    callback.onFailed(request, error.exception);
                }
            }
        });
    }
}
