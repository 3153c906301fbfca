/*
 * Checks two early exits of CallManager.startPstnCall: no SIM card, and a refused CALL_PHONE
 * permission. setUp builds a resumed FragmentActivity, a request with a phone number and a channel
 * number, and a READY SIM. Each test changes one condition, starts the call with results::add as
 * the result sink, and asserts both the exact JSON reported and that no tel: intent was started.
 */
package ctrip.voip.callkit.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PstnCallTest {
    /**
     * Receives each result string; comparing the list's toString checks the single result and also
     * that no second one came.
     */
    private final List<String> results = new ArrayList<>();
    private FragmentActivity activity;
    private Map<String, String> params;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        params = new HashMap<>();
        params.put("phoneNumber", "4001234567");
        params.put("channelNumber", "89");
        // READY by default, so each test changes only the condition it covers.
        simState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void withoutSimNothingIsDialled() {
        simState(TelephonyManager.SIM_STATE_ABSENT);
        // The permission is granted, so the missing SIM alone is what stops the call.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // The result is checked with no looper idle, so it is reported during this call.
        CallManager.getInstance().startPstnCall(activity, params, results::add);

        assertEquals("[{\"callType\":\"PSTN\",\"errorMessage\":\"NO_SIM_CARD\"}]", results.toString());
        assertNull(dialIntent());
    }

    @Test
    public void deniedPermissionIsReportedAndNothingIsDialled() {
        // The permission is not granted in this test, so the call asks for it.
        CallManager.getInstance().startPstnCall(activity, params, results::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // Delivers the refusal by hand, since Robolectric shows no permission dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs any work the result handler posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[{\"callType\":\"PSTN\",\"errorMessage\":\"CALL_PHONE_PERMISSION_DENIED\"}]", results.toString());
        assertNull(dialIntent());
    }

    /** The first started activity that dials a tel: number, or null. */
    private Intent dialIntent() {
        Intent intent;
        // Drains the started-activity queue; each call removes the intent it returns, so intents
        // before the first tel: one are skipped.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if ("tel".equals(intent.getScheme())) {
                return intent;
            }
        }
        return null;
    }

    private void simState(int state) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(state);
    }
}
