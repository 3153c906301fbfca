// Stand-in for the app's SOA HTTP request base class (ctrip.android.http): service path or full URL, timeout.
package ctrip.android.http;

public abstract class BaseHTTPRequest {

    // transient: not part of the JSON body
    private transient int timeout;

    public abstract String getPath();

    /**
     * Full address; null means "the base address plus getPath()".
     */
    public String getUrl() {
        return null;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
