// Stand-in for the app HTTP client's result callback (ctrip.android.httpv2).
package ctrip.android.httpv2;

public interface CTHTTPCallback<T> {

    void onResponse(CTHTTPResponse<T> response);

    void onError(CTHTTPError error);
}
