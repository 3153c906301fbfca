// Stand-in for pjsua2's Call (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * One call of the stand-in stack. Subclasses override onCallState and onCallMediaState, which
 * arrive on the stack's worker thread after every state change.
 */
public class Call {
    private final Account account;
    private SipStack.CallRecord record;

    /**
     * An id handed over by onIncomingCall binds this object to that incoming call; any other id
     * (-1 for a new outgoing call) leaves it unbound until makeCall.
     */
    public Call(Account account, int callId) {
        this.account = account;
        SipStack.CallRecord incoming = callId >= 0 ? SipStack.find(callId) : null;
        if (incoming != null && incoming.call == null) {
            incoming.call = this;
            record = incoming;
        }
    }

    public int getId() {
        return record == null ? -1 : record.id;
    }

    private SipStack.CallRecord live() {
        if (record == null) {
            throw new IllegalStateException("no call");
        }
        return record;
    }

    public CallInfo getInfo() {
        SipStack.CallRecord r = live();
        synchronized (SipStack.LOCK) {
            CallMediaInfoVector media = new CallMediaInfoVector();
            if (r.media != null) {
                media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE));
            }
            return new CallInfo(r.id, r.state, r.lastCode, r.lastReason, r.remoteUri, r.remoteContact, media);
        }
    }

    /**
     * Sends the INVITE with the extra headers of prm; the far end answers 180 Ringing.
     */
    public void makeCall(String dstUri, CallOpParam prm) {
        if (record != null && !record.ended()) {
            throw new IllegalStateException("call already in progress");
        }
        if (!SipStack.isStarted()) {
            throw new IllegalStateException("library not started");
        }
        // the far end sees the call only once it rings, so its answer never comes before the 180
        synchronized (SipStack.LOCK) {
            SipStack.CallRecord r = SipStack.newCall(account, false, pjsip_inv_state.PJSIP_INV_STATE_NULL);
            r.remoteUri = dstUri;
            SipHeaderVector headers = prm.getTxOption().getHeaders();
            for (int i = 0; headers != null && i < headers.size(); i++) {
                r.inviteHeaders.put(headers.get(i).getHName(), headers.get(i).getHValue());
            }
            r.call = this;
            record = r;
            SipStack.log(4, "INVITE " + dstUri);
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_CALLING, null, "");
            r.remoteContact = "<" + bare(dstUri) + ">";
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING, "Ringing");
        }
    }

    private static String bare(String uri) {
        int lt = uri.indexOf('<');
        int gt = uri.indexOf('>');
        return lt >= 0 && gt > lt ? uri.substring(lt + 1, gt) : uri;
    }

    /**
     * Answers an incoming call: 1xx rings, 2xx connects (the far end's ACK confirms it at once),
     * any other code rejects it.
     */
    public void answer(CallOpParam prm) {
        SipStack.CallRecord r = live();
        if (!r.incoming || r.answered() || r.ended()) {
            throw new IllegalStateException("invalid operation for call state " + r.state);
        }
        int code = prm.getStatusCode().swigValue();
        if (code < 200) {
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_EARLY, prm.getStatusCode(), "Ringing");
        } else if (code < 300) {
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, prm.getStatusCode(), "OK");
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, prm.getStatusCode(), "OK");
        } else {
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, prm.getStatusCode(), "Rejected");
        }
    }

    /**
     * Ends the call: BYE once answered, otherwise the given code, or by default 603 Decline for
     * an incoming and CANCEL (487) for an outgoing call.
     */
    public void hangup(CallOpParam prm) {
        SipStack.CallRecord r = live();
        if (r.ended()) {
            throw new IllegalStateException("call already disconnected");
        }
        pjsip_status_code code = SipStack.hangupCode(r, prm.getStatusCode());
        SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code,
                r.answered() ? "Normal call clearing" : "Local hangup");
    }

    public void reinvite(CallOpParam prm) {
        final SipStack.CallRecord r = live();
        if (r.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            throw new IllegalStateException("re-INVITE outside a confirmed call");
        }
        SipStack.log(4, "re-INVITE call " + r.id);
        SipStack.post(new Runnable() {
            @Override
            public void run() {
                Call call = r.call;
                if (call != null) {
                    call.onCallMediaState(new OnCallMediaStateParam());
                }
            }
        });
    }

    public void dialDtmf(String digits) {
        SipStack.CallRecord r = live();
        if (r.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            throw new IllegalStateException("no active media for DTMF");
        }
        synchronized (SipStack.LOCK) {
            r.dtmf.append(digits);
        }
    }

    public boolean isActive() {
        return record != null && !record.ended();
    }

    public Media getMedia(long medIdx) {
        SipStack.CallRecord r = record;
        return r == null || medIdx != 0 ? null : r.media;
    }

    public StreamStat getStreamStat(long medIdx) {
        SipStack.CallRecord r = live();
        synchronized (SipStack.LOCK) {
            return new StreamStat(new RtcpStat(new RtcpStreamStat(r.receivedPackets())));
        }
    }

    /**
     * Frees this object; a call still running is hung up without further callbacks.
     */
    public void delete() {
        SipStack.CallRecord r = record;
        if (r == null) {
            return;
        }
        r.call = null;
        if (!r.ended()) {
            SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED,
                    SipStack.hangupCode(r, pjsip_status_code.PJSIP_SC_NULL), "Call deleted");
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }
}
