// Stand-in for the host app's module bus: BusObjects registered by host name, and "host/action"
// calls routed to them.
package ctrip.android.bus;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Bus {
    private static final Map<String, BusObject> objects = new HashMap<>();

    /** Registers the object under its host (lower case) and calls its onBundleCreate. */
    public static void register(BusObject busObject) {
        synchronized (objects) {
            objects.put(busObject.getHost().toLowerCase(), busObject);
        }
        busObject.onBundleCreate();
    }

    public static void unregister(String host) {
        synchronized (objects) {
            objects.remove(host.toLowerCase());
        }
    }

    private static BusObject find(String name) {
        if (name == null) {
            return null;
        }
        int slash = name.indexOf('/');
        String host = (slash < 0 ? name : name.substring(0, slash)).toLowerCase();
        synchronized (objects) {
            return objects.get(host);
        }
    }

    /** Returns what the host's doDataJob gives, or null when no object serves the host. */
    public static Object callData(Context context, String name, Object... args) {
        BusObject busObject = find(name);
        if (busObject == null) {
            Log.w("Bus", "no bus object for " + name);
            return null;
        }
        return busObject.doDataJob(context, name, args);
    }

    public static void asyncCallData(Context context, String name, BusObject.AsyncCallResultListener listener, Object... args) {
        BusObject busObject = find(name);
        if (busObject == null) {
            Log.w("Bus", "no bus object for " + name);
            return;
        }
        busObject.doAsyncDataJob(context, name, listener, args);
    }
}
