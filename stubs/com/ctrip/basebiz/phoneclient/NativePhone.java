// Stand-in for the native phone SDK engine behind PhoneClientJNI (device-level SIP library, not served):
// objects by fake pointer, registration and calls kept in memory, events raised through the director
// upcalls, and static methods that act as the remote party in runs and tests.
package com.ctrip.basebiz.phoneclient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native phone engine behind PhoneClientJNI (the device-level SIP library, not
 * served). Native objects are field maps keyed by fake pointers. Each PhoneSDK keeps its
 * registration and its calls (ids, states, DTMF) in memory, answers call, answer, hangup, hold,
 * DTMF and getAllCallInfo from them, and raises the matching events to its listeners through the
 * director upcall (handleEvent / handleSipSignalEvent / notifyRegState), on its own "native"
 * thread as the real library does. The public static methods at the end let a run or a test act
 * as the remote party of the last created PhoneSDK.
 */
public final class NativePhone {

    private static final Map<Long, Map<String, Object>> HEAP = new ConcurrentHashMap<>();
    private static final Map<Long, Sdk> SDKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x10000);
    private static volatile Sdk latest;

    private static final ExecutorService NATIVE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "native-phone");
            t.setDaemon(true);
            return t;
        }
    });

    private NativePhone() {
    }

    // ---- fake heap ----

    static long alloc(String type) {
        long p = NEXT.getAndIncrement();
        Map<String, Object> fields = new ConcurrentHashMap<>();
        fields.put("@type", type);
        HEAP.put(p, fields);
        return p;
    }

    static void free(long p) {
        HEAP.remove(p);
        SDKS.remove(p);
    }

    static void put(long p, String field, Object value) {
        Map<String, Object> fields = HEAP.get(p);
        if (fields == null) {
            return;
        }
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
    }

    static Object get(long p, String field) {
        Map<String, Object> fields = HEAP.get(p);
        return fields == null ? null : fields.get(field);
    }

    static String str(long p, String field) {
        Object v = get(p, field);
        return v == null ? "" : v.toString();
    }

    static int num(long p, String field) {
        Object v = get(p, field);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    static long ptr(long p, String field) {
        Object v = get(p, field);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static boolean flag(long p, String field) {
        return Boolean.TRUE.equals(get(p, field));
    }

    /** The pointer itself when it holds an object of that type, 0 otherwise. */
    static long cast(long p, String type) {
        return type.equals(get(p, "@type")) ? p : 0;
    }

    static String describe(long p) {
        Map<String, Object> fields = HEAP.get(p);
        if (fields == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(fields.get("@type"))).append('{');
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (!e.getKey().startsWith("@")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append(' ');
            }
        }
        return sb.append('}').toString();
    }

    static long event(String type, EventIdType id) {
        long p = alloc(type);
        put(p, "eventId", id.swigValue());
        return p;
    }

    static long vector() {
        long p = alloc("vector");
        put(p, "@items", new CopyOnWriteArrayList<Object>());
        return p;
    }

    @SuppressWarnings("unchecked")
    static List<Object> items(long p) {
        return (List<Object>) get(p, "@items");
    }

    static int ok() {
        return ErrorCodeType.SUCCESS.swigValue();
    }

    static int unsupported() {
        return ErrorCodeType.ILLEGAL_OPERATION.swigValue();
    }

    /** A new ErrorTypeAndUUID carrying the code and, when given, the call's ids. */
    static long result(int code, Call call) {
        long p = alloc("ErrorTypeAndUUID");
        put(p, "errorCodeType", code);
        if (call != null) {
            put(p, "clientUUID", call.uuid);
            put(p, "UCID", call.ucid);
        }
        return p;
    }

    static long newSdk(PhoneEventListener listener) {
        long p = alloc("PhoneSDK");
        Sdk sdk = new Sdk();
        sdk.addEventListener(listener);
        SDKS.put(p, sdk);
        latest = sdk;
        return p;
    }

    static Sdk sdk(long p) {
        Sdk sdk = SDKS.get(p);
        if (sdk == null) {
            throw new IllegalStateException("no native PhoneSDK at " + p);
        }
        return sdk;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    static final class Call {
        private static int nextId;
        final String uuid = UUID.randomUUID().toString();
        final String ucid;
        final int pjsipId;
        final boolean uac;
        final String calling;
        final String called;
        final String uui;
        final String ext;
        volatile CallState state;
        volatile long connectedAt;
        final StringBuffer dtmf = new StringBuffer();

        Call(boolean uac, String calling, String called, String uui, String ext, CallState state) {
            synchronized (Call.class) {
                pjsipId = nextId++;
            }
            this.ucid = "UCID-" + pjsipId;
            this.uac = uac;
            this.calling = calling;
            this.called = called;
            this.uui = uui;
            this.ext = ext;
            this.state = state;
        }

        void connect() {
            state = CallState.CONFIRMED;
            connectedAt = System.currentTimeMillis();
        }

        /** One 20 ms audio frame each way while the call is up. */
        int packets() {
            return connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 20);
        }
    }

    static final class Sdk {
        final List<PhoneEventListener> listeners = new CopyOnWriteArrayList<>();
        final List<Call> calls = new CopyOnWriteArrayList<>();
        volatile boolean registered;
        volatile boolean muted;
        String account = "";
        int registerTime;
        int cseq;

        void addEventListener(PhoneEventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        void removeEventListener(PhoneEventListener listener) {
            listeners.remove(listener);
        }

        int init(long phoneInfo) {
            return updateRegisterAccount(ptr(phoneInfo, "sipAccountInfo"), num(phoneInfo, "registerTime"));
        }

        int updateRegisterAccount(long sipAccount) {
            return updateRegisterAccount(sipAccount, registerTime);
        }

        private int updateRegisterAccount(long sipAccount, int expires) {
            if (sipAccount == 0 || str(sipAccount, "account").isEmpty()) {
                return ErrorCodeType.NULL_PARAM.swigValue();
            }
            account = str(sipAccount, "account");
            registerTime = expires;
            register();
            return ok();
        }

        /** The registrar accepts the account; the result arrives as notifyRegState. */
        private void register() {
            NATIVE.execute(new Runnable() {
                @Override
                public void run() {
                    registered = true;
                    for (PhoneEventListener l : listeners) {
                        l.notifyRegState(StatusCodeByPjsip.SC_PJSIP_OK, "OK", registerTime);
                    }
                }
            });
        }

        boolean ipAddressChanged() {
            if (!registered) {
                return false;
            }
            register();
            return true;
        }

        boolean destroy() {
            calls.clear();
            registered = false;
            muted = false;
            return true;
        }

        long call(String called, String uui, String ext) {
            if (!registered) {
                return result(ErrorCodeType.RSN_LINK_NOT_UP.swigValue(), null);
            }
            if (called == null || called.isEmpty()) {
                return result(ErrorCodeType.NULL_PARAM.swigValue(), null);
            }
            for (Call c : calls) {
                if (c.state != CallState.HELD) {
                    return result(ErrorCodeType.CALL_EXISTS.swigValue(), null);
                }
            }
            final Call call = new Call(true, account, called, uui, ext, CallState.CALLING);
            calls.add(call);
            signal(call, "INVITE");
            final long originated = callEvent("OriginatedCallEvent", EventIdType.EVT_ORIGINATED_CALL, call);
            NATIVE.execute(new Runnable() {
                @Override
                public void run() {
                    emit(originated);
                    // the far end starts ringing
                    if (calls.contains(call) && call.state == CallState.CALLING) {
                        call.state = CallState.EARLY;
                        emit(callEvent("AlertingEvent", EventIdType.EVT_ALERTING, call));
                    }
                }
            });
            return result(ok(), call);
        }

        long answer() {
            for (Call c : calls) {
                if (c.state == CallState.INCOMING) {
                    c.connect();
                    post(connectEvent(c, 1));
                    return result(ok(), c);
                }
            }
            return result(ErrorCodeType.RSN_INVALID_CALL_ID.swigValue(), null);
        }

        int hangup_0(String callId) {
            Call c = byId(callId);
            return hangup(c == null ? current() : c);
        }

        int hangup_1() {
            if (calls.isEmpty()) {
                return ErrorCodeType.RSN_INVALID_CALL_ID.swigValue();
            }
            for (Call c : calls) {
                hangup(c);
            }
            return ok();
        }

        long hangupUCID(String ucid) {
            Call c = byUcid(ucid);
            return result(hangup(c), c);
        }

        /** Local hang-up: a talking call ends normally, an unanswered one is cancelled or declined. */
        private int hangup(Call c) {
            if (c == null || !calls.remove(c)) {
                return ErrorCodeType.RSN_INVALID_CALL_ID.swigValue();
            }
            boolean talking = c.state == CallState.CONFIRMED || c.state == CallState.HELD;
            HangupStatus status = talking ? HangupStatus.NORMAL : c.uac ? HangupStatus.CANCEL : HangupStatus.REJECT;
            int code = talking ? 200 : c.uac ? 487 : 603;
            c.state = CallState.CALL_DISCONNECTTED;
            signal(c, talking ? "BYE" : c.uac ? "CANCEL" : "603 Decline");
            post(disconnectEvent(c, status, code, true));
            return ok();
        }

        int hold_0() {
            return hold(current());
        }

        int hold_1(String callId) {
            return hold(byId(callId));
        }

        long holdUCID(String ucid) {
            Call c = byUcid(ucid);
            return result(hold(c), c);
        }

        private int hold(Call c) {
            if (c == null || c.state != CallState.CONFIRMED) {
                return ErrorCodeType.RSN_CALL_STATE_ERROR.swigValue();
            }
            c.state = CallState.HELD;
            post(callEvent("HoldCallEvent", EventIdType.EVT_HOLD_CALL, c));
            return ok();
        }

        int retrieve_0() {
            for (Call c : calls) {
                if (c.state == CallState.HELD) {
                    return retrieve(c);
                }
            }
            return ErrorCodeType.RSN_CALL_STATE_ERROR.swigValue();
        }

        int retrieve_1(String callId) {
            return retrieve(byId(callId));
        }

        long retrieveUCID(String ucid) {
            Call c = byUcid(ucid);
            return result(retrieve(c), c);
        }

        private int retrieve(Call c) {
            if (c == null || c.state != CallState.HELD) {
                return ErrorCodeType.RSN_CALL_STATE_ERROR.swigValue();
            }
            c.state = CallState.CONFIRMED;
            post(callEvent("RetrieveCallEvent", EventIdType.EVT_RETRIEVE_CALL, c));
            return ok();
        }

        int sendDTMF(String tones) {
            Call c = talking();
            if (c == null) {
                return ErrorCodeType.RSN_CALL_STATE_ERROR.swigValue();
            }
            if (tones == null || tones.isEmpty()) {
                return ErrorCodeType.NULL_PARAM.swigValue();
            }
            c.dtmf.append(tones);
            signal(c, "INFO");
            return ok();
        }

        long sendDTMFUCID(String tones) {
            return result(sendDTMF(tones), talking());
        }

        int setMute(int muteType) {
            muted = muteType == MuteType.MUTE.swigValue();
            return ok();
        }

        long setMuteUCID(int muteType) {
            return result(setMute(muteType), current());
        }

        /** The talking call leaves this phone for the transfer target. */
        long transfer_1(String transferTo, String transferToAGW, String agwUUID) {
            Call c = talking();
            if (c == null || transferTo == null || transferTo.isEmpty()) {
                return result(ErrorCodeType.RSN_CALL_STATE_ERROR.swigValue(), null);
            }
            calls.remove(c);
            signal(c, "REFER");
            return result(ok(), c);
        }

        void handleEvent(long event) {
            post(event);
        }

        long getCurrentCallInfo() {
            Call c = current();
            return c == null ? 0 : info(c);
        }

        long getPhoneCallInfo(String callId) {
            Call c = byId(callId);
            return c == null ? 0 : info(c);
        }

        long getAllCallInfo() {
            long v = vector();
            for (Call c : calls) {
                items(v).add(info(c));
            }
            return v;
        }

        int getRxCount() {
            Call c = talking();
            return c == null ? 0 : c.packets();
        }

        /** Media statistics of the call in the layout of the SIP stack's call dump. */
        String getCallDump(String callId) {
            Call c = byId(callId);
            if (c == null) {
                c = current();
            }
            if (c == null) {
                return "";
            }
            int pkt = c.packets();
            long secs = c.connectedAt == 0 ? 0 : (System.currentTimeMillis() - c.connectedAt) / 1000;
            String total = String.format(Locale.US, "total %dpkt %.1fKB (%.1fKB +IP hdr) @avg=%.1fKbps/%.1fKbps",
                    pkt, pkt * 160 / 1024f, pkt * 200 / 1024f, pkt == 0 ? 0f : 64f, pkt == 0 ? 0f : 80f);
            return "Call time: " + String.format(Locale.US, "%02dh:%02dm:%02ds", secs / 3600, secs / 60 % 60, secs % 60) + "\n"
                    + "  #0 audio PCMU @8kHz, sendrecv\n"
                    + "     RX pt=0, stat last update: 00h:00m:00.020s ago\n"
                    + "        " + total + "\n"
                    + "        pkt loss=0 (0.0%), discrd=0 (0.0%), dup=0 (0.0%), reord=0 (0.0%)\n"
                    + "              (msec)    min     avg     max     last    dev\n"
                    + "        loss period:   0.000   0.000   0.000   0.000   0.000\n"
                    + "        jitter     :   0.000   0.000   0.000   0.000   0.000\n"
                    + "     TX pt=0, ptime=20, last update: 00h:00m:00.020s ago\n"
                    + "        " + total + "\n"
                    + "        pkt loss=0 (0.0%), dup=0 (0.0%), reord=0 (0.0%)\n";
        }

        private Call byId(String callId) {
            for (Call c : calls) {
                if (c.uuid.equals(callId)) {
                    return c;
                }
            }
            return null;
        }

        private Call byUcid(String ucid) {
            for (Call c : calls) {
                if (c.ucid.equals(ucid)) {
                    return c;
                }
            }
            return null;
        }

        /** The newest call that is not on hold, else the newest call. */
        private Call current() {
            Call last = null;
            for (Call c : calls) {
                if (c.state != CallState.HELD) {
                    last = c;
                }
            }
            return last != null || calls.isEmpty() ? last : calls.get(calls.size() - 1);
        }

        private Call talking() {
            for (Call c : calls) {
                if (c.state == CallState.CONFIRMED) {
                    return c;
                }
            }
            return null;
        }

        private long info(Call c) {
            long p = alloc("PhoneCallInfo");
            put(p, "isUAC", c.uac);
            put(p, "callState", c.state.swigValue());
            put(p, "stateText", c.state.name());
            put(p, "account", account);
            put(p, "clientUUID", c.uuid);
            put(p, "UCID", c.ucid);
            put(p, "calling", c.calling);
            put(p, "called", c.called);
            put(p, "uui", c.uui);
            put(p, "ext", c.ext);
            put(p, "pjsipCallId", c.pjsipId);
            return p;
        }

        private long callEvent(String type, EventIdType id, Call c) {
            long e = event(type, id);
            put(e, "clientUUID", c.uuid);
            put(e, "UCID", c.ucid);
            put(e, "deviceID", account);
            put(e, "calling", c.calling);
            put(e, "called", c.called);
            return e;
        }

        private long connectEvent(Call c, int ownAnswer) {
            long e = callEvent("ConnectCallEvent", EventIdType.EVT_CONNECT_CALL, c);
            put(e, "isOwerAnswer", ownAnswer);
            return e;
        }

        private long disconnectEvent(Call c, HangupStatus status, int code, boolean local) {
            long e = callEvent("DisconnectEvent", EventIdType.EVT_DISCONNECT_CALL, c);
            put(e, "codeNumber", code);
            put(e, "hangupStatus", status.swigValue());
            put(e, "reason", status.name());
            put(e, "flag", local);
            return e;
        }

        /** A SIP request this phone sends for the call, reported to the listeners. */
        private void signal(Call c, String method) {
            long e = event("SipSignalSendEvent", EventIdType.EVT_SIP_SIGNAL_SEND);
            put(e, "clientUUID", c.uuid);
            put(e, "method", method);
            put(e, "branch", "z9hG4bK" + c.ucid + "-" + cseq);
            put(e, "cSeq", ++cseq);
            put(e, "sendTime", now());
            post(e);
        }

        private void post(final long event) {
            NATIVE.execute(new Runnable() {
                @Override
                public void run() {
                    emit(event);
                }
            });
        }

        /** Director upcall into every listener; runs on the native thread. */
        private void emit(long event) {
            PhoneEvent e = new PhoneEvent(event, false);
            boolean sipSignal = cast(event, "SipSignalSendEvent") != 0 || cast(event, "SipSignalReceivedEvent") != 0;
            for (PhoneEventListener l : listeners) {
                try {
                    if (sipSignal) {
                        l.handleSipSignalEvent(e);
                    } else {
                        l.handleEvent(e);
                    }
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // ---- the remote party of the last created PhoneSDK ----

    private static Sdk remote() {
        Sdk sdk = latest;
        if (sdk == null || !sdk.registered) {
            throw new IllegalStateException("no registered phone");
        }
        return sdk;
    }

    /** A call from {@code calling} rings in on the registered phone; returns its call id. */
    public static String ringIn(String calling, String uui) {
        Sdk sdk = remote();
        Call call = new Call(false, calling, sdk.account, uui, "", CallState.INCOMING);
        sdk.calls.add(call);
        long e = sdk.callEvent("IncomingCallEvent", EventIdType.EVT_INCOMING_CALL, call);
        put(e, "UUI", uui);
        put(e, "displayName", calling);
        sdk.post(e);
        return call.uuid;
    }

    /** The far end picks up the outgoing call that is ringing. */
    public static void remoteAnswer() {
        final Sdk sdk = remote();
        NATIVE.execute(new Runnable() {
            @Override
            public void run() {
                for (Call c : sdk.calls) {
                    if (c.uac && (c.state == CallState.CALLING || c.state == CallState.EARLY)) {
                        c.connect();
                        sdk.emit(sdk.connectEvent(c, 0));
                        return;
                    }
                }
            }
        });
    }

    /** The far end ends the current call, e.g. (NORMAL, 200), (REJECT, 603), (BUSY, 486). */
    public static void remoteHangup(final HangupStatus status, final int code) {
        final Sdk sdk = remote();
        NATIVE.execute(new Runnable() {
            @Override
            public void run() {
                Call c = sdk.current();
                if (c != null && sdk.calls.remove(c)) {
                    c.state = CallState.CALL_DISCONNECTTED;
                    sdk.emit(sdk.disconnectEvent(c, status, code, false));
                }
            }
        });
    }

    /** DTMF digits the far end has received on the current call. */
    public static String remoteDtmf() {
        Call c = remote().current();
        return c == null ? "" : c.dtmf.toString();
    }

    /** Whether the phone's microphone is muted. */
    public static boolean isMuted() {
        return remote().muted;
    }

    /** Number of calls the phone holds. */
    public static int callCount() {
        Sdk sdk = latest;
        return sdk == null ? 0 : sdk.calls.size();
    }
}
