// Stand-in for pjsua2's UaConfig (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class UaConfig {
    private long maxCalls = 4;
    private String userAgent = "";

    public void setMaxCalls(long maxCalls) {
        this.maxCalls = maxCalls;
    }

    public long getMaxCalls() {
        return maxCalls;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
