/*
 * Receives the outcome of an SBC server lookup: either a list of server info responses or the
 * exception that caused the failure.
 */
package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.http.SBCServerInfoResponse;

import java.util.List;

/**
 * Description : 用于SBC服务回调使用
 */
public interface GetSBCServerCallback {
    void onSuccess(List<SBCServerInfoResponse> responses);

    void onFailed(Exception e);
}
