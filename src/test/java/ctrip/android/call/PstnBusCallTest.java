/*
 * Checks that bus actions and the React Native "Call" plugin turn into phone activity. Plain
 * numbers go out as ACTION_CALL tel: URIs, with a channel number appended after a comma. The
 * configured service number instead opens CallActivity. Set-up writes the service-number configs
 * and grants CALL_PHONE before building the activity calls start from.
 */
package ctrip.android.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.call.ui.CallActivity;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Phone calls other modules ask for through the bus and the React Native plugin: the number is
 * dialled with its channel digits, or the service number opens the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PstnBusCallTest {
    private Application app;
    private CtripBaseActivity activity;

    @Before
    public void setUp() {
        // The service number 95010 comes from these configs. handleNative, callChannelNumber and
        // the plugin's makeCall all end up with it.
        CtripMobileConfigManager.setConfig("GetCtripServiceCallConfigForA", "{\"mainlandCtripServicePSTNNumberAndroid\":\"95010\"}");
        CtripMobileConfigManager.setConfig("GetCtripCallNumberForA", "{\"givenNumber\":\"95010\"}");
        app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted so the dial checks can expect ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @Test
    public void pstnAndNativeCallsDialTheNumber() {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", "4000000000");
        params.put("channelNumber", "10");
        Bus.callData(activity, "call/makePstnCall", params);
        // The channel number follows the phone number after a comma: 4000000000 and 10 give
        // tel:4000000000,10.
        assertEquals("tel:4000000000,10", nextDial(Intent.ACTION_CALL));

        Bus.callData(activity, "call/goNativeCall", "4000000001");
        assertEquals("tel:4000000001", nextDial(Intent.ACTION_CALL));
    }

    @Test
    public void serviceNumberOpensTheCallScreen() throws Exception {
        // Passing the service number opens CallActivity. The expected view_type is 1; the default
        // of 2 would only come back if the extra were missing.
        Bus.callData(activity, "call/handleNative", activity, "95010", null, "page_test");
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, screen.getIntExtra("view_type", 2));
        // CallBusObject keeps the page id statically, so it is readable after the call returns.
        assertEquals("page_test", CallBusObject.getPageID());

        Bus.callData(activity, "call/callChannelNumber");
        assertEquals("95010", shadowOf(activity).getNextStartedActivity().getStringExtra("phone_number"));

        final List<Object[]> answers = new ArrayList<>();
        CRNPluginManager.get().callFunction("Call", "makeCall", activity, "cb1", null, new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        });
        // Idling the main looper runs any work the plugin posted before the started activity and
        // the callback are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("95010", shadowOf(activity).getNextStartedActivity().getStringExtra("phone_number"));
        // The callback's first argument is a map whose status entry is true.
        assertEquals(true, ((Map<?, ?>) answers.get(0)[0]).get("status"));
    }

    private String nextDial(String action) {
        // Posted work is run first. The dial intent is then read from the application, not the
        // activity, and must carry the given action.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(action, dial.getAction());
        return dial.getData().toString();
    }
}
