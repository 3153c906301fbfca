/*
 * Shows a long toast from any thread by reposting itself to the main looper, reusing one static
 * Toast so each new message replaces the previous text rather than stacking. Empty text is
 * ignored, and nothing is shown while FoundationContextHolder.context is null.
 */
package ctrip.android.call.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts are shown on the main thread, whichever thread reports.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
            return;
        }

        if(FoundationContextHolder.context != null) {
            if (toast == null) {
                // Built on the application context, so the kept Toast does not hold on to a
                // shorter-lived context.
                toast = Toast.makeText(FoundationContextHolder.context.getApplicationContext(), text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }
}
