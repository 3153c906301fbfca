// Stand-in for pjsua2's RtcpStreamStat (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class RtcpStreamStat {
    private final long pkt;

    RtcpStreamStat(long pkt) {
        this.pkt = pkt;
    }

    public long getPkt() {
        return pkt;
    }
}
