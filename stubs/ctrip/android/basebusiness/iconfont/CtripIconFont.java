// Stand-in for the host app's icon-font loader: the Typeface of a raw font resource.
package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CtripIconFont {
    private static final CtripIconFont INSTANCE = new CtripIconFont();
    private final SparseArray<Typeface> cache = new SparseArray<>();

    public static CtripIconFont instance() {
        return INSTANCE;
    }

    /** The font in raw resource rawRes, or Typeface.DEFAULT when it is missing or not a font. */
    public synchronized Typeface findTypeFace(Context context, int rawRes) {
        Typeface typeface = cache.get(rawRes);
        if (typeface != null) {
            return typeface;
        }
        typeface = Typeface.DEFAULT;
        try {
            File file = new File(context.getCacheDir(), "iconfont_" + rawRes + ".ttf");
            InputStream in = context.getResources().openRawResource(rawRes);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (isFont(file)) {
                typeface = Typeface.createFromFile(file);
            }
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
        }
        cache.put(rawRes, typeface);
        return typeface;
    }

    /** TrueType, OpenType, collection or WOFF signature. */
    private static boolean isFont(File file) throws java.io.IOException {
        byte[] head = new byte[4];
        InputStream in = new java.io.FileInputStream(file);
        try {
            if (in.read(head) != 4) {
                return false;
            }
        } finally {
            in.close();
        }
        String tag = new String(head, "ISO-8859-1");
        return (head[0] == 0 && head[1] == 1 && head[2] == 0 && head[3] == 0)
                || "OTTO".equals(tag) || "true".equals(tag) || "ttcf".equals(tag) || "wOFF".equals(tag);
    }
}
