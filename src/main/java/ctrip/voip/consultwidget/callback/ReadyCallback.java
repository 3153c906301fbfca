/*
 * Handed to ResultCallback.onResult to report readiness, loaded text or a Bitmap.
 */
package ctrip.voip.consultwidget.callback;

import android.graphics.Bitmap;

public interface ReadyCallback {
    void onReady();

    void onTextReady(String text);

    void onImageReady(Bitmap bitmap);
}
