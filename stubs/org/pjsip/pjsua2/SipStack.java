// Stand-in for the native pjsua library behind the pjsua2 binding (not served by any registry):
// one in-process SIP stack with the library state, the registrar's bindings, the calls and the
// conference bridge. Events reach the application from one worker thread, as pjsip's own
// worker does.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class SipStack {
    static final Object LOCK = new Object();

    private static ExecutorService worker;
    private static boolean created;
    private static boolean initialized;
    private static boolean started;
    private static LogConfig logConfig;
    private static final List<pjsip_transport_type_e> transports = new ArrayList<>();
    /** Registrar bindings: SIP user -> account registered for it. */
    static final Map<String, Account> bindings = new HashMap<>();
    static final Map<Integer, CallRecord> calls = new HashMap<>();
    private static int nextCallId = 0;
    /** Conference bridge connections as "source>sink" port pairs; port 0 is the sound device. */
    private static final Set<String> bridge = new HashSet<>();
    private static int nextPort = 1;

    private SipStack() {
    }

    static final class CallRecord {
        final int id;
        final Account account;
        final boolean incoming;
        pjsip_inv_state state;
        pjsip_status_code lastCode = pjsip_status_code.PJSIP_SC_NULL;
        String lastReason = "";
        String remoteUri;
        String remoteContact = "";
        final Map<String, String> inviteHeaders = new HashMap<>();
        final StringBuilder dtmf = new StringBuilder();
        Call call;
        AudioMedia media;
        long mediaSince;
        long packetsBefore;

        CallRecord(int id, Account account, boolean incoming, pjsip_inv_state state) {
            this.id = id;
            this.account = account;
            this.incoming = incoming;
            this.state = state;
        }

        boolean answered() {
            return state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING
                    || state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
        }

        boolean ended() {
            return state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
        }

        /**
         * The count is made up from elapsed time at 50 per second (20 ms each), e.g. 3 s of media
         * gives 150, rather than counted from received RTP as pjsua does.
         */
        long receivedPackets() {
            if (media == null) {
                return packetsBefore;
            }
            // the far end sends one 20 ms audio frame per packet
            return packetsBefore + (System.currentTimeMillis() - mediaSince) / 20;
        }
    }

    static void post(Runnable runnable) {
        synchronized (LOCK) {
            if (worker == null) {
                worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "pjsip-worker");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
        }
        worker.execute(runnable);
    }

    /**
     * Lines go only to the configured writer, undecorated: unlike pjsua, nothing is printed to the
     * console, and consoleLevel and decor are ignored.
     */
    static void log(int level, String msg) {
        LogConfig config = logConfig;
        if (config != null && config.getWriter() != null && level <= config.getLevel()) {
            config.getWriter().write(new LogEntry(level, msg));
        }
    }

    // ---------------------------------------------------------------- library

    static void libCreate() {
        synchronized (LOCK) {
            created = true;
        }
    }

    static void libInit(EpConfig config) {
        synchronized (LOCK) {
            if (!created) {
                throw new IllegalStateException("libInit before libCreate");
            }
            logConfig = config.getLogConfig();
            initialized = true;
        }
        log(3, "pjsua initialized, user agent " + config.getUaConfig().getUserAgent());
    }

    /**
     * Only the type is recorded and its index returned; unlike pjsua, no socket is opened.
     */
    static int transportCreate(pjsip_transport_type_e type) {
        synchronized (LOCK) {
            if (!initialized) {
                throw new IllegalStateException("transportCreate before libInit");
            }
            transports.add(type);
            log(3, "SIP " + type + " transport created, id " + (transports.size() - 1));
            return transports.size() - 1;
        }
    }

    static void libStart() {
        synchronized (LOCK) {
            if (!initialized) {
                throw new IllegalStateException("libStart before libInit");
            }
            started = true;
        }
    }

    static boolean isStarted() {
        synchronized (LOCK) {
            return started;
        }
    }

    // ---------------------------------------------------------------- registration

    /** The user part of a SIP URI, e.g. "1234" for "\"Bob\" <sip:1234@example:5060>"; "" if none. */
    static String userOf(String uri) {
        if (uri == null) {
            return "";
        }
        // Only a lowercase "sip:" is found, so a sips: or upper-case SIP: URI yields "" and
        // registration answers 400, whereas pjsip parses those schemes.
        int start = uri.indexOf("sip:");
        int at = uri.indexOf('@', Math.max(start, 0));
        if (start < 0 || at < 0) {
            return "";
        }
        return uri.substring(start + 4, at);
    }

    static String hostOf(String uri) {
        int at = uri == null ? -1 : uri.indexOf('@');
        if (at < 0) {
            return "localhost";
        }
        int end = at + 1;
        while (end < uri.length() && ":;>".indexOf(uri.charAt(end)) < 0) {
            end++;
        }
        return uri.substring(at + 1, end);
    }

    static void register(final Account account, final boolean renew) {
        final AccountConfig config = account.config();
        final String user = userOf(config.getIdUri());
        // The expiry is only echoed back: the binding never lapses and is never refreshed, unlike
        // pjsua, which re-registers before timeoutSec runs out.
        final long expires = config.getRegConfig().getTimeoutSec();
        String registrar = config.getRegConfig().getRegistrarUri();
        if (registrar == null || registrar.length() == 0) {
            throw new IllegalStateException("account has no registrar");
        }
        pjsip_status_code code;
        String reason;
        synchronized (LOCK) {
            int transportId = config.getSipConfig().getTransportId();
            // -1 (the default) lets the stack pick any transport
            if (!started || transports.isEmpty() || transportId >= transports.size()) {
                code = pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE;
                reason = "Transport unavailable";
            } else if (user.length() == 0) {
                code = pjsip_status_code.PJSIP_SC_BAD_REQUEST;
                reason = "Bad Request";
            } else if (renew && !credentialsMatch(config.getSipConfig().getAuthCreds(), user)) {
                code = pjsip_status_code.PJSIP_SC_FORBIDDEN;
                reason = "Forbidden";
            } else {
                code = pjsip_status_code.PJSIP_SC_OK;
                reason = "OK";
                if (renew) {
                    // an account holds one binding: registering another id replaces the old one
                    bindings.values().remove(account);
                    bindings.put(user, account);
                } else if (bindings.get(user) == account) {
                    bindings.remove(user);
                }
            }
        }
        log(4, (renew ? "REGISTER " : "unREGISTER ") + config.getIdUri() + " -> " + code.swigValue() + " " + reason);
        // a removed binding answers with expiration 0; a failure keeps the requested expiry
        final OnRegStateParam param = new OnRegStateParam(code, reason,
                renew || code != pjsip_status_code.PJSIP_SC_OK ? expires : 0);
        post(new Runnable() {
            @Override
            public void run() {
                account.onRegState(param);
            }
        });
    }

    /**
     * Only the username is compared, and an empty list passes; the password in data is never
     * checked, whereas a real registrar challenges with digest authentication that uses it.
     */
    private static boolean credentialsMatch(AuthCredInfoVector creds, String user) {
        if (creds.size() == 0) {
            return true;
        }
        for (int i = 0; i < creds.size(); i++) {
            if (user.equals(creds.get(i).getUsername())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- calls

    static CallRecord newCall(Account account, boolean incoming, pjsip_inv_state state) {
        synchronized (LOCK) {
            CallRecord record = new CallRecord(nextCallId++, account, incoming, state);
            calls.put(record.id, record);
            return record;
        }
    }

    static CallRecord find(int id) {
        synchronized (LOCK) {
            return calls.get(id);
        }
    }

    /** Moves the call on and tells its Call object through onCallState (and onCallMediaState). */
    static void changeState(final CallRecord record, pjsip_inv_state state, pjsip_status_code code, String reason) {
        boolean mediaUp = false;
        synchronized (LOCK) {
            if (record.ended()) {
                return;
            }
            record.state = state;
            if (code != null) {
                record.lastCode = code;
                record.lastReason = reason;
            }
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && record.media == null) {
                // Confirming is the only step that creates a bridge port; unlike pjsua, no SDP is
                // negotiated and no RTP flows.
                record.media = new AudioMedia(nextPort++);
                record.mediaSince = System.currentTimeMillis();
                mediaUp = true;
            } else if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED && record.media != null) {
                record.packetsBefore = record.receivedPackets();
                dropPort(record.media.port());
                record.media = null;
            }
        }
        log(4, "Call " + record.id + " state changed to " + state + " (" + (code == null ? "" : code.swigValue() + " ") + reason + ")");
        final boolean notifyMedia = mediaUp;
        post(new Runnable() {
            @Override
            public void run() {
                Call call = record.call;
                if (call != null) {
                    call.onCallState(new OnCallStateParam());
                    if (notifyMedia) {
                        call.onCallMediaState(new OnCallMediaStateParam());
                    }
                }
            }
        });
    }

    /** The final code for a local hangup with the given code (NULL picks the default). */
    static pjsip_status_code hangupCode(CallRecord record, pjsip_status_code code) {
        if (record.answered()) {
            return pjsip_status_code.PJSIP_SC_OK;
        }
        if (code != null && code != pjsip_status_code.PJSIP_SC_NULL) {
            return code;
        }
        return record.incoming ? pjsip_status_code.PJSIP_SC_DECLINE : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
    }

    static String newCallIdHeader() {
        return UUID.randomUUID().toString();
    }

    // ---------------------------------------------------------------- conference bridge

    static void connect(int source, int sink) {
        synchronized (LOCK) {
            if (!portExists(source) || !portExists(sink)) {
                throw new IllegalStateException("invalid conference port");
            }
            bridge.add(source + ">" + sink);
        }
    }

    static void disconnect(int source, int sink) {
        synchronized (LOCK) {
            bridge.remove(source + ">" + sink);
        }
    }

    static boolean isConnected(int source, int sink) {
        synchronized (LOCK) {
            return bridge.contains(source + ">" + sink);
        }
    }

    private static boolean portExists(int port) {
        if (port == 0) {
            return true;
        }
        for (CallRecord record : calls.values()) {
            if (record.media != null && record.media.port() == port) {
                return true;
            }
        }
        return false;
    }

    private static void dropPort(int port) {
        List<String> gone = new ArrayList<>();
        for (String pair : bridge) {
            String[] ends = pair.split(">");
            if (Integer.parseInt(ends[0]) == port || Integer.parseInt(ends[1]) == port) {
                gone.add(pair);
            }
        }
        bridge.removeAll(gone);
    }
}
