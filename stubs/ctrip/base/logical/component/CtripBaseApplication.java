// Stand-in for the older framework's Application: a view of the running application
// (FoundationContextHolder.context) whose current activity is an older-framework screen.
package ctrip.base.logical.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.foundation.FoundationContextHolder;

public class CtripBaseApplication extends Application {
    private static CtripBaseApplication instance;

    public static synchronized CtripBaseApplication getInstance() {
        if (FoundationContextHolder.context == null) {
            return null;
        }
        Context app = FoundationContextHolder.context.getApplicationContext();
        if (instance == null || instance.getBaseContext() != app) {
            instance = new CtripBaseApplication();
            instance.attachBaseContext(app);
        }
        return instance;
    }

    /** The activity in front when it is an older-framework screen, else null. */
    public CtripBaseActivityV2 getCurrentActivity() {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        return activity instanceof CtripBaseActivityV2 ? (CtripBaseActivityV2) activity : null;
    }
}
