/*
 * Static application context shared by the plugin; it must be set before use.
 */
package ctrip.voip.uikit.plugin;

import android.content.Context;

public class PluginContext {

    public static Context appContext;

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

}
