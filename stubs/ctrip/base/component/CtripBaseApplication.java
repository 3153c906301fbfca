// Stand-in for the host app's Application: it keeps the application context and the activity in
// front (also in FoundationContextHolder). The app module's Application extends it.
package ctrip.base.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.FoundationContextHolder;

public class CtripBaseApplication extends Application {
    private static CtripBaseApplication instance;

    public static CtripBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FoundationContextHolder.setContext(this);
        ForegroundCallbacks.get(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                FoundationContextHolder.setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                FoundationContextHolder.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (FoundationContextHolder.getCurrentActivity() == activity) {
                    FoundationContextHolder.setCurrentActivity(null);
                }
            }
        });
    }

    /** The activity in front when it is one of the app's base screens, else null. */
    public CtripBaseActivity getCurrentActivity() {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        return activity instanceof CtripBaseActivity ? (CtripBaseActivity) activity : null;
    }
}
