/*
 * Receives each tracking event name together with its string data map.
 */
package ctrip.voip.callkit.trace;

import java.util.Map;

public interface TraceListener {

    void onTrace(String eventName, Map<String, String> dataMap);

}
