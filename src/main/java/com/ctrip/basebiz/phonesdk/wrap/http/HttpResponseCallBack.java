/*
 * Receives the HttpResponse of an async request; HttpRequest calls it on its executor thread.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

public interface HttpResponseCallBack {
    /**
     * 请求响应
     *
     * @param result
     */
    void onResponse(HttpResponse result);
}
