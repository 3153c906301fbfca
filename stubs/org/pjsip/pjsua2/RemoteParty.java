// Stand-in only (pjsua2 has no such class): the far end of the stand-in SIP stack, so that a
// run or a test can act as the other party: see who is registered, ring in an INVITE with its
// User-to-User header, answer or reject an outgoing call, hang up.
package org.pjsip.pjsua2;

public final class RemoteParty {
    private RemoteParty() {
    }

    public static boolean isRegistered(String user) {
        synchronized (SipStack.LOCK) {
            return SipStack.bindings.containsKey(user);
        }
    }

    /**
     * Sends an INVITE from fromUser ("fromName") to the account registered for toUser, with a
     * User-to-User header when userToUser is not null. Returns the call id, or -1 (404) when
     * toUser is not registered.
     */
    public static int ringIn(String toUser, String fromUser, String fromName, String userToUser) {
        final Account account;
        synchronized (SipStack.LOCK) {
            account = SipStack.bindings.get(toUser);
        }
        if (account == null) {
            return -1;
        }
        String host = SipStack.hostOf(account.config().getIdUri());
        final SipStack.CallRecord record = SipStack.newCall(account, true, pjsip_inv_state.PJSIP_INV_STATE_INCOMING);
        record.remoteUri = "\"" + fromName + "\" <sip:" + fromUser + "@" + host + ">";
        record.remoteContact = "<sip:" + fromUser + "@127.0.0.1:5060>";
        StringBuilder msg = new StringBuilder();
        msg.append("INVITE sip:").append(toUser).append('@').append(host).append(" SIP/2.0\r\n");
        msg.append("Via: SIP/2.0/UDP 127.0.0.1:5060;branch=z9hG4bK").append(record.id).append("\r\n");
        msg.append("From: ").append(record.remoteUri).append(";tag=").append(record.id).append("\r\n");
        msg.append("To: <sip:").append(toUser).append('@').append(host).append(">\r\n");
        msg.append("Call-ID: ").append(SipStack.newCallIdHeader()).append("\r\n");
        msg.append("CSeq: 1 INVITE\r\n");
        msg.append("Contact: ").append(record.remoteContact).append("\r\n");
        if (userToUser != null) {
            msg.append("User-to-User: ").append(userToUser).append("\r\n");
            record.inviteHeaders.put("User-to-User", userToUser);
        }
        msg.append("Content-Length: 0\r\n\r\n");
        SipStack.log(4, "Incoming INVITE from " + record.remoteUri);
        final OnIncomingCallParam param = new OnIncomingCallParam(record.id,
                new SipRxData("Request msg INVITE/cseq=1", msg.toString()));
        SipStack.post(new Runnable() {
            @Override
            public void run() {
                account.onIncomingCall(param);
            }
        });
        return record.id;
    }

    /** The id of the latest call the application placed, or -1. */
    public static int lastOutgoingCall() {
        synchronized (SipStack.LOCK) {
            int last = -1;
            for (SipStack.CallRecord record : SipStack.calls.values()) {
                if (!record.incoming && record.id > last) {
                    last = record.id;
                }
            }
            return last;
        }
    }

    public static String dialedUri(int callId) {
        return record(callId).remoteUri;
    }

    /** A header of the INVITE of the call, as sent or rung in. */
    public static String inviteHeader(int callId, String name) {
        synchronized (SipStack.LOCK) {
            return record(callId).inviteHeaders.get(name);
        }
    }

    public static String receivedDtmf(int callId) {
        synchronized (SipStack.LOCK) {
            return record(callId).dtmf.toString();
        }
    }

    public static pjsip_inv_state state(int callId) {
        synchronized (SipStack.LOCK) {
            return record(callId).state;
        }
    }

    /** The last status code of the call, e.g. 603 once an incoming call was declined. */
    public static int lastStatus(int callId) {
        synchronized (SipStack.LOCK) {
            return record(callId).lastCode.swigValue();
        }
    }

    /** Whether the local microphone is connected to the call (false while muted). */
    public static boolean hearsLocalAudio(int callId) {
        SipStack.CallRecord r = record(callId);
        AudioMedia media = r.media;
        return media != null && SipStack.isConnected(0, media.port());
    }

    /** Answers an outgoing call of the application. */
    public static void answer(int callId) {
        SipStack.CallRecord r = record(callId);
        if (r.incoming || r.answered() || r.ended()) {
            throw new IllegalStateException("nothing to answer");
        }
        SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK, "OK");
        SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK, "OK");
    }

    /** Rejects an outgoing call of the application with a final code such as 486 or 603. */
    public static void reject(int callId, int statusCode) {
        SipStack.CallRecord r = record(callId);
        if (r.incoming || r.answered()) {
            throw new IllegalStateException("nothing to reject");
        }
        SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED,
                pjsip_status_code.swigToEnum(statusCode), "Rejected");
    }

    /** BYE on an answered call; CANCEL (487) on an incoming one still ringing; 603 otherwise. */
    public static void hangUp(int callId) {
        SipStack.CallRecord r = record(callId);
        pjsip_status_code code = r.answered() ? pjsip_status_code.PJSIP_SC_OK
                : r.incoming ? pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED : pjsip_status_code.PJSIP_SC_DECLINE;
        SipStack.changeState(r, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, "Remote hangup");
    }

    private static SipStack.CallRecord record(int callId) {
        SipStack.CallRecord r = SipStack.find(callId);
        if (r == null) {
            throw new IllegalArgumentException("no call " + callId);
        }
        return r;
    }
}
