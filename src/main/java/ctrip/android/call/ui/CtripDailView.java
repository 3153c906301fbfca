/*
 * A floating overlay widget shown during a VoIP call. Both constructors build overlay
 * WindowManager.LayoutParams and inflate the layout into the view itself. Attaching to a window
 * starts two loops on the shared handler: an alpha pulse driven by fadeIn and fadeInHandler, and a
 * 500-delay poll (updateTask) that reads VoIPSipManager's call status. The poll either refreshes
 * the time text or asks the manager to remove the view. Detaching nulls the handler, which every
 * posting path checks, so both loops stop. Touches drag the window vertically, and a
 * near-stationary release counts as a click on the stored listener.
 */
package ctrip.android.call.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.CtripIconFont;
import ctrip.android.call.R;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPSipManager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 通话悬浮View
 */
public class CtripDailView extends RelativeLayout {

    private WindowManager windowManager;
    /**
     * Replaced in onAttachedToWindow and set to null in onDetachedFromWindow. Null means the view
     * is detached, and every method that posts checks for it first.
     */
    private Handler handler = new Handler();
    private float touchStartY;
    private float touchStartX;
    /**
     * Stored by the overridden setOnClickListener instead of View's own click machinery. It is
     * invoked on a tap and when the poll sees FINISHED.
     */
    private OnClickListener clickListener;

    private WindowManager.LayoutParams layoutParams;
    // 呼叫中的时间显示
    private TextView timeText;
    private boolean showing = false;
    /**
     * The window position captured on ACTION_DOWN. Drag moves are added to it, not to the current
     * position.
     */
    private float windowStartY;
    private float windowStartX;
    /**
     * Shared instance that getFloatView creates lazily. It is public and static, so other classes
     * can read or replace it directly.
     */
    public static CtripDailView floatView;
    private long fadeStartTime;


    public CtripDailView(Context context) {
        super(context);
        // Uses the application context's WindowManager, the same service that later calls to
        // updateViewLayout go through.
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        setUpWindowParams();
    }

    /**
     * 获取悬浮View单例
     *
     * @return
     */
    public static CtripDailView getFloatView() {
        // Created on first use from the application context, so the instance is not tied to any
        // activity. Later calls return the same view.
        if (floatView == null) {
            floatView = new CtripDailView(CtripBaseApplication.getInstance().getApplicationContext());
        }
        return floatView;
    }

    public CtripDailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        setUpWindowParams();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setUpWindowParams() {
        // The window type depends on API level: 26 and later use TYPE_APPLICATION_OVERLAY, 19 to
        // 25 use TYPE_TOAST, and earlier versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // A format with an alpha channel lets the fade's changes to params.alpha show as
        // translucency.
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL passes touches outside this small window to the windows behind it.
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus from the app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT|TOP gravity, x is measured inward from the right edge and y downward from the
        // top.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        Rect outRect = new Rect();
        getWindowVisibleDisplayFrame(outRect);

        layoutParams.x = DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 10.0F);
        // Places the view 140 dip above the bottom of the visible frame. For example, with a frame
        // bottom of 1920 px and a density of 3, y is 1920 − 420 = 1500.
        layoutParams.y = outRect.bottom - DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 140.0F);

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // Passing this as the root inflates the layout into this RelativeLayout. The findViewById
        // calls below therefore search the view's own children.
        View rootView = View.inflate(getContext(), R.layout.view_floating_dail_back, this);
        // 时间
        timeText = (TextView) rootView.findViewById(1443364943);
        TextView iconView = (TextView) rootView.findViewById(R.id.ico_float);
        iconView.setTypeface(CtripIconFont.instance().findTypeFace(this.getContext(), 2131099673));
        iconView.setText("\ue271");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (this.timeText != null) {
            this.timeText.setText("");
        }
        // A new handler is needed because detaching set the field to null. Without it, fadeIn and
        // scheduleTimeUpdate would do nothing after a reattach.
        handler = new Handler();
        fadeIn();
        scheduleTimeUpdate();
        showing = true;
    }

    @Override
    protected void onDetachedFromWindow() { // 被移除是执行
        super.onDetachedFromWindow();
        // Only the poll is cancelled here. Pending fade runnables still run once, but they stop
        // because fadeInHandler checks the now-null handler.
        handler.removeCallbacks(updateTask);
        handler = null;
        showing = false;
    }

    public boolean isShowing() {
        return this.showing;
    }

    private Runnable updateTask = new Runnable() {
        public void run() {
            // While a call is active, the view stays only in the TALKING state. When no call is
            // active, the status checks below decide.
            if (VoIPSipManager.getInstance().isCallActive() && VoIPSipManager.getCallStatus() != VoIPCallStatus.CallStatus.TALKING) {
                VoIPSipManager.getInstance().removeDialView();
            } else {
                if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.COMMING) {
                    VoIPSipManager.getInstance().removeDialView();
                } else if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.FINISHED) {
                    VoIPSipManager.getInstance().removeDialView();
                    if (clickListener != null) {
                        // 点击事件处理后
                        clickListener.onClick(CtripDailView.this);
                    }
                } else if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.FINISHED) {
                    VoIPSipManager.getInstance().removeDialView();
                    if (clickListener != null) {
                        // 点击事件处理后
                        clickListener.onClick(CtripDailView.this);
                    }
                } else {
                    if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                        // The value from getTimeoutRemaining is turned into display text by
                        // StringUtil.getTalkTime.
                        int time = VoIPSipManager.getInstance().getTimeoutRemaining();
                        timeText.setText(StringUtil.getTalkTime(time));
                    } else {
                        timeText.setText("拨打中...");
                    }

                    // The poll reschedules itself only from this branch. Every branch that removes
                    // the view ends the loop.
                    scheduleTimeUpdate();
                }
            }
        }
    };

    private void scheduleTimeUpdate() {
        // Does nothing once the view is detached, because the handler is null then.
        if (handler != null)
            handler.postDelayed(updateTask, 500);
    }

    /**
     * Records the start of a new pulse cycle and runs its first step after a delay of 100.
     */
    public void fadeIn() {
        if (handler != null) {
            this.fadeStartTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                public void run() {
                    fadeInHandler(CtripDailView.this, layoutParams, fadeStartTime);
                }
            }, 100);
        }
    }

    /**
     * Alpha rises from 0.6 to 1.0 over the first 1000 ms of elapsed time, then falls back toward
     * 0.6 by 2000 ms. For example, both 500 ms and 1500 ms give 0.8. Steps repeat every 100 until
     * elapsed passes 2000, at which point fadeIn starts a fresh cycle. The view therefore pulses
     * for as long as it is attached.
     */
    public void fadeInHandler(final View view, final WindowManager.LayoutParams params, final long startTime) {
        try {
            if (handler != null) {
                long currentTime = System.currentTimeMillis();

                if (currentTime - startTime < 1000) {
                    params.alpha = Math.abs(0.6F + (float) (currentTime - startTime) / 1000.0F * 0.4F);
                } else {
                    params.alpha = Math.abs(1.0F - (float) (currentTime - startTime - 1000) / 1000.0F * 0.4F);
                }

                // If this throws, the empty catch swallows the exception. Because the repost comes
                // after this call, the pulse then stops.
                windowManager.updateViewLayout(view, params);
                if (currentTime - startTime <= 2000) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            fadeInHandler(view, params, startTime);
                        }
                    }, 100);
                } else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            fadeIn();
                        }
                    }, 100);
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * The straight-line distance from the ACTION_DOWN point at the last move, not the total path
     * length. A drag that returns near its start therefore still counts as a tap.
     */
    private int moveDistance = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX;
        float rawY;
        float deltaX;
        float deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = event.getRawX();
                this.touchStartY = event.getRawY();
                this.windowStartX = this.layoutParams.x;
                this.windowStartY = this.layoutParams.y;
                this.moveDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                deltaX = rawX - this.touchStartX;
                deltaY = rawY - this.touchStartY;
                // Euclidean distance between the touch start and the current point. For example, a
                // move of 3 px across and 4 px down gives 5.
                this.moveDistance = (int) Math.sqrt(Math.pow(Math.abs(deltaX), 2.0D) + Math.pow(Math.abs(deltaY), 2.0D));
                // Only y follows the finger, so a horizontal drag does not move the window.
                // Because gravity is TOP, moving the finger down increases y.
                this.layoutParams.y = (int) (deltaY + windowStartY);
                this.windowManager.updateViewLayout(this, this.layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // A release within 3 dip of the start counts as a click. The listener is called
                // without a null check, so it must be set before the user can tap.
                if (this.moveDistance < DeviceInfoUtil.getPixelFromDip(3.0F)) {
                    this.clickListener.onClick(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.moveDistance = 0;
                break;
            default:
                break;
        }
        // Returning true consumes every touch event, so the child views never receive them.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Only stores the listener and does not call super, so View's built-in click dispatch is
        // not used.
        this.clickListener = listener;
    }

    /**
     * 用图片代替字体图标
     */
    public void setImageResource(int resId) {
        // Clears the icon-font glyph set in setUpWindowParams so that only the background drawable
        // shows.
        TextView iconView = (TextView) findViewById(R.id.ico_float);
        iconView.setText("");
        iconView.setBackgroundResource(resId);
    }

    public WindowManager.LayoutParams getWindowManagerParams() {
        // Returns the live params object. Changes to it take effect on the next updateViewLayout
        // call.
        return this.layoutParams;
    }
}
