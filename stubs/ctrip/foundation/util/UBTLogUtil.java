// Stand-in for the host app's trace/metric reporter: each event is written through android.util.Log.
package ctrip.foundation.util;

import android.util.Log;

import java.util.Map;

public class UBTLogUtil {
    private static final String TAG = "UBT";

    public static void logMetric(String key, Number value, Map<String, ?> tags) {
        Log.i(TAG, "metric " + key + "=" + value + " " + tags);
    }

    public static void logTrace(String key, Map<String, ?> tags) {
        Log.i(TAG, "trace " + key + " " + tags);
    }

    public static void logTrace(String key, String tags) {
        Log.i(TAG, "trace " + key + " " + tags);
    }
}
