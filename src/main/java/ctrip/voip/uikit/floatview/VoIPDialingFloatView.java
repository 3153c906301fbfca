/*
 * A draggable call bubble that inflates its layout, shows a status text set from outside, and
 * turns touches into drags or clicks. getFloatView keeps one shared instance built on the
 * application context, so the same view can move between activities. onTouchEvent consumes every
 * event itself. The listener stored by setOnClickListener fires only when a touch ends less than 3
 * dp from where it went down.
 */
package ctrip.voip.uikit.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.thread.ScreenUtil;
import ctrip.voip.uikit.thread.VoipConfig;

public class VoIPDialingFloatView extends RelativeLayout {
    private static VoIPDialingFloatView instance = null;
    private TextView statusText;
    private ImageView backgroundImage;
    private ImageView answerIcon;
    /**
     * Field initializers run after super(context), so getContext() is already set here.
     */
    private Context appContext = getContext().getApplicationContext();
    /**
     * Translation at the end of the last drag; each move adds its offset from the down point to
     * these values.
     */
    float startTranslationX, startTranslationY;
    private float downRawX;
    private float downRawY;
    private int moveDistance;


    public VoIPDialingFloatView(Context context) {
        super(context);
        initView();
    }

    public VoIPDialingFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Created once; later calls ignore their context and return the same view.
     */
    public static VoIPDialingFloatView getFloatView(Context context) {
        if (instance == null) {
            instance = new VoIPDialingFloatView(context.getApplicationContext());
        }
        return instance;
    }

    private void initView() {
        View root = View.inflate(getContext(), R.f.uikit_dialing_float_view, this);
        statusText = root.findViewById(R.e.tv_float_view_call_status);
        backgroundImage = root.findViewById(R.e.im_dialing_float_view);
        answerIcon = root.findViewById(R.e.im_dialing_float_view_answer_icon);
        updateBackground();
    }

    /**
     * Picks one of two background and answer-icon sets depending on VoipConfig.isLogEnabled().
     */
    private void updateBackground() {
        if (VoipConfig.isLogEnabled()) {
            backgroundImage.setBackground(appContext.getResources().getDrawable(R.d.uikit_trip_voip_float_view_background));
            answerIcon.setImageResource(R.d.uikit_trip_voip_float_button_answer);
        } else {
            backgroundImage.setBackground(appContext.getResources().getDrawable(R.d.uikit_ctrip_voip_float_view_background));
            answerIcon.setImageResource(R.d.uikit_ctrip_voip_float_button_answer);
        }
    }


    public void updateStatusText(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    private View.OnClickListener clickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetY = event.getRawY() - downRawY;
                float offsetX = event.getRawX() - downRawX;
                // Straight-line distance from the down point; for example, offsets of 3 and 4 px
                // give 5 px. Only the latest move counts, so a drag that returns near its start
                // still ends as a click.
                moveDistance = (int) Math.sqrt(Math.pow(Math.abs(offsetY), 2) + Math.pow(Math.abs(offsetX), 2));
                int bottomDp = 38;
                int bottompx = ScreenUtil.dpToPx(PluginContext.appContext.getResources().getDisplayMetrics(), bottomDp);
                // Each axis follows the finger only while the finger stays 38 dp inside the screen
                // edges, and below the status bar for Y. Outside that band, that axis stops moving
                // while the other axis may still follow.
                if ((ScreenUtil.getStatusBarHeight(PluginContext.appContext)
                        + bottompx < event.getRawY())
                        && (event.getRawY() < (ScreenUtil.getScreenHeight(PluginContext.appContext)
                        - bottompx))) {
                    this.setTranslationY(startTranslationY + offsetY);
                }
                if (bottompx < event.getRawX()
                        && (event.getRawX() < (ScreenUtil.getScreenWidth(PluginContext.appContext)
                        - bottompx))) {
                    this.setTranslationX(startTranslationX + offsetX);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Saving the final translation lets the next drag continue from here instead of
                // jumping back.
                this.startTranslationX = this.getTranslationX();
                this.startTranslationY = this.getTranslationY();
                float dp = 3;
                int px = ScreenUtil.dpToPx(this.getResources().getDisplayMetrics(), dp);
                if (moveDistance < px) {
                    if (clickListener != null) {
                        clickListener.onClick(VoIPDialingFloatView.this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveDistance = 0;
                break;
        }
        // Always consumed, so the parent never sees these touches and View's own click handling
        // never runs.
        return true;
    }

    /**
     * Only stores the listener; it is invoked from onTouchEvent and read by FloatViewManager when
     * the call finishes.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

}
