// Stand-in for pjsua2's AccountRegConfig (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private long timeoutSec = 300;
    private long delayBeforeRefreshSec = 5;
    private long proxyUse = 3;

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public String getRegistrarUri() {
        return registrarUri;
    }

    public void setTimeoutSec(long timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public long getTimeoutSec() {
        return timeoutSec;
    }

    /**
     * Stored only: this stub never refreshes, while pjsua2 re-registers this long before expiry.
     */
    public void setDelayBeforeRefreshSec(long delayBeforeRefreshSec) {
        this.delayBeforeRefreshSec = delayBeforeRefreshSec;
    }

    public void setProxyUse(long proxyUse) {
        this.proxyUse = proxyUse;
    }
}
