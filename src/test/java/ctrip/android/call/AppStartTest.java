/*
 * Robolectric test that starts the app from the manifest's launcher intent and drives the
 * customer-service home screen. It first puts service numbers into the remote config and grants
 * CALL_PHONE. It then taps two business rows through the consult widget and the Hong Kong row,
 * checking the tel: URI each tap starts. Last, it sends the call/handleURL bus route once with the
 * home activity alive and once after it is destroyed. The helpers find a widget row by its visible
 * text and print the visible TextView text of a view tree.
 */
package ctrip.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        CtripMobileConfigManager.setConfig("GetCtripServiceCallConfigForA",
                "{\"mainlandCtripServicePSTNNumberAndroid\":\"95010\",\"bizTravelNumber\":\"4008200000\",\"bizTravelNumOverSea\":\"4008200001\"}");
        Application app = RuntimeEnvironment.getApplication();
        // With CALL_PHONE granted beforehand, the taps below are expected to start ACTION_CALL
        // intents.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launcher intent, so the test follows whichever
        // activity the manifest declares. setup runs it through create, start and resume until it
        // is visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity home = controller.get();
        System.out.println("Screen " + home.getClass().getSimpleName() + ":\n" + describe(home.getWindow().getDecorView(), ""));

        assertTrue(app instanceof CallApplication);
        assertTrue(home instanceof CustomerServiceCenterActivity);

        // a business row opens the consult widget; its phone row dials the hotline with the
        // business's code, the business-travel number alone
        assertEquals("tel:95010,10", dialFromWidget(app, home, ctrip.voip.uikit.R.e.call_hotel_inland, "95010"));
        assertEquals("tel:4008200000", dialFromWidget(app, home, ctrip.voip.uikit.R.e.call_business_travel, "4008200000"));

        // the Hong Kong row dials its hotline
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(ctrip.voip.uikit.R.e.call_honko_linearlayout).performClick();
        // idle runs the work the click posted to the main looper, so the started intent is
        // recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+85200000000", dial.getData().toString());

        // the customer service URL opens the same screen
        Bus.callData(home, "call/handleURL", Uri.parse("ctrip://wireless/call_show_ivr?pageid=10320"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerServiceCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10320", CallBusObject.getPageID());

        // with no screen of the app in front, the page opens in a new task
        controller.pause().stop().destroy();
        Bus.callData(app, "call/handleURL", Uri.parse("ctrip://wireless/call_show_ivr?pageid=10321"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerServiceCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Taps the business row, then the widget's phone row showing the number; returns what it dials. */
    private static String dialFromWidget(Application app, Activity home, int row, String number) {
        // idleFor advances the main looper's clock by one second and runs the delayed work that
        // comes due, such as work left by setup or by a previous tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Dialogs are not started activities, so the widget comes from ShadowDialog's record of
        // the last dialog shown.
        Dialog widget = ShadowDialog.getLatestDialog();
        assertTrue(widget instanceof ConsultWidgetDialog);
        assertTrue(widget.isShowing());
        // The search starts at the dialog's own decor view, because the dialog has a window
        // separate from the activity's.
        View phoneRow = rowShowing(widget.getWindow().getDecorView(), number);
        assertNotNull(phoneRow);
        phoneRow.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own tap.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    private static View rowShowing(View view, String text) {
        // The search is depth-first and returns the first view that has the consult-item id and
        // whose visible text contains the number. This is a substring match, so "95010" would also
        // match a row showing "950101".
        if (view.getId() == ctrip.voip.consultwidget.R.c.rl_consult_item && describe(view, "").contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String describe(View view, String indent) {
        // A view that is invisible or gone is skipped along with all its children, so only visible
        // text is printed or matched.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Children get the same indent as their parent, so the output is a flat list of visible
        // texts in tree order, one per line.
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
