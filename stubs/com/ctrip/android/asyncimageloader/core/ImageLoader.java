// Stand-in for the host app's async image loader; it shows what CtripImageLoader can show (no network).
package com.ctrip.android.asyncimageloader.core;

import android.widget.ImageView;

import ctrip.business.imageloader.CtripImageLoader;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView view) {
        CtripImageLoader.getInstance().displayImage(uri, view, null);
    }
}
