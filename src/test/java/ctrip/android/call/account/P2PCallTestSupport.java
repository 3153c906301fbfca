package ctrip.android.call.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import ctrip.android.bus.Bus;
import ctrip.android.call.CallBusObject;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.UserInfoViewModel;
import localbackend.LocalBackend;

/**
 * Shared set-up of the P2P tests: the backend stand-in, a signed-in user on Wi-Fi, the call bus
 * object, and waiting while the SIP thread, the stack's worker and the main looper hand work on.
 */
final class P2PCallTestSupport {
    static final String USER = "u1001";
    static final String SIP_ID = "860999900000001";

    private P2PCallTestSupport() {
    }

    static Application setUp() {
        LocalBackend.start();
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
        Bus.register(new CallBusObject("call"));
        return app;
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
