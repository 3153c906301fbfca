/*
 * Keeps one call float view inside an activity's content FrameLayout and refreshes its status text
 * from CallManager every 500 ms on the main thread. The container is held weakly and may be set
 * before or after show(): attachToContainer moves an existing view into it, while show() adds the
 * view only if a container is already known. statusUpdater reads the shared floatView field and
 * re-posts itself while the call is live. On FINISHED it calls dismiss() and fires the view's
 * click listener, and dismiss() clears floatView, which ends the loop.
 */
package ctrip.voip.uikit.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.plugin.CallManager;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallStatus;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.ScreenUtil;
import ctrip.voip.uikit.thread.TextFormatUtil;

import java.lang.ref.WeakReference;

public class FloatViewManager {

    private static volatile FloatViewManager instance;

    private VoIPDialingFloatView floatView;
    /**
     * Weak so a remembered container does not keep its activity alive; getContainer() yields null
     * once the container is collected or if it was never set.
     */
    private WeakReference<FrameLayout> containerRef;
    private Handler handler;

    public FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Associate with an Activity
     */
    public void attachToActivity(Activity activity) {
        FrameLayout frameLayout = findContentView(activity);
        attachToContainer(frameLayout);
    }

    /**
     * Associate with a container, moving the float view into it if it exists
     */
    public void attachToContainer(FrameLayout frameLayout) {
        // Without a view to move, only the container is remembered for a later show(); a null
        // frame leaves getContainer() returning null.
        if (frameLayout == null || floatView == null) {
            containerRef = new WeakReference<>(frameLayout);
            return;
        }

        if (floatView.getParent() == frameLayout) {
            return;
        }

        if (getContainer() != null && floatView.getParent() == getContainer()) {
            getContainer().removeView(floatView);
        }

        // A view takes only one parent, so it leaves its old one first. This addView uses the
        // container's default layout params, not the bottom-right ones from addToContainer.
        ViewParent parent = floatView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(floatView);
        }
        containerRef = new WeakReference<>(frameLayout);
        frameLayout.addView(floatView);
    }

    /**
     * Remove from Activity
     */
    public void detachFromActivity(Activity activity) {
        FrameLayout frameLayout = findContentView(activity);
        detachFromContainer(frameLayout);
    }

    /**
     * Remove from the container
     */
    public void detachFromContainer(FrameLayout frameLayout) {
        // Removal needs the view attached to a window. The remembered container is forgotten only
        // when it is the one passed, so detaching some other activity keeps the current target.
        if (floatView != null && frameLayout != null && ViewCompat.isAttachedToWindow(floatView)) {
            frameLayout.removeView(floatView);
        }

        if (getContainer() == frameLayout) {
            containerRef = null;
        }
    }

    /**
     * Show
     */
    public void show(VoIPDialingFloatView floatView) {
        showFloatView(floatView);
    }

    /**
     * Dismiss
     */
    public void dismiss() {
        // Posted, not run inline, so floatView is still set when the caller continues;
        // statusUpdater relies on this to read the click listener right after calling dismiss().
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (floatView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(floatView) && getContainer() != null) {
                    getContainer().removeView(floatView);
                }
                floatView = null;
            }
        });
    }


    /**
     * Find the Content View of the Activity
     */
    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        // A missing window, or a content view that is not a FrameLayout, lands in the catch and
        // yields null.
        try {
            View decorView = activity.getWindow().getDecorView();
            FrameLayout frameLayout = decorView.findViewById(android.R.id.content);
            return frameLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Show the float view and start the status updates
     */
    private void showFloatView(VoIPDialingFloatView floatView) {
        synchronized (this) {
            if (floatView == null) {
                return;
            }
            // Replaces any earlier view. With no known container, addToContainer does nothing, and
            // the view shows only after attachToContainer.
            this.floatView = floatView;
            addToContainer(floatView);
            handler = new Handler(Looper.getMainLooper());
            this.floatView.updateStatusText("");
            scheduleUpdate();
        }
    }

    private void scheduleUpdate() {
        if (handler != null) {
            handler.postDelayed(statusUpdater, 500);
        }
    }

    private void addToContainer(View view) {
        if (getContainer() == null || view == null) {
            return;
        }
        // -2 is WRAP_CONTENT for both sides; the view sits at the bottom-right corner, 10 dp from
        // the right edge and 140 dp above the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = ScreenUtil.dpToPx(PluginContext.appContext.getResources().getDisplayMetrics(), 10);
        params.bottomMargin = ScreenUtil.dpToPx(PluginContext.appContext.getResources().getDisplayMetrics(), 140);

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        getContainer().addView(view, params);
    }

    private FrameLayout getContainer() {
        if (containerRef == null) {
            return null;
        }
        return containerRef.get();
    }


    // Refreshes the status text every 500 ms until the call has finished
    private Runnable statusUpdater = new Runnable() {
        @Override
        public void run() {
            if (floatView == null) {
                return;
            }
            // FINISHED ends the loop with no reschedule. floatView is still non-null below because
            // dismiss() only posted its work.
            if (CallManager.getCallStatus() == CallStatus.FINISHED) {
                dismiss();
                if (floatView.getClickListener() != null) {
                    floatView.getClickListener().onClick(floatView);
                }
            } else {
                // While floating and COMMING, the view shows the connecting text. A talking call
                // shows CallTimer seconds formatted by TextFormatUtil, and any other live status
                // shows the calling text. Each branch re-posts the runnable for the next 500 ms.
                if ((CallManager.getInstance().getFloating())
                        && (CallManager.getCallStatus() == CallStatus.COMMING)) {
                    floatView.updateStatusText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_label_connecting, PluginContext.appContext.getString(R.h.uikit_try_connecting)));
                    scheduleUpdate();
                } else {
                    if (CallManager.getCallStatus() == CallStatus.TALKING) {
                        int second = CallManager.getInstance().getDuration();
                        floatView.updateStatusText(TextFormatUtil.formatDuration(second));
                    } else {
                        floatView.updateStatusText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_label_calling, PluginContext.appContext.getString(R.h.uikit_try_calling)));
                    }
                    scheduleUpdate();
                }
            }
        }
    };
}
