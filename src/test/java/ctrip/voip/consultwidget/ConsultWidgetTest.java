/*
 * Checks that ConsultWidgetLauncher shows a consult request as a dialog of groups and item rows,
 * reports outcomes through the results callback, and runs each item's own action when its row is
 * clicked. The helpers build items whose action records their name in tapped, build groups with a
 * code and a count, and search the dialog's view tree by id depth first. A second test expects a
 * request whose only group has no items to be refused with WIDGET_PARAM_ERROR and no dialog.
 */
package ctrip.voip.consultwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ctrip.voip.consultwidget.action.ItemAction;
import ctrip.voip.consultwidget.bean.AppointmentItem;
import ctrip.voip.consultwidget.bean.ConsultGroup;
import ctrip.voip.consultwidget.bean.ConsultItemType;
import ctrip.voip.consultwidget.bean.ConsultRequest;
import ctrip.voip.consultwidget.bean.EmailItem;
import ctrip.voip.consultwidget.bean.ImItem;
import ctrip.voip.consultwidget.bean.ItemBase;
import ctrip.voip.consultwidget.bean.PstnItem;
import ctrip.voip.consultwidget.bean.VoipItem;
import ctrip.voip.consultwidget.launcher.ConsultWidgetLauncher;

@RunWith(RobolectricTestRunner.class)
public class ConsultWidgetTest {
    /**
     * Collects the status strings the launcher passes to results::add, such as WIDGET_SHOW.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Item names in the order their rows were clicked.
     */
    private final List<String> tapped = new ArrayList<>();

    @Test
    public void showsTheGroupsAndEachItemRunsItsOwnAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PstnItem phone = item(new PstnItem(), ConsultItemType.CONSULT_ITEM_TYPE_PSTN, "phone");
        phone.title = "95010";
        phone.countryCode = "58";
        EmailItem email = item(new EmailItem(), ConsultItemType.CONSULT_ITEM_TYPE_EMAIL, "email");
        email.email = "help@mail.test";
        ConsultRequest request = new ConsultRequest();
        request.id = "Contact us";
        // Hotel (count 1) is listed before Phone (count 5), so the reversed order seen in the
        // dialog comes from the launcher, not from input order.
        request.groups = new ArrayList<>(Arrays.asList(
                group("Hotel", 1, item(new ImItem(), ConsultItemType.CONSULT_ITEM_TYPE_IM, "im"),
                        item(new VoipItem(), ConsultItemType.CONSULT_ITEM_TYPE_VOIP, "voip"),
                        item(new AppointmentItem(), ConsultItemType.CONSULT_ITEM_TYPE_APPOINTMENT, "appointment")),
                group("Phone", 5, phone, email)));

        ConsultWidgetLauncher.show(activity, request, results::add, null);
        // Runs work posted to the main looper by show before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("WIDGET_SHOW"), results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.findViewById(R.c.rcv_module_list);
        // groups are ordered by count, the larger first
        List<View> modules = find(content, R.c.rl_consult_module);
        assertEquals(2, modules.size());
        assertEquals("Phone", text(modules.get(0), R.c.tv_consult_module_title));
        assertEquals("Hotel", text(modules.get(1), R.c.tv_consult_module_title));
        // The first row of the Phone group is the phone item; the check expects a line label
        // there, not its title field "95010".
        assertEquals("Hong Kong, China line", text(modules.get(0), R.c.tv_consult_item_title));
        // The second row of Phone is the email item, whose subtitle shows the address.
        assertEquals("help@mail.test", text(find(modules.get(0), R.c.rl_consult_item).get(1), R.c.tv_consult_item_sub_title));

        List<View> rows = find(content, R.c.rl_consult_item);
        // Five rows: three from Hotel and two from Phone.
        assertEquals(5, rows.size());
        for (View row : rows) {
            row.performClick();
        }
        // Clicks go in display order, so Phone's two items come before Hotel's three, and each row
        // ran only its own action.
        assertEquals(Arrays.asList("phone", "email", "im", "voip", "appointment"), tapped);
        shadowOf(Looper.getMainLooper()).idle();
        // After the clicks and an idle, the dialog is no longer showing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void requestWithoutItemsIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsultRequest request = new ConsultRequest();
        request.id = "Contact us";
        request.groups = new ArrayList<>(Collections.singletonList(group("Hotel", 1)));

        // Asserted without idling the looper, so the refusal is reported within show itself.
        ConsultWidgetLauncher.show(activity, request, results::add, null);

        assertEquals(Collections.singletonList("WIDGET_PARAM_ERROR"), results);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /**
     * The generic parameter keeps the concrete item type, so callers can still set subtype fields
     * such as title or email; name is captured by the action.
     */
    private <T extends ItemBase> T item(T item, ConsultItemType type, final String name) {
        item.type = type;
        item.callback = new ItemAction() {
            @Override
            public void onAction() {
                tapped.add(name);
            }
        };
        return item;
    }

    /**
     * Copies the varargs into a mutable list; no items give an empty list, which is the case the
     * refusal test relies on.
     */
    private static ConsultGroup group(String code, int count, ItemBase... items) {
        ConsultGroup group = new ConsultGroup();
        group.code = code;
        group.count = count;
        group.items = new ArrayList<>(Arrays.asList(items));
        return group;
    }

    /**
     * Takes the first match in depth-first order; it throws if nothing matches or the match is not
     * a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) find(root, id).get(0)).getText().toString();
    }

    /**
     * Pre-order search that checks the root before its children, so matches come back in layout
     * order and can include the root itself.
     */
    private static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
