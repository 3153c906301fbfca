/*
 * The circle path is rebuilt in onSizeChanged and applied in draw around the whole super.draw
 * call. That way the background, the image and any foreground are all clipped.
 */
package ctrip.voip.uikit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: an ImageView whose background and image are clipped to the largest circle that
 * fits the view.
 */
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without reset, each resize would add another circle to the path.
        clipPath.reset();
        // The circle is centered, with a radius of half the shorter side. A 120×80 view gets
        // radius 40 at (60, 40), which leaves strips of 20 px on the left and right unpainted.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the parent's canvas
        // is not cut.
        canvas.restoreToCount(saveCount);
    }
}
