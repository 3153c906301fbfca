// Stand-in for the host app's app-info settings: the app id comes from the "ctrip.appId" system property.
package ctrip.foundation.config;

public class AppInfoConfig {
    public static String getAppId() {
        return System.getProperty("ctrip.appId", "");
    }
}
