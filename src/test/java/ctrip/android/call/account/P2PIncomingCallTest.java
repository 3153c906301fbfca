/*
 * Rings the signed-in user from RemoteParty and follows the call through its screens. ringIn waits
 * for VoIPReceiveActivity to be started with the caller's name. Answering leads to a CONFIRMED
 * call on the far end, TALKING in the engine and VoIPDialingActivity, where mute and hang-up are
 * checked against what the far end sees. Declining is checked through the far end's final status
 * and the engine's end reason. Each test waits for the engine to go idle and signs out so the next
 * one starts clean.
 */
package ctrip.android.call.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.RemoteParty;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.call.ui.VoIPDialingActivity;
import ctrip.android.call.ui.VoIPReceiveActivity;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPCallStatus;

/**
 * Job 2: an incoming P2P call opens the ring screen with the caller's name; answering opens the
 * in-call screen, declining ends the call with 603.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PIncomingCallTest {
    /**
     * Caller details sent with the INVITE. Only the name is checked on screen.
     */
    private static final String CALLER_INFO = "{\"name\":\"Alice\",\"userId\":\"u2002\",\"avatar\":\"http://127.0.0.1/a.png\"}";
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // the login registers the user for incoming calls
        P2PCallTestSupport.setUp();
        home = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    /**
     * The one-element array works as an out parameter, so the far end's call id comes back
     * alongside the built ring screen.
     */
    private VoIPReceiveActivity ringIn(int[] callId) throws Exception {
        // The call goes to SIP_ID, the account that set-up's login registered, from extension 2002
        // shown as Alice.
        callId[0] = RemoteParty.ringIn(P2PCallTestSupport.SIP_ID, "2002", "Alice", CALLER_INFO);
        final Intent[] started = new Intent[1];
        P2PCallTestSupport.await("ring screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The intent is polled inside the wait because it appears only after the incoming
                // call has been handled.
                started[0] = shadowOf(home).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(VoIPReceiveActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Alice", started[0].getStringExtra("extra_name"));
        return Robolectric.buildActivity(VoIPReceiveActivity.class, started[0]).setup().get();
    }

    /**
     * Builds a wait condition that compares the far end's invite state for one call with the
     * wanted state.
     */
    private static Callable<Boolean> remoteState(final int callId, final pjsip_inv_state state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RemoteParty.state(callId) == state;
            }
        };
    }

    @After
    public void tearDown() {
        P2PCallTestSupport.signOut();
    }

    @Test
    public void answerOpensInCallScreenThenHangUp() throws Exception {
        int[] callId = new int[1];
        VoIPReceiveActivity ring = ringIn(callId);
        assertEquals("Alice", ((TextView) ring.findViewById(R.id.voip_client_name)).getText().toString());

        ring.findViewById(R.id.answer_btn).performClick();
        // CONFIRMED is the far end's view. TALKING is waited for separately because it is the
        // engine's own status.
        P2PCallTestSupport.await("call confirmed", remoteState(callId[0], pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED));
        P2PCallTestSupport.await("talking", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING;
            }
        });
        // The in-call screen is started by the ring screen, so its intent is read from that
        // activity.
        Intent talking = shadowOf(ring).getNextStartedActivity();
        assertEquals(VoIPDialingActivity.class.getName(), talking.getComponent().getClassName());
        VoIPDialingActivity dialing = Robolectric.buildActivity(VoIPDialingActivity.class, talking).setup().get();

        dialing.findViewById(R.id.turnoff_btn).performClick();
        P2PCallTestSupport.await("muted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // turnoff_btn mutes: the far end must stop hearing local audio.
                return !RemoteParty.hearsLocalAudio(callId[0]);
            }
        });
        dialing.findViewById(R.id.hungup_btn).performClick();
        P2PCallTestSupport.await("hung up", remoteState(callId[0], pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED));
        // A normal hang-up leaves 200 as the far end's last status; the decline test expects 603
        // instead.
        assertEquals(200, RemoteParty.lastStatus(callId[0]));
        P2PCallTestSupport.awaitEngineIdle();
    }

    @Test
    public void declineEndsTheCallWith603() throws Exception {
        int[] callId = new int[1];
        VoIPReceiveActivity ring = ringIn(callId);

        // On the ring screen, hungup_btn declines the call.
        ring.findViewById(R.id.hungup_btn).performClick();
        P2PCallTestSupport.await("declined", remoteState(callId[0], pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED));
        assertEquals(603, RemoteParty.lastStatus(callId[0]));
        // The call is inactive right after the decline, but the end reason is waited for, since it
        // may be set later.
        assertFalse(VoIPCallEngine.getInstance().isCallActive());
        P2PCallTestSupport.await("ended as refused", () -> VoIPCallEngine.getEndReason() == VoIPCallStatus.CallEndReason.REFUSE);
        P2PCallTestSupport.awaitEngineIdle();
    }
}
