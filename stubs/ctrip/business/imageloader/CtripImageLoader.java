// Stand-in for the host app's image loader. There is no network here: "drawable://<id>" images
// are shown; other images leave the view as it is (its placeholder) or are reported as failed.
package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;

public class CtripImageLoader {
    private static final String DRAWABLE = "drawable://";
    private static final CtripImageLoader INSTANCE = new CtripImageLoader();

    public static CtripImageLoader getInstance() {
        return INSTANCE;
    }

    private static int drawableId(String uri) {
        if (uri != null && uri.startsWith(DRAWABLE)) {
            try {
                return Integer.parseInt(uri.substring(DRAWABLE.length()));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        int id = drawableId(uri);
        if (id != 0) {
            view.setImageResource(id);
        }
    }

    public void loadBitmap(String uri, ImageLoadListener listener) {
        listener.onLoadingStarted(uri, null);
        int id = drawableId(uri);
        Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(FoundationContextHolder.context.getResources(), id);
        if (bitmap != null) {
            listener.onLoadingComplete(uri, null, bitmap);
        } else {
            listener.onLoadingFailed(uri, null, new IOException("cannot load " + uri));
        }
    }
}
