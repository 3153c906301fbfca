// Stand-in for the host app's web-page opener: it keeps the last URL it was asked to open.
package ctrip.android.view.h5;

import android.app.Activity;
import android.util.Log;

public class CtripH5Manager {
    private static String lastUrl;

    public static void openUrl(Activity activity, String url, String title) {
        Log.i("CtripH5Manager", "openUrl " + url + " " + title);
        lastUrl = url;
    }

    public static String getLastUrl() {
        return lastUrl;
    }
}
