// Stand-in for the host app's image helper: the placeholder, replaced by what CtripImageLoader can show.
package ctrip.business.pic.support;

import android.widget.ImageView;

import ctrip.business.imageloader.CtripImageLoader;

public class ImageLoaderHelper {
    public static void displayImage(String uri, int placeholderRes, ImageView view) {
        view.setImageResource(placeholderRes);
        CtripImageLoader.getInstance().displayImage(uri, view, null);
    }
}
