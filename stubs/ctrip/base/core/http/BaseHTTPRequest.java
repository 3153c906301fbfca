// Stand-in for the app's older HTTP request base class (ctrip.base.core.http): path, https flag, timeout.
package ctrip.base.core.http;

public abstract class BaseHTTPRequest {

    // transient: not part of the JSON body
    private transient boolean https;
    private transient int timeout;

    public abstract String getPath();

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
