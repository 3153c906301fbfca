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
}
