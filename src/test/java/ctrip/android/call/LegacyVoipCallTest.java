/*
 * Drives the older VoIP call flow under Robolectric, reading and steering the call through
 * ctrip_app: currentCall, registeredAccount and sentDtmf are checked, and remoteAnswer and
 * remoteHangup act for the far side. Each test starts from a connected Wi-Fi network, the
 * phone-state permission, the service number in a system property and an idle VoIP status. The
 * call is then placed by registering a SIP account through VoipCallManager. settle alternates
 * ctrip_app's events with the main looper so that work handed between them has run before any
 * assertion. Screens are built from the intents the code started, so each check covers both the
 * navigation and the page.
 */
package ctrip.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.call.business.VoipInfoViewModel;
import ctrip.android.call.manager.CtripCallStatusManager;
import ctrip.android.call.manager.VoipCallManager;
import ctrip.android.call.ui.CallActivity;
import ctrip.android.call.ui.CtripVoipActivity;
import ctrip.android.call.ui.VoipActivity;
import ctrip.android.call.util.ctrip_app;
import ctrip.android.call.voip.VoIPSipManager;
import ctrip.base.component.CtripBaseApplication;

/**
 * The earlier call screens: the free call started through CallLauncher while one is running
 * (VoipActivity), the redial offered after a phone call interrupted it, and the pjsua2 call
 * screen (CtripVoipActivity) with its dial pad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtripBaseApplication.class)
public class LegacyVoipCallTest {
    /**
     * The service number handed to CallLauncher and set as the channel telephone property. The
     * redial intent must carry it back.
     */
    private static final String SERVICE = "4000000000";
    /**
     * The page the call is launched from. The tests read the activity starts it records.
     */
    private CtripBaseActivityV2 home;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active so the call flow sees a network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Puts SERVICE under the channel-telephone system property for the code under test.
        System.setProperty("ctrip.channel.telephone", SERVICE);
        // The VoIP status is held statically in CtripCallStatusManager. It is reset to UNSTATE so
        // a status left by an earlier test in the same JVM does not carry over.
        CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.UNSTATE);
        home = Robolectric.buildActivity(CtripBaseActivityV2.class).setup().get();
    }

    /** Registers the SIP account of the VoIP info, which calls the service. */
    private void startCall() throws Exception {
        VoipInfoViewModel info = VoipInfoViewModel.getInstance();
        info.voipID = "sip1001";
        // The password goes in as Base64. NO_WRAP keeps a trailing newline out of the stored
        // value.
        info.voipPassword = Base64.encodeToString("pw".getBytes(), Base64.NO_WRAP);
        info.callToNumber = "700001";
        // Registering is what places the call. Afterwards the current call must target
        // callToNumber.
        VoipCallManager.getInstance().register();
        settle();
        // The dialled URI joins callToNumber with the SIP domain the call manager uses.
        assertEquals("sip:700001@voip.example", ctrip_app.currentCall());
    }

    /** Starts the call and lets the service answer it. */
    private void startAnsweredCall() throws Exception {
        startCall();
        ctrip_app.remoteAnswer();
        settle();
        // After the remote answer, the status manager must report a call in progress, which the
        // reopen flow below depends on.
        assertTrue(CtripCallStatusManager.isCalling());
    }

    /** The call launcher, asked again while the call runs, brings back the in-call screen. */
    private ActivityController<VoipActivity> reopenCallScreen(CtripBaseActivityV2 from) {
        // Asked again while a call runs, CallLauncher starts VoipActivity. The page id passed here
        // is the one the redial test later finds in CallSession.
        CallLauncher.startCall(from, SERVICE, "Hotel_InlandHotel", "page_hotel");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VoipActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the captured intent gives it the extras the launcher set.
        return Robolectric.buildActivity(VoipActivity.class, intent).setup();
    }

    @Test
    public void runningCallReopensCallScreenWithKeypadAndHangUp() throws Exception {
        startAnsweredCall();
        ActivityController<VoipActivity> page = reopenCallScreen(home);
        VoipActivity screen = page.get();
        TextView status = screen.findViewById(R.id.calling_text);
        // Only about 50 ms of looper time has passed since the answer, so the elapsed time still
        // reads 00:00.
        assertEquals("通话中　00:00", status.getText().toString());

        screen.findViewById(R.id.btn_click_5).performClick();
        // btn_click_J sends the pound key, so these two taps produce the DTMF string "5#".
        screen.findViewById(R.id.btn_click_J).performClick();
        assertEquals("5#", ctrip_app.sentDtmf());

        // Hanging up must clear both the call and the account registration, change the status text
        // and finish the page.
        screen.findViewById(R.id.hungup_call).performClick();
        settle();
        assertNull(ctrip_app.currentCall());
        assertNull(ctrip_app.registeredAccount());
        assertEquals("通话结束", status.getText().toString());
        assertTrue(screen.isFinishing());

        // the closed screen no longer watches phone calls
        assertEquals(1, screenListeners(screen));
        // Finishing alone leaves the screen's listener registered. The count drops from one to
        // zero only once the destroy step runs.
        page.destroy();
        assertEquals(0, screenListeners(screen));
    }

    @Test
    public void serviceHangingUpBeforeAnswerEndsTheCall() throws Exception {
        startCall();
        // Until the far side answers, the status stays TRYING.
        assertEquals(CtripCallStatusManager.VoIPStatus.TRYING, CtripCallStatusManager.getVoIPStatus());

        // A hangup from the far side before any answer leaves the status at HUNGUP, not back at
        // UNSTATE.
        ctrip_app.remoteHangup();
        settle();
        assertEquals(CtripCallStatusManager.VoIPStatus.HUNGUP, CtripCallStatusManager.getVoIPStatus());
    }

    @Test
    public void phoneCallInterruptsFreeCallAndRedialReplaysIt() throws Exception {
        startAnsweredCall();
        // Opening the call screen registers its call-state listener, the kind that screenListeners
        // counts.
        reopenCallScreen(home);
        // the user goes on to another page while the call runs, then answers a phone call
        CtripBaseActivityV2 other = Robolectric.buildActivity(CtripBaseActivityV2.class).setup().get();
        TelephonyManager tm = (TelephonyManager) other.getSystemService(Context.TELEPHONY_SERVICE);
        // RINGING then OFFHOOK is how answering a phone call looks. The shadow notifies registered
        // listeners at each change.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        settle();
        // Taking the phone call must drop the free call.
        assertNull(ctrip_app.currentCall());

        // The interruption dialog appears on the page now in front, not on the home page, and is
        // found by its fragment tag.
        DialogFragment dialog = (DialogFragment) other.getSupportFragmentManager().findFragmentByTag("voip error dialog");
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(findText(root, "由于您接听私人来电，示例免费网络电话已中断"));
        // Tapping redial must start CallActivity for the service number.
        findText(root, "重拨").performClick();
        settle();

        Intent redial = shadowOf(other).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), redial.getComponent().getClassName());
        assertEquals(SERVICE, redial.getStringExtra("phone_number"));
        // CallSession is a singleton, so the page id given to the first launch is still held after
        // the redial.
        assertEquals("page_hotel", CallSession.getInstance().getPageId());
    }

    @Test
    public void pjsipCallScreenShowsCallerAndDialPad() throws Exception {
        // The name and tip text passed here must appear on tv_name and tv_tips of the started
        // screen.
        VoIPSipManager.getInstance().startCtripVoipActivity(home, null, "示例客服", "免费网络电话", true, "seq-1");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CtripVoipActivity.class.getName(), intent.getComponent().getClassName());
        CtripVoipActivity screen = Robolectric.buildActivity(CtripVoipActivity.class, intent).setup().get();
        assertEquals("示例客服", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("免费网络电话", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());

        // With the dial pad open, the status line shows that the call is still being placed, since
        // nothing answers it.
        screen.findViewById(R.id.iv_dialpan).performClick();
        settle();
        TextView padStatus = screen.findViewById(R.id.status);
        assertEquals("正在呼叫...", padStatus.getText().toString());

        // Hanging up finishes the screen even though the call never connected.
        screen.findViewById(R.id.iv_hungup).performClick();
        settle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Counts the call-state listeners held by the shadow TelephonyManager whose class is nested in
     * VoipActivity. Listeners of other pages are not counted.
     */
    private static long screenListeners(VoipActivity screen) {
        TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow groups listeners by flag. Asking with LISTEN_CALL_STATE returns those
        // registered for call-state changes.
        Iterable<PhoneStateListener> listeners = ReflectionHelpers.callInstanceMethod(shadowOf(tm), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        long count = 0;
        for (PhoneStateListener listener : listeners) {
            // Inner and anonymous classes declared in VoipActivity report it as their enclosing
            // class. A listener declared anywhere else is skipped.
            if (listener.getClass().getEnclosingClass() == VoipActivity.class) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs five rounds of draining ctrip_app's events and then advancing the main looper by 10 ms.
     * This lets work pass back and forth a few times; a chain longer than five hand-offs would
     * need more rounds.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            ctrip_app.awaitEvents();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. Children are
     * checked in order and the first match is returned, or null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
