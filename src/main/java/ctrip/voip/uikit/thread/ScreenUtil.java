/*
 * Reads display facts: dp-to-pixel conversion, device model, real screen size and status bar
 * height. Methods given a null context use PluginContext.appContext instead. getDisplay takes the
 * window manager of an Activity when one is passed, and otherwise uses the system service.
 */
package ctrip.voip.uikit.thread;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import ctrip.voip.uikit.plugin.PluginContext;

public class ScreenUtil {

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel. For example, 5 dp at
     * density 2.75 is 13.75, plus 0.5 is 14.25, which becomes 14.
     */
    public static int dpToPx(DisplayMetrics dm, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + 0.5f);
    }

    public static String getDeviceModel() {
        // Never returns null. When no model is set, the result is an empty string.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = PluginContext.appContext;
        }
        Display display = getDisplay(context);
        if (display == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system decorations such as the navigation bar, so this is the
        // full physical height, not the height the app can use. When no display is found, the
        // method returns 0.
        display.getRealMetrics(dm);

        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            context = PluginContext.appContext;
        }
        Display display = getDisplay(context);
        if (display == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);

        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            context = PluginContext.appContext;
        }

        // Looks up the platform's status_bar_height dimension by name. If it is not found, the
        // identifier is 0 and the height stays 0.
        int statusBarHeight = 0;
        int resourceId = context
                .getApplicationContext()
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * Returns null only when no window manager could be obtained.
     */
    private static Display getDisplay(Context context) {
        WindowManager windowManager = null;
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager != null ? windowManager.getDefaultDisplay() : null;
    }
}
