/*
 * Plays whole outgoing VoIP calls through the dialing page, following the UI from the call kit's
 * first result to the rating page. freshLogin starts the kit through VoipTestSupport, unregisters
 * it off the main thread and stops the call timer, so each test begins with no call and no pending
 * timer stop. Each test starts a call from a host FragmentActivity and opens the page the kit
 * launched with openNextPage. It then drives the remote side through NativePhone and the page
 * through clicks. traces records tracking events by event id, so the test can read what was
 * reported.
 */
package ctrip.voip.callkit.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.basebiz.phoneclient.NativePhone;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.uikit.R;
import ctrip.voip.uikit.floatview.VoIPDialingFloatView;
import ctrip.voip.uikit.plugin.CallTimer;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.VoipDialingActivity;

@RunWith(RobolectricTestRunner.class)
public class VoipDialingPageTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Holds the last data seen for each tracking event id; a repeated event overwrites the earlier
     * data.
     */
    private final Map<String, Map<String, String>> traces = new HashMap<>();

    @Before
    public void freshLogin() throws Exception {
        // the kit registers its page tracking (the bubble follows the app's pages) on a fresh login
        VoipTestSupport.initKit();
        // offMain keeps the unregister off the main thread.
        VoipTestSupport.offMain(() -> CallManager.getInstance().unregister());
        // an earlier test's call may have ended with the timer's delayed stop still queued
        CallTimer.getInstance().stop();
    }

    @Test
    public void outgoingCallRunsThroughTheDialingPageBubbleAndFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sends every tracking event into traces through the lambda, with UBTType.NOUSEUBT and a
        // null first argument.
        CallManager.getInstance().setUbtConfig(null, (event, data) -> traces.put(event, data), UBTType.NOUSEUBT);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Map<String, String> params = new HashMap<>();
        params.put("destinationNumber", "4000000000");
        params.put("channelNumber", "12");
        params.put("toUserName", "Agent Li");
        // uiStyle 2 is the feedback style whose hang-up leads to the rating checked at the end.
        params.put("uiStyle", "2");

        CallManager.getInstance().startVoipCall(host.get(), params, results::add);
        // Waits until either the call is placed or a result has come back early; the next
        // assertion tells the two apart.
        VoipTestSupport.waitFor(() -> NativePhone.callCount() == 1 || !results.isEmpty());
        assertEquals("[]", results.toString());
        // The host goes to the background as the dialing page takes over.
        host.pause().stop();
        ActivityController<VoipDialingActivity> page = openNextPage(app, VoipDialingActivity.class);
        assertEquals("Agent Li", text(page.get(), R.e.tv_name));
        assertEquals("Calling", text(page.get(), R.e.tv_call_status));

        // the callee answers: the channel number goes out as DTMF and the duration runs
        NativePhone.remoteAnswer();
        VoipTestSupport.waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).contains("\"errorMessage\":\"CALL_SUCCESS\""));
        assertEquals("12", NativePhone.remoteDtmf());
        // Advancing the clock by 31 seconds lets the duration timer tick, so the status reads from
        // 00:30 to 00:39.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The status text doubles as the failure message, so a mismatch shows what was displayed.
        assertTrue(text(page.get(), R.e.tv_call_status), text(page.get(), R.e.tv_call_status).matches("00:3\\d"));

        click(page.get(), R.e.im_mute);
        assertTrue(NativePhone.isMuted());
        click(page.get(), R.e.im_speaker_switch);
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        click(page.get(), R.e.im_dialing_menu);
        // The keypad appears only after posted work runs, so this idle comes before pressing 5.
        shadowOf(Looper.getMainLooper()).idle();
        click(page.get(), R.e.tv_number_5);
        // remoteDtmf holds every digit received: the channel number 12, then 5.
        assertEquals("125", NativePhone.remoteDtmf());
        assertEquals("5", text(page.get(), R.e.tv_dtmf_input));

        // hide: the bubble follows the app's page and shows the duration; a tap reopens the page
        click(page.get(), R.e.iv_hide_dialing_page);
        assertTrue(page.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The lifecycle steps follow a real page switch: the page pauses, the host resumes, then
        // the page stops and is destroyed.
        page.pause();
        host.restart().start().resume();
        page.stop();
        // the stopped page's notification
        Robolectric.buildService(VoIPNotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        page.destroy();
        // 600 ms lets the bubble appear and attach to the resumed host's content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        VoIPDialingFloatView bubble = VoIPDialingFloatView.getFloatView(app);
        assertEquals(host.get().findViewById(android.R.id.content), bubble.getParent());
        assertTrue(((TextView) bubble.findViewById(R.e.tv_float_view_call_status)).getText().toString().startsWith("00:3"));
        bubble.getClickListener().onClick(bubble);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping detaches the bubble and starts the page again, which openNextPage below picks
        // up.
        assertEquals(null, bubble.getParent());
        host.pause().stop();
        page = openNextPage(app, VoipDialingActivity.class);
        assertEquals("Agent Li", text(page.get(), R.e.tv_name));

        // hang up after 30 s of talk with the feedback style: the rating page takes the rating
        click(page.get(), R.e.im_hangup);
        VoipTestSupport.waitFor(() -> NativePhone.callCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call ended", text(page.get(), R.e.tv_call_status));
        View submit = page.get().findViewById(R.e.btn_feed_back_submit);
        // Submit stays disabled until an option is chosen.
        assertFalse(submit.isEnabled());
        click(page.get(), R.e.rl_feed_back_call_delay);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The delay option reports index 1 together with its label.
        assertEquals("1", traces.get("113327").get("selectIndex"));
        assertEquals("Clear but delayed", traces.get("113327").get("selectAssess"));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void headsetButtonWhileCallingHangsUp() throws Exception {
        CallManager.getInstance().setUbtConfig(null, (event, data) -> traces.put(event, data), UBTType.NOUSEUBT);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Map<String, String> params = new HashMap<>();
        params.put("destinationNumber", "4000000000");
        params.put("channelNumber", "12");
        CallManager.getInstance().startVoipCall(host.get(), params, results::add);
        VoipTestSupport.waitFor(() -> NativePhone.callCount() == 1 || !results.isEmpty());
        ActivityController<VoipDialingActivity> page = openNextPage(RuntimeEnvironment.getApplication(), VoipDialingActivity.class);
        assertEquals("Calling", text(page.get(), R.e.tv_call_status));

        // A headset hook press while the call is still ringing hangs it up.
        page.get().onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

        VoipTestSupport.waitFor(() -> NativePhone.callCount() == 0);
        assertEquals("Call ended", text(page.get(), R.e.tv_call_status));
        // the cancel is reported for this call
        VoipTestSupport.waitFor(() -> traces.containsKey("113332"));
        assertEquals("4000000000", traces.get("113332").get("destinationNumber"));
    }

    /**
     * Takes the next started activity's intent, checks that it targets page, and builds that
     * activity from the same intent so it gets the kit's extras. Fails if nothing was started.
     */
    static <T extends android.app.Activity> ActivityController<T> openNextPage(Application app, Class<T> page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(android.app.Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // the test.
        assertTrue(activity.findViewById(id).performClick());
    }
}
