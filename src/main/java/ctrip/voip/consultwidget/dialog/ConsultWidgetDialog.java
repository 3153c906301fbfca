/*
 * Shows a consult request in a full-width dialog pinned to the bottom of the screen, with a title,
 * an optional notice and a vertical list of groups that does not scroll. createDialog configures
 * the window before it sets the content, because a window feature can only be requested before
 * content is set. The close row calls closeAndNotify, which dismisses the dialog and sends the
 * user-close result to the listener stored in closeListener.
 */
package ctrip.voip.consultwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.consultwidget.R;
import ctrip.voip.consultwidget.adapter.ConsultModuleAdapter;
import ctrip.voip.consultwidget.bean.ConsultWidgetResult;
import ctrip.voip.consultwidget.bean.ConsultGroup;
import ctrip.voip.consultwidget.bean.ConsultRequest;
import ctrip.voip.consultwidget.factory.DensityUtil;
import ctrip.voip.consultwidget.launcher.ConsultWidgetLauncher;

import java.util.List;

public class ConsultWidgetDialog extends Dialog {

    /**
     * Gets the user-close result from closeAndNotify. It may stay null, and then closing only
     * dismisses the dialog.
     */
    private ConsultWidgetLauncher.ResultListener closeListener;

    public ConsultWidgetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void setCloseListener(ConsultWidgetLauncher.ResultListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Returns without setting any content view when context or widget is null, so the dialog then
     * has no content of its own.
     */
    private void showContent(Context context, ConsultRequest widget) {
        if (context == null) {
            return;
        }
        if (widget == null) {
            return;
        }
        View contentLayout = LayoutInflater.from(context).inflate(R.d.consult_widget_content, null);
        TextView titleTV = contentLayout.findViewById(R.c.tv_consult_widget_title);
        TextView descTV = contentLayout.findViewById(R.c.tv_consult_widget_notice);
        RecyclerView recyclerView = contentLayout.findViewById(R.c.rcv_module_list);
        ((LinearLayout) contentLayout.findViewById(R.c.ll_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndNotify();
            }
        });
        // The title view shows the request's id and the notice view shows its title. Each view
        // keeps its layout default when its string is null or empty, and the notice view is made
        // visible only when there is text.
        if (!TextUtils.isEmpty(widget.id)) {
            titleTV.setText(widget.id);
        }
        if (!TextUtils.isEmpty(widget.title)) {
            descTV.setVisibility(View.VISIBLE);
            descTV.setText(widget.title);
        }
        List<ConsultGroup> modules = widget.groups;
        // When there are no groups, the list gets no layout manager or adapter and stays empty.
        if (modules != null && !modules.isEmpty()) {
            // Nested scrolling is turned off here and vertical scrolling is turned off in the
            // layout manager below, so the list never scrolls by itself inside the dialog.
            recyclerView.setNestedScrollingEnabled(false);
            // Sets the height of the gap between groups, in dp. The gap is converted to pixels and
            // painted in the content background colour.
            float spaceDp = 12.0F;
            // orientation 1: vertical list, dividers drawn below each item
            DividerItemDecoration2 decoration = new DividerItemDecoration2(1, 0, 0, 0, 0, DensityUtil.dipToPx(context, spaceDp));
            decoration.setColor(context.getResources().getColor(R.a.consult_widget_content_background));
            recyclerView.addItemDecoration(decoration);
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(manager);
            ConsultModuleAdapter adapter = new ConsultModuleAdapter(context, this, modules);
            recyclerView.setAdapter(adapter);
        }
        setContentView(contentLayout);
    }

    /**
     * Back-key cancellation, enabled here by setCancelable(true), dismisses the dialog without
     * going through closeAndNotify, so the listener is told only about closes through the close
     * row or direct calls.
     */
    public static ConsultWidgetDialog createDialog(Context context, ConsultRequest widget, ConsultWidgetLauncher.ResultListener closeListener) {
        ConsultWidgetDialog dialog = new ConsultWidgetDialog(context, R.f.consult_widget_Ct_Theme_Light_BottomSheetDialog);
        dialog.configureWindow();
        dialog.setCloseListener(closeListener);
        dialog.showContent(context, widget);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Dismisses through super.dismiss first, then passes the numeric value of the user-close
     * result to the listener, if one is set.
     */
    public void closeAndNotify() {
        super.dismiss();
        if (closeListener != null) {
            closeListener.onResult(ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_USER_CLOSE.value);
        }
    }

}
