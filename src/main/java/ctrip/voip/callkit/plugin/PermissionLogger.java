/*
 * Passes each trace event and its parameters unchanged to the shared LogTraceManager.
 */
package ctrip.voip.callkit.plugin;

import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;

import ctrip.voip.callkit.trace.TraceListener;

import java.util.Map;

public class PermissionLogger implements TraceListener {
    @Override
    public void onTrace(String event, Map<String, String> params) {
        LogTraceManager.getInstance().logTrace(event, params);
    }
}
