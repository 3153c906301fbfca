// Stand-in for the host app's trace/metric reporter (written through UBTLogUtil to android.util.Log).
package ctrip.business.ubt;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

public class CtripActionLogUtil {
    public static void logMetrics(String key, Number value, Map<String, ?> tags) {
        UBTLogUtil.logMetric(key, value, tags);
    }
}
