// Stand-in for the host app's UI helper: a short toast on the main thread.
package ctrip.android.basebusiness.utils;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CommonUtil {
    public static void showToast(final String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FoundationContextHolder.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
