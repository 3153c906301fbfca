/*
 * Places a P2P call to user u1002, "Carol", with P2PCall.makeCall and follows it through
 * VoIPDialingActivity to RemoteParty. callCarol does the shared part: it signs in, marks the
 * callee as P2P-enabled in LocalBackend's data, starts the call and waits for a new outgoing call
 * id. The tests then end the call either from the far end after talking or with the headset button
 * while it still rings. Both check that the makeCall callback receives an end event, and teardown
 * signs out and resets the backend data.
 */
package ctrip.android.call.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.RemoteParty;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.call.ui.VoIPDialingActivity;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.business.call.P2PCall;
import ctrip.business.call.P2PUserInfo;
import ctrip.business.call.VoIPCallEvent;
import localbackend.LocalBackend;

/**
 * Job 4: P2PCall.makeCall dials the other user over SIP from the dialing screen and reports the
 * end of the call to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class P2POutgoingCallTest {
    /**
     * Holds the last event the makeCall callback received. It is an array so the lambda can assign
     * to it.
     */
    private final VoIPCallEvent[] ended = new VoIPCallEvent[1];

    @After
    public void tearDown() {
        P2PCallTestSupport.signOut();
        LocalBackend.reset();
    }

    /** Calls U1002 "Carol" from a home page; returns the dialing page once the INVITE is out. */
    private VoIPDialingActivity callCarol() throws Exception {
        // Signing in starts LocalBackend, so its user data can be changed right after.
        P2PCallTestSupport.setUp();
        // the callee has turned P2P calls on
        LocalBackend.data().getJSONObject("users").getJSONObject("U1002").put("p2p", true);
        ShadowSettings.setCanDrawOverlays(true);
        CtripBaseActivity home = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        P2PUserInfo to = new P2PUserInfo();
        to.toUid = "u1002";
        to.toName = "Carol";
        final int before = RemoteParty.lastOutgoingCall();

        // The callback only records the event it receives into ended.
        P2PCall.makeCall(home, to, "im", e -> ended[0] = e);

        Intent dialing = shadowOf(home).getNextStartedActivity();
        assertEquals(VoIPDialingActivity.class.getName(), dialing.getComponent().getClassName());
        VoIPDialingActivity page = Robolectric.buildActivity(VoIPDialingActivity.class, dialing).setup().get();
        assertEquals("Carol", ((TextView) page.findViewById(R.id.voip_client_name)).getText().toString());
        // Call ids rise, so a last id above the one noted before the call means the INVITE went
        // out.
        P2PCallTestSupport.await("INVITE to the user", () -> RemoteParty.lastOutgoingCall() > before);
        return page;
    }

    @Test
    public void callsTheUserAndReportsTheEnd() throws Exception {
        callCarol();
        int callId = RemoteParty.lastOutgoingCall();
        // The dialled URI must hold the callee's SIP id rather than "u1002". The URI is also the
        // failure message.
        assertTrue(RemoteParty.dialedUri(callId), RemoteParty.dialedUri(callId).contains("860999900000002"));
        RemoteParty.answer(callId);
        P2PCallTestSupport.await("talking", () -> VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING);
        RemoteParty.hangUp(callId);
        P2PCallTestSupport.await("call end reported", () -> ended[0] != null);
        // A far-end hang-up after talking is reported as FINISH. This is the business-layer
        // VoIPCallStatus, not the engine's class of the same name.
        assertEquals(ctrip.business.call.VoIPCallStatus.FINISH, ended[0].status);
        P2PCallTestSupport.awaitEngineIdle();
    }

    @Test
    public void headsetButtonWhileRingingHangsUp() throws Exception {
        VoIPDialingActivity page = callCarol();
        int callId = RemoteParty.lastOutgoingCall();
        TextView prompt = page.findViewById(R.id.voip_prompt);
        // Waiting for the ringing-out prompt makes sure the key press lands while the call is
        // still ringing out.
        P2PCallTestSupport.await("ringing out", () -> prompt.getText().toString().equals("\u6b63\u5728\u547c\u53eb..."));

        // KEYCODE_HEADSETHOOK sent straight to onKeyDown while ringing must end the call.
        page.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

        P2PCallTestSupport.await("hung up", () -> RemoteParty.state(callId) == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        P2PCallTestSupport.await("call end reported", () -> ended[0] != null);
        P2PCallTestSupport.awaitEngineIdle();
    }
}
