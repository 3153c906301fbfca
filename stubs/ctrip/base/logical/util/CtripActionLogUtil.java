// Stand-in for the older framework's trace/metric reporter (written through UBTLogUtil to android.util.Log).
package ctrip.base.logical.util;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

public class CtripActionLogUtil {
    public static void logTrace(String key, String tags) {
        UBTLogUtil.logTrace(key, tags);
    }

    public static void logMetrics(String key, Number value, Map<String, ?> tags) {
        UBTLogUtil.logMetric(key, value, tags);
    }
}
