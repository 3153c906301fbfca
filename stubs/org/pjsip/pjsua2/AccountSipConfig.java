// Stand-in for pjsua2's AccountSipConfig (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
    private final StringVector proxies = new StringVector();
    private int transportId = -1;

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }

    public StringVector getProxies() {
        return proxies;
    }

    public void setTransportId(int transportId) {
        this.transportId = transportId;
    }

    public int getTransportId() {
        return transportId;
    }
}
