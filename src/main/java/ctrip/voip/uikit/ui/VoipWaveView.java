/*
 * Draws three animated horizontal waves on the same centre line, in white at decreasing opacity. A
 * repeating linear ValueAnimator sweeps waveOffset1 from 0 to the view width. Its update listener
 * derives the other two offsets, each lagging 90 px behind the one before, and invalidates so that
 * onDraw rebuilds the three paths. measureWidth keeps the animator range equal to the measured
 * width, and attaching to or detaching from the window starts or cancels the animation.
 */
package ctrip.voip.uikit.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

public class VoipWaveView extends View {
    private Paint wavePaint1;
    private Paint wavePaint2;
    private Paint wavePaint3;
    private Path wavePath1;
    private Path wavePath2;
    private Path wavePath3;
    private int viewWidth;
    private int viewHeight;
    /**
     * Amplitude in px of each hump above and below the centre line.
     */
    private int waveHeight = 44;
    private int waveOffset1 = 0;
    /**
     * These start at -90 and -180 until the first animator update; from then on the update
     * listener keeps them within 0 to viewWidth.
     */
    private int waveOffset2 = waveOffset1 - 90;
    private int waveOffset3 = waveOffset2 - 90;
    /**
     * Duration factor: the animator starts at 60 * 20 = 1200 ms per sweep. setWaveSpeed later
     * stores the raw duration here.
     */
    private int waveDuration = 60;
    private ValueAnimator waveAnimator;
    /**
     * The three colors are the same white with alpha decreasing from the first wave to the third.
     */
    private int color1 = 0xA5FFFFFF;
    private int color2 = 0x66FFFFFF;
    private int color3 = 0x33FFFFFF;


    public VoipWaveView(Context context) {
        super(context);
        this.initPaints(context);
    }

    public VoipWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaints(context);
    }

    public VoipWaveView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initPaints(context);
    }

    private void initPaints(Context context) {
        if (context == null) {
            return;
        }

        wavePaint1 = new Paint();
        wavePaint1.setColor(color1);
        wavePaint1.setStyle(Paint.Style.STROKE);
        wavePaint1.setAntiAlias(true);
        wavePaint1.setStrokeWidth(2.0f);

        wavePaint2 = new Paint();
        wavePaint2.setColor(color2);
        wavePaint2.setStyle(Paint.Style.STROKE);
        wavePaint2.setAntiAlias(true);
        wavePaint2.setStrokeWidth(2.0f);

        wavePaint3 = new Paint();
        wavePaint3.setColor(color3);
        wavePaint3.setStyle(Paint.Style.STROKE);
        wavePaint3.setAntiAlias(true);
        wavePaint3.setStrokeWidth(2.0f);

        wavePath1 = new Path();
        wavePath2 = new Path();
        wavePath3 = new Path();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Screen width is used until onMeasure sets the real width. The animator range is reset to
        // 0 to the measured width after measuring.
        viewWidth = display.getWidth();

        waveAnimator = new ValueAnimator();
        waveAnimator.setFloatValues(0, viewWidth);
        //开启动画时长
        waveAnimator.setDuration(waveDuration * 20);
        //开启动画重复次数
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //开启运动差值器为线性
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example with width 1080 and animated value 50: offset1 = 50, offset2 = -40 +
                // 1080 = 1040, and offset3 = 950. Wrapping by one width looks continuous because
                // onDraw also draws each wave one width to the left.
                waveOffset1 = (int) (float) animation.getAnimatedValue();
                waveOffset2 = waveOffset1 - 90;
                if (waveOffset2 < 0) {
                    waveOffset2 += viewWidth;
                }
                waveOffset3 = waveOffset2 - 90;
                if (waveOffset3 < 0) {
                    waveOffset3 += viewWidth;
                }
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator after a detach has cancelled it; the check avoids restarting the
        // one already started in initPaints.
        if (!waveAnimator.isStarted()) {
            waveAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        waveAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * UNSPECIFIED mode falls back to 500 px. The result also resets the animator range, so one
     * full sweep moves the waves by exactly one width.
     */
    private int measureWidth(int widthSize) {
        int mode = MeasureSpec.getMode(widthSize);
        int size = MeasureSpec.getSize(widthSize);

        int result = 500;
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            result = size;
        }

        viewWidth = result;
        waveAnimator.setFloatValues(0, viewWidth);
        return result;
    }

    /**
     * UNSPECIFIED mode falls back to 50 px; the centre line is drawn at half of this height.
     */
    private int measureHeight(int heightSize) {
        int mode = MeasureSpec.getMode(heightSize);
        int size = MeasureSpec.getSize(heightSize);

        int result = 50;
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            result = size;
        }

        viewHeight = result;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each wave is two quadratic curves, an upward hump over the first half-width and a
        // downward hump over the second, forming one period of length viewWidth that starts at the
        // offset. The same period is repeated one width to the left, so the view is covered at any
        // offset. Integer division matters: a width of 1080 puts the control points at 270 and 810
        // and the midpoint at 540.
        wavePath1.reset();
        wavePath2.reset();
        wavePath3.reset();
        int middle = viewHeight / 2;

        wavePath1.moveTo(waveOffset1, middle);
        wavePath1.quadTo(viewWidth / 4 + waveOffset1, middle - waveHeight, viewWidth / 2 + waveOffset1, middle);
        // Each hump starts its own subpath with moveTo, sharing its endpoint with the previous
        // hump.
        wavePath1.moveTo(viewWidth / 2 + waveOffset1, middle);
        wavePath1.quadTo(viewWidth / 4 * 3 + waveOffset1, middle + waveHeight, viewWidth + waveOffset1, middle);
        wavePath1.moveTo(waveOffset1 - viewWidth, middle);
        wavePath1.quadTo(viewWidth / 4 + waveOffset1 - viewWidth, middle - waveHeight, viewWidth / 2 + waveOffset1 - viewWidth, middle);
        wavePath1.moveTo(viewWidth / 2 + waveOffset1 - viewWidth, middle);
        wavePath1.quadTo(viewWidth / 4 * 3 + waveOffset1 - viewWidth, middle + waveHeight, viewWidth + waveOffset1 - viewWidth, middle);

        wavePath2.moveTo(waveOffset2, middle);
        wavePath2.quadTo(viewWidth / 4 + waveOffset2, middle - waveHeight, viewWidth / 2 + waveOffset2, middle);
        wavePath2.moveTo(viewWidth / 2 + waveOffset2, middle);
        wavePath2.quadTo(viewWidth / 4 * 3 + waveOffset2, middle + waveHeight, viewWidth + waveOffset2, middle);
        wavePath2.moveTo(waveOffset2 - viewWidth, middle);
        wavePath2.quadTo(viewWidth / 4 + waveOffset2 - viewWidth, middle - waveHeight, viewWidth / 2 + waveOffset2 - viewWidth, middle);
        wavePath2.moveTo(viewWidth / 2 + waveOffset2 - viewWidth, middle);
        wavePath2.quadTo(viewWidth / 4 * 3 + waveOffset2 - viewWidth, middle + waveHeight, viewWidth + waveOffset2 - viewWidth, middle);

        wavePath3.moveTo(waveOffset3, middle);
        wavePath3.quadTo(viewWidth / 4 + waveOffset3, middle - waveHeight, viewWidth / 2 + waveOffset3, middle);
        wavePath3.moveTo(viewWidth / 2 + waveOffset3, middle);
        wavePath3.quadTo(viewWidth / 4 * 3 + waveOffset3, middle + waveHeight, viewWidth + waveOffset3, middle);
        wavePath3.moveTo(waveOffset3 - viewWidth, middle);
        wavePath3.quadTo(viewWidth / 4 + waveOffset3 - viewWidth, middle - waveHeight, viewWidth / 2 + waveOffset3 - viewWidth, middle);
        wavePath3.moveTo(viewWidth / 2 + waveOffset3 - viewWidth, middle);
        wavePath3.quadTo(viewWidth / 4 * 3 + waveOffset3 - viewWidth, middle + waveHeight, viewWidth + waveOffset3 - viewWidth, middle);

        canvas.drawPath(wavePath1, wavePaint1);
        canvas.drawPath(wavePath2, wavePaint2);
        canvas.drawPath(wavePath3, wavePaint3);
    }

    /**
     * Takes effect on the next redraw, which the running animator triggers on each update.
     */
    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
    }

    public int getWaveHeight() {
        return this.waveHeight;
    }

    /**
     * Duration = 2000 - speed * 20 ms, so speed 50 gives 1000 ms and speed 0 gives 2000 ms. Above
     * 100 the duration is negative, which ValueAnimator.setDuration rejects with
     * IllegalArgumentException.
     */
    public void setWaveSpeed(int waveSpeed) {
        this.waveDuration = 2000 - waveSpeed * 20;
        waveAnimator.setDuration(waveDuration);
    }

    /**
     * Returns the stored duration in ms, not the speed value that was passed to setWaveSpeed.
     */
    public int getWaveSpeed() {
        return this.waveDuration;
    }
}
