/*
 * Sends the GetSBCServer lookup asynchronously and maps its outcome onto the phone SDK's
 * GetSBCServerCallback, calling one of onSuccess or onFailed per response or error. The request
 * carries a bad-network config and is marked to be sent even while the app is in the background.
 */
package ctrip.android.call.request;

import com.ctrip.basebiz.phonesdk.wrap.callback.GetSBCServerCallback;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.httpv2.badnetwork.BadNetworkConfig;

public class SBCServerHttpRequest {

    // 获取服务端域名列表
    public static void getSBCServer(String sipid, String domain,
                                    final GetSBCServerCallback callback) {
        GetSBCServer.GetSBCServerRequest request = new GetSBCServer.GetSBCServerRequest(sipid, domain);
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, GetSBCServer.GetSBCServerResponse.class);
        // sendWhenAppIsBackground is set so this lookup may go out while the app is in the
        // background.
        BadNetworkConfig networkConfig = new BadNetworkConfig(true);
        networkConfig.sendWhenAppIsBackground = true;
        httpRequest.setBadNetworkConfig(networkConfig);
        CTHTTPClient.getInstance().sendRequest(httpRequest, new CTHTTPCallback<GetSBCServer.GetSBCServerResponse>() {
            @Override
            public void onResponse(CTHTTPResponse<GetSBCServer.GetSBCServerResponse> response) {
                GetSBCServer.GetSBCServerResponse bean = response.responseBean;
                // onSuccess runs only for a non-null bean. A null bean invokes onFailed with a
                // generic "GetSBCServiceError" exception, and the list passed on may itself be null.
                if (bean != null)
                    callback.onSuccess(bean.sbcServerInfos);
                else
                    callback.onFailed(new Exception("GetSBCServiceError"));
            }

            @Override
            public void onError(CTHTTPError error) {
                // A null error maps to the same generic "GetSBCServiceError" exception used for a
                // null bean; otherwise the error's own exception is passed on.
                callback.onFailed(error == null ? new Exception("GetSBCServiceError") : (Exception) error.exception);
            }
        });
    }
}
