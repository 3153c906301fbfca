package ctrip.voip.uikit.image;

import android.graphics.Bitmap;

public interface ImageLoadListener2 {
    void onLoadFailed(String failedReason);
    void onBitmapLoaded(Bitmap bitmap);
}
