/*
 * Runs a permission request in a fixed order. It returns early on a missing callback or bad input,
 * answers at once when everything is already granted, moves to the UI thread if needed, and can
 * wrap the callback in SettingDialogCallback. It then reuses or adds the single tagged fragment.
 * Results come back through onPermissionResult, which defaults to onResult. When the settings
 * dialog was asked for, the wrapper holds back onResult until the dialog's buttons are answered,
 * but only if some permission was forever denied.
 */
package ctrip.voip.callkit.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.voip.callkit.R;
import ctrip.voip.uikit.thread.LocalizedStrings;

/**
 * Requests runtime permissions through a headless fragment added to the activity:
 * PermissionInnerSupportFragment on a FragmentActivity, PermissionInnerFragment otherwise. The
 * fragment hands the per-permission results back to the callback. Permissions that are all
 * granted already are answered at once, without a request.
 */
public class PermissionHelper {
    /**
     * Package-private, so only classes in this package can read this request code.
     */
    static final int REQUEST_CODE_PERMISSIONS = 1992;
    /**
     * Tag used to find and reuse one headless fragment per activity, so repeated requests do not
     * pile up fragments.
     */
    private static final String FRAGMENT_TAG = "ctrip.voip.callkit.plugin.PermissionHelper";

    /**
     * @param showSettingDialog when a permission is denied for good ("don't ask again"), first
     *                          offer the go-to-settings dialog, then pass the results on
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final boolean showSettingDialog, final PermissionCallback callback) {
        // With no callback, no one could receive the answer, so nothing is requested.
        if (callback == null) {
            return;
        }
        // permissions may be null here and is passed back as given, along with null results.
        if (activity == null || permissions == null || permissions.length == 0) {
            callback.onFailed("activity and permissions are required", permissions, null);
            return;
        }
        // This check runs before the thread hop, so the callback runs on the caller's thread. For
        // example, two granted permissions yield two GRANTED results with foreverDenied false,
        // with no fragment and no settings dialog.
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            PermissionResult[] results = new PermissionResult[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = new PermissionResult(PackageManager.PERMISSION_GRANTED, false);
            }
            callback.onResult(permissions, results);
            return;
        }
        // The fragment work runs on the activity's UI thread, whichever thread asks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted runnable calls this method again, so all the checks rerun on the UI
            // thread. A permission granted in the meantime then takes the short-circuit.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestPermissions(activity, permissions, showSettingDialog, callback);
                }
            });
            return;
        }
        // Only the fragment receives resultCallback. The catch below reports to the raw callback,
        // so failures never show the settings dialog.
        PermissionCallback resultCallback = showSettingDialog ? new SettingDialogCallback(activity, callback) : callback;
        try {
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                // Anything else stored under this tag makes the cast throw ClassCastException,
                // which the catch turns into onFailed.
                PermissionInnerSupportFragment fragment = (PermissionInnerSupportFragment) manager.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new PermissionInnerSupportFragment();
                    // commitNowAllowingStateLoss attaches the fragment synchronously, so
                    // requestPermissions below runs on an attached fragment. Allowing state loss
                    // lets the commit go through even after the activity has saved its state.
                    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                }
                // The activity and callback are set on every call, including on a reused fragment,
                // so the latest request's callback replaces any earlier one.
                fragment.setFragmentActivity((FragmentActivity) activity);
                fragment.setPermissionCallback(resultCallback);
                fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
            } else {
                android.app.FragmentManager manager = activity.getFragmentManager();
                PermissionInnerFragment fragment = (PermissionInnerFragment) manager.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new PermissionInnerFragment();
                    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    // The add above is only queued, and executePendingTransactions runs it now, so
                    // the fragment is attached before requestPermissions.
                    manager.executePendingTransactions();
                }
                fragment.setActivity(activity);
                fragment.setPermissionCallback(resultCallback);
                fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
            }
        } catch (Exception e) {
            // The message may be null if the exception carries none. The results are always null
            // here.
            callback.onFailed(e.getMessage(), permissions, null);
        }
    }

    /**
     * The fragments report through onPermissionResult, which goes to onResult. onFailed is for a
     * request that could not be made.
     */
    public interface PermissionCallback {
        void onResult(String[] permissions, PermissionResult[] results);

        void onFailed(String message, String[] permissions, PermissionResult[] results);

        /**
         * With this default, implementers only need onResult. Overriding it lets a callback
         * intercept fragment results before they reach onResult.
         */
        default void onPermissionResult(String[] permissions, PermissionResult[] results) {
            onResult(permissions, results);
        }
    }

    public static class PermissionResult {
        /**
         * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
         */
        public int status;
        /**
         * Denied with "don't ask again": only the settings page can grant it now.
         */
        public boolean foreverDenied;

        public PermissionResult(int status, boolean foreverDenied) {
            this.status = status;
            this.foreverDenied = foreverDenied;
        }
    }

    public interface OverlayListener {
        void onOverlayPermissionResult();
    }

    /**
     * Decorator used when showSettingDialog is true. It passes results straight through unless
     * some permission is forever denied. Otherwise it shows the settings dialog first and forwards
     * the results once a button is tapped.
     */
    private static class SettingDialogCallback implements PermissionCallback {
        private final Activity activity;
        private final PermissionCallback callback;

        SettingDialogCallback(Activity activity, PermissionCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onResult(final String[] permissions, final PermissionResult[] results) {
            boolean foreverDenied = false;
            for (PermissionResult result : results) {
                // OR over all results: a single forever-denied entry among several is enough to
                // show the dialog.
                foreverDenied |= result.foreverDenied;
            }
            // A finishing activity cannot host a dialog, so the results go straight out.
            if (!foreverDenied || activity.isFinishing()) {
                callback.onResult(permissions, results);
                return;
            }
            String message = LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_usemicandphone,
                    activity.getString(R.string.callkit_need_audio_permission));
            // Both listeners end in onResult with the unchanged results, so the caller still sees
            // the denial. The second listener first opens this app's settings page.
            PermissionDialog.getInstance().showDialog(message, activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onResult(permissions, results);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The "package" URI built from this app's package name points the settings
                    // screen at this app's own details page.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                    callback.onResult(permissions, results);
                }
            });
        }

        @Override
        public void onFailed(String message, String[] permissions, PermissionResult[] results) {
            callback.onFailed(message, permissions, results);
        }
    }
}
