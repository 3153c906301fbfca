/*
 * Static settings: an image loader that rejects null, a retry limit that starts at 30 and accepts
 * only positive values, and logging that is always off.
 */
package ctrip.voip.uikit.thread;

import ctrip.voip.uikit.image.ImageLoader;

public class VoipConfig {

    private static ImageLoader imageLoader;

    public static boolean isLogEnabled() {
        return false;
    }

    public static ImageLoader getImageLoader(){
        return imageLoader;
    }

    public static void setImageLoader(ImageLoader loader){
        if (loader == null){
            throw new IllegalArgumentException("Params VoipImageLoader can't be Null");
        }
        imageLoader = loader;
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    /**
     * A limit of zero or below is ignored, and the previous value is kept.
     */
    public static void setRetryLimit(int limit) {
        if (limit > 0) {
            retryLimit = limit;
        }
    }

    private static int retryLimit = 30;

}
