// Stand-in for the app HTTP client's error holder (ctrip.android.httpv2).
package ctrip.android.httpv2;

public class CTHTTPError {

    public int statusCode;
    public Exception exception;

    public CTHTTPError(int statusCode, Exception exception) {
        this.statusCode = statusCode;
        this.exception = exception;
    }
}
