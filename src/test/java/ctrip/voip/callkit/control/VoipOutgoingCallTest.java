package ctrip.voip.callkit.control;

import static ctrip.voip.callkit.control.VoipTestSupport.initKit;
import static ctrip.voip.callkit.control.VoipTestSupport.noCall;
import static ctrip.voip.callkit.control.VoipTestSupport.onlyCallState;
import static ctrip.voip.callkit.control.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.basebiz.phoneclient.HangupStatus;
import com.ctrip.basebiz.phoneclient.NativePhone;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.voip.callkit.result.VoipCallResult;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;

@RunWith(RobolectricTestRunner.class)
public class VoipOutgoingCallTest {

    @Test
    public void callLogsInRingsConnectsAndEndsWhenTheCalleeHangsUp() throws Exception {
        initKit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> results = new CopyOnWriteArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("destinationNumber", "sip-agent-2002");
        params.put("content", "{\"callerName\":\"Traveller\"}");
        params.put("uiStyle", "1");

        CallManager.getInstance().startVoipCall(activity, params, results::add);

        waitFor(() -> onlyCallState() == ClientCallState.ALERTING);
        assertTrue(PhoneCallManager.getInstance().isLogged());
        assertEquals(CallStatus.CALLING, ctrip.voip.uikit.plugin.CallManager.getCallStatus());

        NativePhone.remoteAnswer();
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.TALKING && !results.isEmpty());
        assertEquals(ClientCallState.ANSWERED, onlyCallState());
        assertEquals(VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS.message, new JSONObject(results.get(0)).getString("errorMessage"));

        NativePhone.remoteHangup(HangupStatus.NORMAL, 200);
        waitFor(() -> ctrip.voip.uikit.plugin.CallManager.getCallStatus() == CallStatus.FINISHED);
        assertEquals(CallEndReason.THERE_HANGUP, ctrip.voip.uikit.plugin.CallManager.getCallEndReason());
        assertTrue(noCall());
    }
}
