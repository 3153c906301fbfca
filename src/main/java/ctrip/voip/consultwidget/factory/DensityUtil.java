/*
 * Converts dp to pixels using the display metrics of the given context's resources.
 */
package ctrip.voip.consultwidget.factory;

import android.content.Context;

import ctrip.voip.uikit.thread.ScreenUtil;

public class DensityUtil {

    public static int dipToPx(Context context, float dp) {
        return ScreenUtil.dpToPx(context.getResources().getDisplayMetrics(), dp);
    }
}
