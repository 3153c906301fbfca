/*
 * Wraps an AlertDialog with one or two buttons that back and outside taps cannot dismiss. Each
 * call to show builds a new dialog and replaces the stored reference, which isShowing and dismiss
 * then use. Button taps pass through wrap, which turns them into View listener calls that receive
 * the tapped Button.
 */
package ctrip.android.call.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通话提示框：一个或两个按钮，点击按钮先执行对应的监听，然后关闭。
 */
public class CallDialog {
    private final Activity activity;
    /**
     * Null until the first show, so isShowing and dismiss are null-safe. Only the most recent
     * dialog is held.
     */
    private AlertDialog dialog;

    public CallDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String message, String negativeText, String positiveText,
                     View.OnClickListener onNegative, View.OnClickListener onPositive) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeText, wrap(onNegative))
                .setPositiveButton(positiveText, wrap(onPositive))
                .create();
        dialog.show();
    }

    public void show(String message, String buttonText, View.OnClickListener onClick) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, wrap(onClick))
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog field is read when the button is tapped, not when it is built. With a null
     * listener the tap does nothing here, and AlertDialog closes the dialog on its own as it does
     * after any button click.
     */
    private DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }
}
