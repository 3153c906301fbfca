package ctrip.android.call.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.UserInfoViewModel;
import localbackend.LocalBackend;

/**
 * Shared set-up of the P2P tests: the backend stand-in, a user on Wi-Fi signed in as the host app
 * does it (the login broadcast reaches the call bus object the Application registered), and
 * waiting while the SIP thread, the stack's worker and the main looper hand work on.
 */
final class P2PCallTestSupport {
    static final String USER = "u1001";
    static final String SIP_ID = "860999900000001";

    private P2PCallTestSupport() {
    }

    static Application setUp() throws Exception {
        LocalBackend.start();
        // the host app's settings the call kit's login reads
        System.setProperty("ctrip.appId", "5002");
        System.setProperty("ctrip.env", "FAT");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoViewModel user = new UserInfoViewModel();
        user.userID = USER;
        user.nickName = "Bob";
        CtripLoginManager.setLoginUser(user, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        // ring tones play through MediaPlayer, which needs to know the clip under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.sendBroadcast(new Intent("GLOABLE_LOGIN_SUCCESS_NOTIFICATION"));
        awaitRegisters(SIP_ID, 1);
        return app;
    }

    /** Signs out, so the next test's Application starts with no user, as a fresh app does. */
    static void signOut() {
        CtripLoginManager.setLoginUser(null, false);
    }

    /**
     * Waits until the stack has accepted the n-th REGISTER of the user in this test's log, so no
     * registration of this test lands in a later step or test.
     */
    static void awaitRegisters(final String user, final int n) throws Exception {
        await(n + " REGISTER of " + user, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int count = 0;
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VoIPLogWriter")) {
                    if (item.msg.startsWith("REGISTER") && item.msg.contains("<sip:" + user + "@") && item.msg.endsWith("200 OK")) {
                        count++;
                    }
                }
                return count >= n;
            }
        });
    }

    /** Waits until the engine has let go of the last call, so the next test starts idle. */
    static void awaitEngineIdle() throws Exception {
        await("engine idle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ctrip.android.call.voip.VoIPCallEngine.getInstance().getCurrentCall() == null;
            }
        });
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
