/*
 * Darkens the image while it is pressed by putting the alpha_black color over it as a color
 * filter, and removes the filter when it is released.
 */
package ctrip.android.call.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ctrip.basebiz.phonesdk.R;

/**
 * 点击会出现颜色变化的ImagView
 */
public class ClickShowImageView extends ImageView {

    public ClickShowImageView(Context context) {
        super(context);
    }

    public ClickShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClickShowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (pressed) {
            // SRC_ATOP tints only the drawable's non-transparent pixels, so the transparent areas
            // of the image stay clear.
            setColorFilter(getResources().getColor(R.color.alpha_black), PorterDuff.Mode.SRC_ATOP);

        } else {
            clearColorFilter();
        }
        super.dispatchSetPressed(pressed);
    }



}
