/*
 * Mutable result holder filled through setters and read back by the caller; nothing is set at
 * construction, so an untouched instance reports status 0 with a null body and exception, not the
 * -1 failure code.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * 请求结果：status 为 HTTP 状态码，失败时为 -1 并带上异常
 */
public class HttpResponse {

    private int status;
    private String resultBody;
    private Exception exception;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResultBody() {
        return resultBody;
    }

    public void setResultBody(String resultBody) {
        this.resultBody = resultBody;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
