// Stand-in for the host app's log helper: writes through android.util.Log.
package ctrip.foundation.util;

import android.util.Log;

public class LogUtil {
    private static final String DEFAULT_TAG = "CtripLog";

    /** File logging (xlog) is on when the "ctrip.xlog" system property is "true". */
    public static boolean xlgEnabled() {
        return Boolean.getBoolean("ctrip.xlog");
    }

    public static void d(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, Throwable throwable) {
        Log.d(tag, "", throwable);
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(DEFAULT_TAG, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
