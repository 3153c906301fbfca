package ctrip.android.call.util;

import android.text.TextUtils;
import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

public class ToastUtil {

    /**
     * A single Toast is reused, so a new message replaces the visible text instead of queuing
     * another toast. Empty text or a missing context shows nothing.
     */
    private static Toast toast;

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if(FoundationContextHolder.context != null) {
            if (toast == null) {
                toast = Toast.makeText(FoundationContextHolder.context.getApplicationContext(), text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }
}
