/*
 * Loads an image from a URL and reports the outcome to an ImageLoadListener.
 */
package ctrip.voip.uikit.image;

public interface ImageLoader {
    void load(final String url, final ImageLoadListener listener);
}
