// Stand-in for the host app's image-load callback.
package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
    void onLoadingStarted(String uri, ImageView view);

    void onLoadingFailed(String uri, ImageView view, Throwable throwable);

    void onLoadingComplete(String uri, ImageView view, Bitmap bitmap);
}
