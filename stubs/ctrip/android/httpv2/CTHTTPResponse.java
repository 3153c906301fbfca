// Stand-in for the app HTTP client's response holder (ctrip.android.httpv2).
package ctrip.android.httpv2;

public class CTHTTPResponse<T> {

    public int statusCode;
    public T responseBean;
    public String responseString;
}
