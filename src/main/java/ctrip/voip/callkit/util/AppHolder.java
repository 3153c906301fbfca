package ctrip.voip.callkit.util;

import android.app.Application;
import android.content.Context;

import ctrip.voip.uikit.plugin.PluginContext;

/**
 * The Application behind the app context stored by CallManager.init, or null before init.
 */
public class AppHolder {

    public static Application getApplication() {
        Context context = PluginContext.appContext;
        return context instanceof Application ? (Application) context : null;
    }
}
