/*
 * Shows a single-button message dialog in the dialog style passed to the base constructor. The
 * constructor inflates the layout and caches the views. showMessage then fills in the text, hides
 * the right button and the divider, and wires the left button to run an optional listener before
 * dismissing.
 */
package ctrip.voip.uikit.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.voip.uikit.R;

public class OverlayPermissionDialog extends Dialog {
    private TextView contentText, leftButton, rightButton;
    private View dividerLine;

    public OverlayPermissionDialog(@NonNull Context context) {
        super(context, R.i.uikit_VoipDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.f.uikit_voip_overlay_permission_request_dialog);
        contentText = findViewById(R.e.tvContent);
        leftButton = findViewById(R.e.lef_btn);
        rightButton = findViewById(R.e.right_btn);
        dividerLine = findViewById(R.e.divide_line);
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. It returns null when the chain
     * ends at a plain Context, such as an application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void showMessage(String message, String text, final View.OnClickListener listener) {
        Activity activity = findActivity(getContext());
        // Showing is skipped only over a finishing activity; when no Activity is found at all, the
        // dialog is still shown.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        contentText.setText(message);
        leftButton.setText(text);
        rightButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        // With no listener the button only dismisses; otherwise the listener runs first and then
        // the dialog closes.
        if (null == listener) {
            leftButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            leftButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
        show();
    }
}
