/*
 * Drives the incoming-call screen under Robolectric, starting each test from a call that the setup
 * rings in through NativePhone. The setup initialises the kit, registers it, rings in with a
 * caller name carried in the call's user data, and waits until the receive activity is started and
 * shows that name. One test taps answer and expects the dialing page with a running timer; the
 * other taps decline and expects the call to end and the page to close.
 */
package ctrip.voip.callkit.control;

import static ctrip.voip.callkit.control.VoipDialingPageTest.click;
import static ctrip.voip.callkit.control.VoipDialingPageTest.openNextPage;
import static ctrip.voip.callkit.control.VoipDialingPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ctrip.basebiz.phoneclient.NativePhone;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.plugin.CallTimer;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;

@RunWith(RobolectricTestRunner.class)
public class VoipReceivePageTest {
    private Application app;
    private ActivityController<VoipReceiveActivity> page;

    @Before
    public void ringIn() throws Exception {
        app = VoipTestSupport.initKit();
        // an earlier test's call may have ended with the timer's delayed stop still queued
        CallTimer.getInstance().stop();
        // register() runs through offMain, which polls its future while idling the main looper, so
        // any work it posts to the main thread can still run before it returns.
        assertEquals(ClientResultCode.SUCCESS, VoipTestSupport.offMain(() -> CallManager.getInstance().register()));
        // The user data is JSON whose content field is itself a JSON string, hence the double
        // escaping; its callerName is the name asserted on the page below.
        NativePhone.ringIn("4000000000", "{\"uiStyle\":\"0\",\"content\":\"{\\\"callerName\\\":\\\"Agent Wang\\\"}\"}");
        // ringIn only posts the incoming event to the native thread, so the main looper is idled
        // until the kit has started an activity.
        VoipTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        page = openNextPage(app, VoipReceiveActivity.class);
        assertEquals("Agent Wang", text(page.get(), R.e.tv_name));
        assertEquals("Incoming call", text(page.get(), R.e.tv_call_status));
    }

    @Test
    public void answerLeadsToTheDialingPage() throws Exception {
        click(page.get(), R.e.im_incoming_content_answer);

        // Tapping answer finishes the receive page; the dialing page is the next started activity.
        assertTrue(page.get().isFinishing());
        ActivityController<VoipDialingActivity> dialing = openNextPage(app, VoipDialingActivity.class);
        VoipTestSupport.waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.TALKING);
        // Advancing the main looper clock by two seconds lets the call timer tick, so the status
        // text shows elapsed time instead of a status word; the regex accepts 00:02 to 00:09.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Agent Wang", text(dialing.get(), R.e.tv_name));
        assertTrue(text(dialing.get(), R.e.tv_call_status).matches("00:0[2-9]"));

        // Hanging up and waiting for zero calls leaves the phone empty for the next test's setup.
        click(dialing.get(), R.e.im_hangup);
        VoipTestSupport.waitFor(() -> NativePhone.callCount() == 0);
    }

    @Test
    public void declineEndsTheCall() throws Exception {
        click(page.get(), R.e.im_incoming_content_hangup);

        VoipTestSupport.waitFor(() -> NativePhone.callCount() == 0);
        assertEquals(CallStatus.FINISHED, ctrip.voip.uikit.plugin.CallManager.getCallStatus());
        // Gives main-looper work delayed by up to one second the chance to run before the page is
        // checked as finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.get().isFinishing());
    }
}
