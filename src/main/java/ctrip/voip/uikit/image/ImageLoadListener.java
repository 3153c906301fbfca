/*
 * Callback pair for an image load: either the bitmap or a failure reason.
 */
package ctrip.voip.uikit.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadFailed(String failedReason);
    void onBitmapLoaded(Bitmap bitmap);
}
