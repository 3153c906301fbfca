/*
 * Shows long toasts on the main thread, reusing one static Toast and replacing its text for each
 * new message.
 */
package ctrip.voip.uikit.thread;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import ctrip.voip.uikit.plugin.PluginContext;

public class ToastUtil {

    /**
     * Created on the first message with the application context, so keeping it in a static field
     * does not hold on to an activity.
     */
    private static Toast toast;

    public static void showToast(String content) {
        showToastIn(PluginContext.appContext, content);
    }

    public static void showToastIn(Context context, final String content) {
        // Null or empty text, and a null context such as an unset appContext, are dropped without
        // any message.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (context == null) {
            return;
        }

        ThreadUtil.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG);
                } else {
                    toast.setText(content);
                }

                toast.show();
            }
        });
    }
}
