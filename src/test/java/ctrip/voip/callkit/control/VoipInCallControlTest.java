package ctrip.voip.callkit.control;

import static ctrip.voip.callkit.control.VoipTestSupport.initKit;
import static ctrip.voip.callkit.control.VoipTestSupport.noCall;
import static ctrip.voip.callkit.control.VoipTestSupport.offMain;
import static ctrip.voip.callkit.control.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ctrip.basebiz.phoneclient.NativePhone;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.voip.uikit.callback.CallControl;
import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;

@RunWith(RobolectricTestRunner.class)
public class VoipInCallControlTest {

    @Test
    public void muteAndDtmfReachTheCallThenUserHangsUp() throws Exception {
        initKit();
        assertEquals(ClientResultCode.SUCCESS, offMain(() -> CallManager.getInstance().register()));
        NativePhone.ringIn("sip-agent-2002", "{\"uiStyle\":\"1\"}");
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.COMMING);
        VoipUiManager.getInstance().getActivityListener().onPause();
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.TALKING);

        // the dialing page's controls, as VoipDialingActivity and the keypad call them
        CallControl control = VoipUiManager.getInstance().getCallControl();
        assertTrue(control.isVideoEnabled());
        assertTrue(control.isMuted());
        assertTrue(NativePhone.isMuted());
        control.onStatusChanged("1");
        control.onStatusChanged("#");
        assertEquals("1#", NativePhone.remoteDtmf());

        control.onCallConnected();
        waitFor(() -> noCall() && ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.FINISHED);
        assertEquals(CallEndReason.NORMAL, ctrip.voip.uikit.plugin.CallManager.getCallEndReason());
    }
}
