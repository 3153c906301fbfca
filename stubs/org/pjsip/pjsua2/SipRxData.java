// Stand-in for pjsua2's SipRxData (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class SipRxData {
    private final String info;
    private final String wholeMsg;

    SipRxData(String info, String wholeMsg) {
        this.info = info;
        this.wholeMsg = wholeMsg;
    }

    public String getInfo() {
        return info;
    }

    public String getWholeMsg() {
        return wholeMsg;
    }
}
