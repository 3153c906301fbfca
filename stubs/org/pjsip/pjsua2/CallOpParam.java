// Stand-in for pjsua2's CallOpParam (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class CallOpParam {
    private pjsip_status_code statusCode = pjsip_status_code.PJSIP_SC_NULL;
    private final SipTxOption txOption = new SipTxOption();

    public CallOpParam() {
    }

    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public SipTxOption getTxOption() {
        return txOption;
    }
}
