// Stand-in for the host app's hybrid-package installer: copies assets/webapp/<package> into the
// webapp directory.
package ctrip.android.view.h5.pkg;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ctrip.android.view.h5.url.H5URL;
import ctrip.foundation.util.LogUtil;

public class H5InstallManager {
    /** Returns false when the package is not among the assets or cannot be copied. */
    public static boolean installPackagesForPackageName(Context context, String packageName) {
        try {
            return copy(context.getAssets(), "webapp/" + packageName, new File(H5URL.getHybridWebappAbsolutePath(), packageName));
        } catch (IOException e) {
            LogUtil.e("H5InstallManager", "install " + packageName, e);
            return false;
        }
    }

    private static boolean copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return true;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException notFound) {
            return false;
        }
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return true;
    }
}
