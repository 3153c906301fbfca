/*
 * Opens CallActivity through call/goCall and drives its list of dial methods. The first row starts
 * a VoIP call that RemoteParty sees as an INVITE; once answered, DTMF starting with the business
 * code follows. The last row dials a phone number that contains the same code. Each test signs a
 * user in with P2PCallTestSupport, runs with overlay drawing allowed and signs out afterwards.
 */
package ctrip.android.call.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.RemoteParty;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.Callable;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.call.ui.CallActivity;
import ctrip.android.call.ui.VoIPDialingActivity;
import ctrip.android.call.ui.VoipFragment;
import ctrip.android.call.voip.VoIPCallEngine;

/**
 * Job 3: call/goCall opens CallActivity, whose rows start a free VoIP call (the business digits
 * reach the service once it answers) or a phone call.
 */
@RunWith(RobolectricTestRunner.class)
public class GoCallTest {
    private CtripBaseActivity home;

    @Before
    public void setUp() throws Exception {
        P2PCallTestSupport.setUp();
        // The call flow runs with overlay drawing reported as allowed.
        ShadowSettings.setCanDrawOverlays(true);
        home = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    /** Opens the dial-method list of the CallActivity that call/goCall started. */
    private ListView openCallMenu() {
        // Called with a null number, the hotel business and a page id. The started intent must
        // carry biz code 10, which both rows are checked against.
        Bus.callData(home, "call/goCall", home, null, "Hotel_InlandHotel", "page_test");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("biz_code"));
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        // The menu is in the fragment tagged "work", and its list is inside the custom view named
        // voip_common_dialog.
        VoipFragment menu = (VoipFragment) activity.getSupportFragmentManager().findFragmentByTag("work");
        return (ListView) menu.getCustomerView("voip_common_dialog").findViewById(R.id.lv_call_menu);
    }

    @After
    public void tearDown() {
        P2PCallTestSupport.signOut();
    }

    @Test
    public void voipRowCallsTheServiceAndSendsTheBusinessDigits() throws Exception {
        ListView list = openCallMenu();
        // Outgoing call ids rise, so noting the last one before the click lets the wait detect the
        // new INVITE.
        final int before = RemoteParty.lastOutgoingCall();
        // Row 0 is the VoIP row. performItemClick needs a row view, so the adapter builds one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent dialing = shadowOf(home).getNextStartedActivity();
        assertEquals(VoIPDialingActivity.class.getName(), dialing.getComponent().getClassName());
        P2PCallTestSupport.await("INVITE to the service", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RemoteParty.lastOutgoingCall() > before;
            }
        });
        final int callId = RemoteParty.lastOutgoingCall();
        assertTrue(RemoteParty.dialedUri(callId).startsWith("sip:"));
        // The wait for digits below only succeeds after this answer.
        RemoteParty.answer(callId);
        P2PCallTestSupport.await("business digits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RemoteParty.receivedDtmf(callId).length() > 0;
            }
        });
        // startsWith allows further tones after the code 10.
        assertTrue(RemoteParty.receivedDtmf(callId).startsWith("10"));
        VoIPCallEngine.getInstance().hangupCall();
        // Waiting until the engine drops the call keeps it from spilling into the next test.
        P2PCallTestSupport.awaitEngineIdle();
    }

    @Test
    public void phoneRowDialsTheNumberWithTheBusinessCode() {
        ListView list = openCallMenu();
        // The phone row is the last one, however many rows come before it.
        int phoneRow = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(phoneRow, null, list), phoneRow, 0);

        Intent call = shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The code must follow a comma in the number, as in a tel URI ending ",10". The full URI
        // is the failure message.
        assertTrue(call.getData().toString(), call.getData().getSchemeSpecificPart().contains(",10"));
    }
}
