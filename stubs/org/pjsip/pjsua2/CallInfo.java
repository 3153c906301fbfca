// Stand-in for pjsua2's CallInfo (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * A snapshot of a call, taken when getInfo is called.
 */
public class CallInfo {
    private final int id;
    private final pjsip_inv_state state;
    private final pjsip_status_code lastStatusCode;
    private final String lastReason;
    private final String remoteUri;
    private final String remoteContact;
    private final CallMediaInfoVector media;

    /**
     * Unlike pjsua2's CallInfo, which has a public no-argument constructor, only this package can
     * build one.
     */
    CallInfo(int id, pjsip_inv_state state, pjsip_status_code lastStatusCode, String lastReason, String remoteUri,
             String remoteContact, CallMediaInfoVector media) {
        this.id = id;
        this.state = state;
        this.lastStatusCode = lastStatusCode;
        this.lastReason = lastReason;
        this.remoteUri = remoteUri;
        this.remoteContact = remoteContact;
        this.media = media;
    }

    public int getId() {
        return id;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastReason() {
        return lastReason;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public String getRemoteContact() {
        return remoteContact;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
