// Stand-in for pjsua2's RtcpStat (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class RtcpStat {
    private final RtcpStreamStat rxStat;

    RtcpStat(RtcpStreamStat rxStat) {
        this.rxStat = rxStat;
    }

    public RtcpStreamStat getRxStat() {
        return rxStat;
    }
}
