// Stand-in for the SWIG wrapper of the native "ctripsip" SIP engine (device-level library, not
// served): the account, registration and the one call are kept in memory, and every event goes
// to CtripSipCallBack.callBackFromNative on the engine's own thread, as the native library does.
// The static methods at the end act as the remote party in runs and tests.
package ctrip.android.call.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ctrip_app {

    // listener types and event codes, as in CtripSipConstantValue
    private static final int REGISTER = 1;
    private static final int CALL = 2;

    private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ctripsip");
            t.setDaemon(true);
            return t;
        }
    });

    private static boolean inited;
    private static CtripSipCallBack callback;
    private static String account;
    private static boolean registered;
    private static String callUri;
    private static boolean onHold;
    private static final StringBuilder dtmf = new StringBuilder();

    public static synchronized int init(String config, int regTimeout, int callTimeout, int keepAlive, Object options) {
        inited = true;
        return 0;
    }

    public static synchronized void setcallback() {
        callback = new CtripSipCallBack();
    }

    /** Registers "user@domain"; without a user or a domain the registration fails. */
    public static synchronized void add_account(String user, String domain, String realm, String password, String proxy) {
        if (!inited) {
            return;
        }
        boolean ok = user != null && user.length() > 0 && domain != null && domain.length() > 0;
        account = ok ? user + "@" + domain : null;
        registered = ok;
        raise(ok ? "Reg OK" : "Reg Fail", ok ? 1 : 2, REGISTER);
    }

    public static synchronized void un_reg() {
        if (registered) {
            registered = false;
            raise("UnReg OK", 3, REGISTER);
        }
    }

    public static synchronized void make_call(String uri, String headerName, String headerValue) {
        if (!registered || callUri != null) {
            return;
        }
        callUri = uri;
        dtmf.setLength(0);
        raise("Trying", 4, CALL);
    }

    public static synchronized void hangup() {
        if (callUri != null) {
            callUri = null;
            onHold = false;
            raise("Call end", 10, CALL);
        }
    }

    public static synchronized void send_dtmf(String digits) {
        if (callUri != null && digits != null) {
            dtmf.append(digits);
        }
    }

    public static synchronized void hold() {
        onHold = callUri != null;
    }

    public static synchronized void unHold() {
        onHold = false;
    }

    public static synchronized void destroy() {
        inited = false;
        registered = false;
        account = null;
        callUri = null;
        onHold = false;
    }

    private static void raise(final String reason, final int code, final int type) {
        final CtripSipCallBack sink = callback;
        if (sink == null) {
            return;
        }
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                sink.callBackFromNative(reason, code, type);
            }
        });
    }

    // ---- the remote party (runs and tests) ----

    /** The callee picks up the current call. */
    public static synchronized void remoteAnswer() {
        if (callUri != null) {
            raise("Calling", 6, CALL);
        }
    }

    /** The callee hangs up the current call. */
    public static synchronized void remoteHangup() {
        if (callUri != null) {
            callUri = null;
            onHold = false;
            raise("Call end", 10, CALL);
        }
    }

    public static synchronized String currentCall() {
        return callUri;
    }

    public static synchronized String sentDtmf() {
        return dtmf.toString();
    }

    public static synchronized String registeredAccount() {
        return registered ? account : null;
    }

    /** Waits until the engine thread has raised every pending event. */
    public static void awaitEvents() throws InterruptedException {
        final Object done = new Object();
        synchronized (done) {
            ENGINE.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            done.wait(TimeUnit.SECONDS.toMillis(5));
        }
    }
}
