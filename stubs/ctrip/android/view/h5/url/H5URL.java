// Stand-in for the host app's hybrid-page paths: packages live under files/webapp/.
package ctrip.android.view.h5.url;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

public class H5URL {
    /** Ends with a separator, so a package path can be appended. */
    public static String getHybridWebappAbsolutePath() {
        return new File(FoundationContextHolder.context.getFilesDir(), "webapp").getAbsolutePath() + File.separator;
    }
}
