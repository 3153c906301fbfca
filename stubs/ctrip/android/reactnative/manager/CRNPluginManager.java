// Stand-in for the host app's React Native plugin registry: keeps the registered plugins by name
// and calls their @CRNPluginMethod methods.
package ctrip.android.reactnative.manager;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;

public class CRNPluginManager {
    private static final CRNPluginManager INSTANCE = new CRNPluginManager();
    private final Map<String, CRNPlugin> plugins = new HashMap<>();

    public static CRNPluginManager get() {
        return INSTANCE;
    }

    public synchronized void registFunctions(List<CRNPlugin> list) {
        for (CRNPlugin plugin : list) {
            plugins.put(plugin.getPluginName(), plugin);
        }
    }

    public synchronized CRNPlugin getPlugin(String pluginName) {
        return plugins.get(pluginName);
    }

    /**
     * Calls "pluginName.methodName" as the JS side would: the method annotated with that name gets
     * (activity, callbackId, params, callback). Returns false when no such method is registered.
     */
    public boolean callFunction(String pluginName, String methodName, Activity activity, String callbackId,
                                ReadableMap params, Callback callback) throws Exception {
        CRNPlugin plugin = getPlugin(pluginName);
        if (plugin == null) {
            return false;
        }
        for (Method method : plugin.getClass().getMethods()) {
            CRNPluginMethod annotation = method.getAnnotation(CRNPluginMethod.class);
            if (annotation != null && annotation.value().equals(methodName)) {
                method.invoke(plugin, activity, callbackId, params, callback);
                return true;
            }
        }
        return false;
    }

    /** The string under key, or null when it is absent, null or not a string. */
    public static String checkValidString(ReadableMap params, String key) {
        if (params == null || !params.hasKey(key) || params.isNull(key) || params.getType(key) != ReadableType.String) {
            return null;
        }
        return params.getString(key);
    }

    public static Map<String, Object> buildSuccessMap(String callbackId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", callbackId);
        map.put("status", true);
        return map;
    }

    public static Map<String, Object> buildFailedMap(String callbackId, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", callbackId);
        map.put("status", false);
        map.put("message", message);
        return map;
    }
}
