// Stand-in for pjsua2's OnInstantMessageParam (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
    private final String fromUri;
    private final String msgBody;

    OnInstantMessageParam(String fromUri, String msgBody) {
        this.fromUri = fromUri;
        this.msgBody = msgBody;
    }

    public String getFromUri() {
        return fromUri;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
