// Stand-in for the host app's URL router: it keeps the last URI it was asked to open.
package ctrip.foundation.crouter;

import android.content.Context;
import android.util.Log;

public class CTRouter {
    private static String lastUri;

    public static boolean openUri(Context context, String uri, String extra) {
        Log.i("CTRouter", "openUri " + uri);
        lastUri = uri;
        return uri != null;
    }

    public static String getLastUri() {
        return lastUri;
    }
}
