// Stand-in for the host app's dialog screen (a DialogFragment): title, then the text or the
// CUSTOMER view, then the buttons; the callbacks run on the button taps and on dismissal.
package ctrip.base.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class CtripBaseDialogFragmentV2 extends DialogFragment {
    public CtripDialogHandleEvent positiveClickCallBack;
    public CtripDialogHandleEvent dismissCallBack;

    private CtripDialogExchangeModel model;
    private Fragment callbackFragment;
    private Activity callbackActivity;
    private boolean dismissReported;

    /** Shows this dialog under the model's tag; a CUSTOMER view comes from fragment, else from activity. */
    public void show(FragmentManager manager, CtripDialogExchangeModel model, Fragment fragment, Activity activity) {
        this.model = model;
        this.callbackFragment = fragment;
        this.callbackActivity = activity;
        show(manager, model.tag);
    }

    public void dismissSelf() {
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (model == null) {
            // Recreated by the system without its model: nothing to show.
            dismissAllowingStateLoss();
            return null;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (model.title != null && model.title.length() > 0) {
            TextView title = new TextView(inflater.getContext());
            title.setText(model.title);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        View body = null;
        if (model.type == CtripDialogType.CUSTOMER) {
            CtripCustomerFragmentCallBack source = callbackFragment instanceof CtripCustomerFragmentCallBack
                    ? (CtripCustomerFragmentCallBack) callbackFragment
                    : callbackActivity instanceof CtripCustomerFragmentCallBack ? (CtripCustomerFragmentCallBack) callbackActivity : null;
            body = source == null ? null : source.getCustomerView(model.tag);
            if (body != null && body.getParent() instanceof ViewGroup) {
                ((ViewGroup) body.getParent()).removeView(body);
            }
        }
        if (body == null && model.content != null) {
            TextView text = new TextView(inflater.getContext());
            text.setText(model.content);
            body = text;
        }
        if (body != null) {
            root.addView(body);
        }
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        String negative = model.negativeText;
        if (negative == null && model.type == CtripDialogType.CUSTOMER && model.bussinessCancleable) {
            negative = "取消";
        }
        if (negative != null) {
            buttons.addView(button(inflater, negative, false));
        }
        if (model.positiveText != null) {
            buttons.addView(button(inflater, model.positiveText, true));
        }
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        return root;
    }

    private Button button(LayoutInflater inflater, String text, final boolean positive) {
        Button button = new Button(inflater.getContext());
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
                if (positive && positiveClickCallBack != null) {
                    positiveClickCallBack.callBack();
                }
            }
        });
        return button;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (model != null) {
            final boolean backable = model.backable;
            dialog.setCanceledOnTouchOutside(model.spaceable);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Swallows Back when the dialog may not be closed with it.
                    return keyCode == KeyEvent.KEYCODE_BACK && !backable;
                }
            });
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!dismissReported) {
            dismissReported = true;
            if (dismissCallBack != null) {
                dismissCallBack.callBack();
            }
        }
    }
}
