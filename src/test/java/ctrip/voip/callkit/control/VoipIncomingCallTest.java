package ctrip.voip.callkit.control;

import static ctrip.voip.callkit.control.VoipTestSupport.initKit;
import static ctrip.voip.callkit.control.VoipTestSupport.noCall;
import static ctrip.voip.callkit.control.VoipTestSupport.offMain;
import static ctrip.voip.callkit.control.VoipTestSupport.onlyCallState;
import static ctrip.voip.callkit.control.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ctrip.basebiz.phoneclient.HangupStatus;
import com.ctrip.basebiz.phoneclient.NativePhone;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

@RunWith(RobolectricTestRunner.class)
public class VoipIncomingCallTest {

    private Application app;

    @Before
    public void ringIn() throws Exception {
        app = initKit();
        assertEquals(ClientResultCode.SUCCESS, offMain(() -> CallManager.getInstance().register()));
        NativePhone.ringIn("sip-agent-2002", "{\"uiStyle\":\"2\",\"content\":\"{\\\"callerName\\\":\\\"Service\\\"}\"}");
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.COMMING);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipReceiveActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void answeredCallTalksUntilTheCallerHangsUp() throws Exception {
        // the receive page answers when it pauses
        VoipUiManager.getInstance().getActivityListener().onPause();
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.TALKING);
        assertEquals(ClientCallState.ANSWERED, onlyCallState());

        NativePhone.remoteHangup(HangupStatus.NORMAL, 200);
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.FINISHED);
        assertEquals(CallEndReason.THERE_HANGUP, ctrip.voip.uikit.plugin.CallManager.getCallEndReason());
        assertTrue(noCall());
    }

    @Test
    public void declinedCallIsRejectedAndLeavesNoCall() throws Exception {
        // the receive page rejects when it is closed
        VoipUiManager.getInstance().getActivityListener().onDestroy();
        waitFor(() -> noCall() && ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.FINISHED);
        assertEquals(CallEndReason.REFUSE, ctrip.voip.uikit.plugin.CallManager.getCallEndReason());
        assertTrue(PhoneCallManager.getInstance().isLogged());
    }
}
