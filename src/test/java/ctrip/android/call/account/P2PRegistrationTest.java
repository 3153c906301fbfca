package ctrip.android.call.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.RemoteParty;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import ctrip.android.bus.Bus;
import localbackend.LocalBackend;
import ctrip.android.call.account.SipAccountManager;
import ctrip.base.component.CtripBaseApplication;

/**
 * Job 1: call/registerP2PCall registers the user's SIP account fetched from the backend;
 * call/unregisterP2PCall and the logout broadcast unregister it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtripBaseApplication.class, instrumentedPackages = {"ctrip.android.call.voip"})
public class P2PRegistrationTest {

    private static Callable<Boolean> registered(final boolean expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RemoteParty.isRegistered(P2PCallTestSupport.SIP_ID) == expected;
            }
        };
    }

    @Test
    public void registerThenUnregisterThroughBusAndLogout() throws Exception {
        Application app = P2PCallTestSupport.setUp();

        Bus.callData(app, "call/registerP2PCall");
        P2PCallTestSupport.await("registration", registered(true));
        // one store for the SIP id: what this path cached is what the consult path reads
        assertEquals(P2PCallTestSupport.SIP_ID, SipAccountManager.getCachedSipId(P2PCallTestSupport.USER));

        Bus.callData(app, "call/unregisterP2PCall");
        P2PCallTestSupport.await("unregistration", registered(false));

        Bus.callData(app, "call/registerP2PCall");
        P2PCallTestSupport.await("registration again", registered(true));
        app.sendBroadcast(new Intent("GLOABLE_LOGOUT_SUCCESS_NOTIFICATION"));
        P2PCallTestSupport.await("unregistration on logout", registered(false));
    }

    @Test
    public void loginBroadcastRegistersAndPushRegistrationIsReported() throws Exception {
        final Application app = P2PCallTestSupport.setUp();
        P2PCallTestSupport.await("registration at bundle start", registered(true));
        Bus.callData(app, "call/unregisterP2PCall");
        P2PCallTestSupport.await("unregistration", registered(false));

        app.sendBroadcast(new Intent("GLOABLE_LOGIN_SUCCESS_NOTIFICATION"));
        P2PCallTestSupport.await("registration on login", registered(true));

        LocalBackend.reset();
        Bus.callData(app, "call/registerP2PCall", "from_push", "", "{\"UUID\":\"push-1\",\"toUser\":\"u1001\",\"fromUser\":\"u1002\"}");
        P2PCallTestSupport.await("push reports", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LocalBackend.requests("pushCallback").isEmpty() && !LocalBackend.requests("updatePushTrack").isEmpty();
            }
        });
        assertEquals("push-1", LocalBackend.requests("pushCallback").get(0).getString("uuid"));
        assertEquals("push-1", LocalBackend.requests("updatePushTrack").get(0).getString("pushuuid"));
    }
}
