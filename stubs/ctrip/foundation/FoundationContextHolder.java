// Stand-in for the host app's FoundationContextHolder: the application context and the
// activity in front, which the app's lifecycle tracking keeps up to date.
package ctrip.foundation;

import android.app.Activity;
import android.content.Context;

public class FoundationContextHolder {
    public static Context context;
    private static Activity currentActivity;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
