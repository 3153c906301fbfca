/*
 * Fetches an agent's default operator number with a blocking call. doSyncRequest builds a
 * GetOpNumberRequest with the upper-cased uid and sends it through CTHTTPClient. It then waits on
 * a semaphore that either callback releases, so the calling thread blocks until the reply arrives
 * or 30 seconds pass.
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

import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class GetOpNumber {

    public static class GetOpNumberResponse extends BaseHTTPResponse {
        public AgentDto agentDto;
    }

    public static class AgentDto {
        public String defaultOpNum;
        public String opNumPwd;
    }

    public static class GetOpNumberRequest extends BaseHTTPRequest {
        public GetOpNumberRequest(String uid) {
            // The uid is upper-cased with the root locale so the value does not depend on the
            // device language; null becomes an empty string.
            agentUid = (uid == null ? "" : uid.toUpperCase(Locale.ROOT));
            this.setTimeout(30000);
        }

        @Override
        public String getPath() {
            return "12721/getAgentByUidWithoutAuth";
        }

        private String agentUid;
    }

    /**
     * 用户号码查询接口
     *
     * @return 返回默认号码，返回null表示请求失败
     */
    public static String doSyncRequest(String agentUid) {
        if (TextUtils.isEmpty(agentUid))
            return null;
        // A one-element array lets the anonymous callback write the answer back; the semaphore
        // starts at zero so tryAcquire waits until a callback releases it.
        final String[] result = {null};
        final Semaphore semaphore = new Semaphore(0);
        try {
            GetOpNumberRequest request = new GetOpNumberRequest(agentUid);
            CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequest(request.getPath(), request, GetOpNumberResponse.class),
                    new CTHTTPCallback<GetOpNumberResponse>() {
                        @Override
                        public void onResponse(CTHTTPResponse<GetOpNumberResponse> response) {
                            GetOpNumberResponse bean = response.responseBean;
                            // Only a non-empty defaultOpNum is kept; a missing bean, missing
                            // agentDto or empty number leaves null, the same result as an error.
                            if (bean != null && bean.agentDto != null && !TextUtils.isEmpty(bean.agentDto.defaultOpNum))
                                result[0] = bean.agentDto.defaultOpNum;
                            semaphore.release();
                        }

                        @Override
                        public void onError(CTHTTPError error) {
                            semaphore.release();
                        }
                    });
            // If the 30-second wait expires first, the method returns null even if a reply arrives
            // later.
            semaphore.tryAcquire(30000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            semaphore.release();
        }
        return result[0];
    }
}
