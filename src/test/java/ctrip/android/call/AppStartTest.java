package ctrip.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ctrip.android.bus.Bus;
import ctrip.android.call.ui.CustomerServiceCenterActivity;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.voip.consultwidget.dialog.ConsultWidgetDialog;

/**
 * Starts the app as Android would: the Application of the manifest, then its launcher activity.
 * The README's start command runs this test, which prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheCustomerServiceHomeScreen() throws Exception {
        // the remote config names the service number
        CtripMobileConfigManager.setConfig("GetCtripServiceCallConfigForA", "{\"mainlandCtripServicePSTNNumberAndroid\":\"95010\"}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Screen " + home.getClass().getSimpleName() + ":\n" + describe(home.getWindow().getDecorView(), ""));

        assertTrue(app instanceof CallApplication);
        assertTrue(home instanceof CustomerServiceCenterActivity);

        // a business row opens the consult widget
        home.findViewById(ctrip.voip.uikit.R.e.call_hotel_inland).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsultWidgetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the Hong Kong row dials its hotline
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(ctrip.voip.uikit.R.e.call_honko_linearlayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+85200000000", dial.getData().toString());

        // the customer service URL opens the same screen
        Bus.callData(home, "call/handleURL", Uri.parse("ctrip://wireless/call_show_ivr?pageid=10320"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerServiceCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10320", CallBusObject.getPageID());
    }

    private static String describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i), indent));
            }
        }
        return out.toString();
    }
}
