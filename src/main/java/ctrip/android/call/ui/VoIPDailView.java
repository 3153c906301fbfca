/*
 * Shows a floating call badge in its own overlay window that tracks the VoIP call and can be
 * dragged up and down or tapped. One shared instance is kept in the static floatView. The
 * constructors build the window params and inflate the content, and getWindowManagerParams exposes
 * those params. While attached, a Handler polls the call engine every 500 ms to show the talk time
 * or a dialing label. It removes the shared view once the call finishes, is hung up remotely or a
 * COMMING status appears. Taps and the finished state both go to the one stored click listener.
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

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.basebusiness.iconfont.CtripIconFont;
import ctrip.android.call.voip.VoIPCallStatus.CallStatus;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

public class VoIPDailView extends RelativeLayout {
    private Handler handler = new Handler();

    /**
     * These hold the window x and y at ACTION_DOWN, the base that drag deltas are added to.
     */
    private float viewStartX;
    private float viewStartY;

    private float touchStartRawX;
    private float touchStartRawY;
    private TextView statusText;


    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private boolean showing;
    /**
     * This listener receives both real taps and the call-finished notification, because
     * setOnClickListener stores it here instead of in View.
     */
    private OnClickListener clickListener;
    /**
     * The shared instance is created lazily by getFloatView, and removeDialViewIfNeed always
     * targets it.
     */
    public static VoIPDailView floatView;

    public VoIPDailView(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        setUpWindowParams();
    }

    public VoIPDailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        setUpWindowParams();
    }

    /**
     * Creates the instance with the application context on first use and returns that same
     * instance on later calls.
     */
    public static VoIPDailView getFloatView() {
        if (floatView == null) {
            floatView = new VoIPDailView(CtripBaseApplication.getInstance().getApplicationContext());
        }
        return floatView;
    }

    /**
     * Targets the shared floatView, creating it first if it is null, rather than whichever
     * instance calls it. Any exception from the lookup or the removal is only logged.
     */
    public static void removeDialViewIfNeed() {
        try {
            LogUtil.d("CtripDailView", "remove dialview if need");
            WindowManager windowManager = (WindowManager) CtripBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(VoIPDailView.getFloatView());
        } catch (Exception e) {
            LogUtil.d("CtripDailView", "error when remove dialview:" + e.getMessage());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * API 19 to 24 uses TYPE_TOAST, API 26 and later use TYPE_APPLICATION_OVERLAY and other levels
     * use TYPE_PHONE. NOT_TOUCH_MODAL lets touches
     * outside the view reach windows below, and NOT_FOCUSABLE leaves key input with the app
     * behind. Because gravity is TOP|RIGHT, x is measured from the right edge.
     */
    public void setUpWindowParams() {
        if (Build.VERSION.SDK_INT >= 26) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 25) {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 19) {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        Rect outRect = new Rect();
        getWindowVisibleDisplayFrame(outRect);
        // For example, at density 3 the 10 dp margin is 30 px, and with a frame bottom of 1920 px
        // the 140 dp offset is 420 px, which gives y = 1500 from the top.
        windowParams.x = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 10.0F);
        windowParams.y = outRect.bottom - DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 140.0F);
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Passing this as the root makes the inflated layout children of this view, so the
        // returned view is this view itself.
        View rootView = View.inflate(getContext(), R.layout.call_voip_dail_view, this);

        statusText = (TextView) rootView.findViewById(R.id.voip_phone_status);
        TextView accountPicView = (TextView) rootView.findViewById(R.id.voip_phone);
        accountPicView.setTypeface(CtripIconFont.instance().findTypeFace(getContext(), R.raw.iconfont_ctrip_base));
        accountPicView.setText("\ue271");

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (statusText != null) {
            // The text is cleared so that an old time or label is not shown before the first poll
            // 500 ms later.
            statusText.setText("");
        }
        handler = new Handler();
        scheduleUpdate();
        showing = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending poll and nulling the handler together stop the loop, because
        // scheduleUpdate posts nothing while the handler is null.
        handler.removeCallbacks(updateRunnable);
        handler = null;
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    private void scheduleUpdate() {
        if (handler != null) {
            handler.postDelayed(updateRunnable, 500);
        }
    }

    /**
     * Each run polls once and reschedules only in the final else branch. Every branch that removes
     * the view skips rescheduling, so polling ends with the removal.
     */
    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            // A remote hang-up closes the badge only while the call is not talking; during TALKING
            // the badge keeps counting time.
            if (VoIPCallEngine.getInstance().isRemoteHangup() && VoIPCallEngine.getCallStatus() != CallStatus.TALKING) {
                removeDialViewIfNeed();
            } else if (VoIPCallEngine.getCallStatus() == CallStatus.COMMING) {
                removeDialViewIfNeed();
            } else if (VoIPCallEngine.getCallStatus() == CallStatus.FINISHED) {
                // On FINISHED the listener is called with this view as though it were tapped, so
                // the same handler reacts to the call ending.
                removeDialViewIfNeed();
                if (clickListener != null) {
                    clickListener.onClick(VoIPDailView.this);
                }
            } else if(VoIPCallEngine.getCallStatus() == CallStatus.FINISHED){
                removeDialViewIfNeed();
                if (clickListener != null) {
                    clickListener.onClick(VoIPDailView.this);
                }
            }
            else {
                if (VoIPCallEngine.getCallStatus() == CallStatus.TALKING) {//调通

                    int time = VoIPCallEngine.getInstance().getCallTimerCount();
                    statusText.setText(StringUtil.getTalkTime(time));
                } else {
                    statusText.setText("拨打中...");
                }
                scheduleUpdate();
            }

        }
    };

    private int touchOffset = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX;
        float moveY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                viewStartX = windowParams.x;
                viewStartY = windowParams.y;
                touchOffset = 0;
                LogUtil.d("CtripDailView", "onTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getRawY() - touchStartRawY;
                moveX = event.getRawX() - touchStartRawX;
                // This is the straight-line distance from the start point: moving 3 px right and 4
                // px down gives 5. It reflects only the latest position, so a drag that comes back
                // near its start still counts as a tap.
                touchOffset = (int)Math.sqrt(Math.pow(Math.abs(moveY), 2) + Math.pow(Math.abs(moveX), 2));
                // only vertical dragging is applied
                windowParams.y = (int)(moveY + viewStartY);
                windowManager.updateViewLayout(this, windowParams);
                LogUtil.d("CtripDailView", "onTouchEvent ACTION_MOVE-- offset" + touchOffset);
                break;
            case MotionEvent.ACTION_UP:

                LogUtil.d("CtripDailView", "onTouchEvent ACTION_UP mClickListener==null?=" + (clickListener == null ? "true" : "false"));
                LogUtil.d("CtripDailView", "ACTION_UP offset=" + touchOffset +"getPixelFromDip(3)=" + DeviceInfoUtil.getPixelFromDip(3.0F));
                // The tap threshold is 3 dp in pixels, for example 6 px at density 2, so the 5 px
                // offset above counts as a tap.
                if (touchOffset < DeviceInfoUtil.getPixelFromDip(3.0F)) {
                    if(clickListener != null){
                        clickListener.onClick(this);
                        LogUtil.d("CtripDailView", "onTouchEvent ACTION_UP mClickListener.onClick");
                    }

                }
                LogUtil.d("CtripDailView", "onTouchEvent ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOffset = 0;
                break;
            default:
                break;

        }
        // Consuming every event, DOWN included, is what makes MOVE and UP reach this method at
        // all.
        return true;
    }

    /**
     * This keeps the listener out of View, so View never dispatches a click itself; onTouchEvent
     * and updateRunnable call the listener directly.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public android.view.WindowManager.LayoutParams getWindowManagerParams() {
        return windowParams;
    }
}
