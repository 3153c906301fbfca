/*
 * Checks how the user's SIP account is registered and released. This is observed through
 * RemoteParty and through the REGISTER log lines that P2PCallTestSupport counts. The counts add up
 * over a test: set-up's login gives the first REGISTER, so each later register step waits for the
 * next number. The second test also follows the call-kit login and its clock check, an incoming
 * ring declined on the kit's screen, and a push-triggered registration that reports to
 * LocalBackend. The third test checks which proxy a production account gets from a stored server
 * list.
 */
package ctrip.android.call.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ctrip.basebiz.phoneclient.NativePhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.RemoteParty;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import ctrip.android.bus.Bus;
import localbackend.LocalBackend;
import ctrip.android.call.account.SipAccountManager;
import ctrip.voip.callkit.control.PhoneCallManager;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

/**
 * Job 1: call/registerP2PCall registers the user's SIP account fetched from the backend;
 * call/unregisterP2PCall and the logout broadcast unregister it. The login broadcast registers it
 * and logs the call kit in with it, whose login records the clock's offset.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PRegistrationTest {

    @After
    public void tearDown() {
        P2PCallTestSupport.signOut();
    }

    @Test
    public void registerThenUnregisterThroughBusAndLogout() throws Exception {
        Application app = P2PCallTestSupport.setUp();

        Bus.callData(app, "call/registerP2PCall");
        // Waiting for the second REGISTER, not the first, ties the check to this bus call rather
        // than to set-up's login.
        P2PCallTestSupport.awaitRegisters(P2PCallTestSupport.SIP_ID, 2);
        assertTrue(RemoteParty.isRegistered(P2PCallTestSupport.SIP_ID));
        // one store for the SIP id: what this path cached is what the consult path reads
        assertEquals(P2PCallTestSupport.SIP_ID, SipAccountManager.getCachedSipId(P2PCallTestSupport.USER));

        // unregistering registers the placeholder account "test" in the user's place
        Bus.callData(app, "call/unregisterP2PCall");
        // The placeholder's count starts at one, since nothing registered it before.
        P2PCallTestSupport.awaitRegisters("test", 1);
        assertFalse(RemoteParty.isRegistered(P2PCallTestSupport.SIP_ID));

        Bus.callData(app, "call/registerP2PCall");
        P2PCallTestSupport.awaitRegisters(P2PCallTestSupport.SIP_ID, 3);
        app.sendBroadcast(new Intent("GLOABLE_LOGOUT_SUCCESS_NOTIFICATION"));
        // After the third user REGISTER, logout must produce the second placeholder REGISTER.
        P2PCallTestSupport.awaitRegisters("test", 2);
        assertFalse(RemoteParty.isRegistered(P2PCallTestSupport.SIP_ID));
    }

    @Test
    public void loginBroadcastRegistersAndLogsTheCallKitInAndPushRegistrationIsReported() throws Exception {
        final Application app = P2PCallTestSupport.setUp();

        // the login also logs the call kit in, so a call from the service rings this user
        P2PCallTestSupport.await("call kit logged in", () -> PluginContext.appContext != null && PhoneCallManager.getInstance().isLogged());
        // The kit is logged out in the background; sending the login broadcast again must log it
        // back in.
        Bus.callData(app, "call/logoutInBackground");
        P2PCallTestSupport.await("call kit logged out", () -> PhoneCallManager.getInstance().isLogout());
        app.sendBroadcast(new Intent("GLOABLE_LOGIN_SUCCESS_NOTIFICATION"));
        P2PCallTestSupport.await("call kit logged in", () -> PhoneCallManager.getInstance().isLogged());
        // its login checks the clock against this machine's SNTP server and records the offset
        P2PCallTestSupport.await("time offset", () -> ShadowLog.getLogsForTag("PhoneSDK").stream()
                .anyMatch(item -> item.msg.startsWith("logTrace 101336 ") && item.msg.contains("offsetTime=")));
        // The ring payload nests an escaped JSON string inside the outer JSON. Its callerName must
        // reach tv_name.
        NativePhone.ringIn("4000000000", "{\"uiStyle\":\"0\",\"content\":\"{\\\"callerName\\\":\\\"Agent Wang\\\"}\"}");
        P2PCallTestSupport.await("ring screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipReceiveActivity.class.getName(), ring.getComponent().getClassName());
        VoipReceiveActivity page = Robolectric.buildActivity(VoipReceiveActivity.class, ring).setup().get();
        // These resource ids come from the call kit's UI module, not from the phone SDK used
        // elsewhere.
        assertEquals("Agent Wang", ((TextView) page.findViewById(ctrip.voip.uikit.R.e.tv_name)).getText().toString());
        page.findViewById(ctrip.voip.uikit.R.e.im_incoming_content_hangup).performClick();
        // After the decline, no native call may remain.
        P2PCallTestSupport.await("declined", () -> NativePhone.callCount() == 0);
        // By now two user REGISTERs are expected: set-up's, and one more after the kit was logged
        // in again.
        P2PCallTestSupport.awaitRegisters(P2PCallTestSupport.SIP_ID, 2);

        // The backend is reset before the push, so the requests read below come from it.
        LocalBackend.reset();
        // With from_push and a push payload, registration also reports the push. The UUID push-1
        // must come back as uuid in pushCallback and as pushuuid in updatePushTrack.
        Bus.callData(app, "call/registerP2PCall", "from_push", "", "{\"UUID\":\"push-1\",\"toUser\":\"u1001\",\"fromUser\":\"u1002\"}");
        P2PCallTestSupport.await("push reports", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LocalBackend.requests("pushCallback").isEmpty() && !LocalBackend.requests("updatePushTrack").isEmpty();
            }
        });
        assertEquals("push-1", LocalBackend.requests("pushCallback").get(0).getString("uuid"));
        assertEquals("push-1", LocalBackend.requests("updatePushTrack").get(0).getString("pushuuid"));
        // The push path also registers, which makes the third user REGISTER.
        P2PCallTestSupport.awaitRegisters(P2PCallTestSupport.SIP_ID, 3);
    }

    @Test
    public void serverListIsPickedByTheLastDigitOfTheAccountId() {
        // commit writes synchronously, so the list is stored before the lookup reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("IMExpTestResult", Context.MODE_PRIVATE).edit()
                .putString("IMVoIPTExpServerList", "sbc0.example,sbc1.example,sbc2.example").commit();
        String env = System.getProperty("ctrip.env");
        // The environment is switched to PRO only for this lookup. It is restored in finally, and
        // a value that was unset comes back as PRO.
        System.setProperty("ctrip.env", "PRO");
        try {
            // The account id ends in 1, so index 1 of the comma-separated list is picked:
            // sbc1.example.
            assertEquals("sbc1.example", CallAccountManager.createServerAccount("860999900000001", "pw").proxy);
        } finally {
            System.setProperty("ctrip.env", env == null ? "PRO" : env);
        }
    }
}
