// Stand-in for the host app's round image view: the image is clipped to the largest centred circle.
package ctrip.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CtripCircleImageView extends ImageView {
    private final Path clip = new Path();

    public CtripCircleImageView(Context context) {
        super(context);
    }

    public CtripCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtripCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
