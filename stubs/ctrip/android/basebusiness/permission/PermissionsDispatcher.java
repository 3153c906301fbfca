// Stand-in for the host app's runtime-permission helper, over ContextCompat/ActivityCompat.
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsDispatcher {
    private static final String ASKED = "ctrip_permissions_asked";

    public static void checkPermissions(Activity activity, int requestCode, PermissionListener listener, String... permissions) {
        checkPermissions(activity, requestCode, listener, false, permissions);
    }

    /**
     * Reports the permissions already held through onPermissionsGranted. For the missing ones it
     * asks the system at once when requestAtOnce is set; otherwise it hands them to
     * onShowRequestPermissionRationale, which tells whether they can still be asked for, and the
     * caller asks through requestPermissions.
     */
    public static void checkPermissions(Activity activity, int requestCode, PermissionListener listener,
                                        boolean requestAtOnce, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            if (listener != null) {
                listener.onPermissionsError(requestCode, new int[0], activity == null ? "activity is null" : "no permissions", permissions);
            }
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (!granted.isEmpty() && listener != null) {
            listener.onPermissionsGranted(requestCode, results(granted.size(), PackageManager.PERMISSION_GRANTED), granted.toArray(new String[0]));
        }
        if (missing.isEmpty()) {
            return;
        }
        String[] missingArray = missing.toArray(new String[0]);
        if (requestAtOnce || listener == null) {
            requestPermissions(activity, requestCode, missingArray);
            return;
        }
        SharedPreferences asked = activity.getSharedPreferences(ASKED, Context.MODE_PRIVATE);
        boolean canAskAgain = false;
        for (String permission : missingArray) {
            // Never asked before, or refused without "don't ask again".
            if (!asked.getBoolean(permission, false) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                canAskAgain = true;
            }
        }
        listener.onShowRequestPermissionRationale(requestCode, canAskAgain, missingArray);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        SharedPreferences.Editor asked = activity.getSharedPreferences(ASKED, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            asked.putBoolean(permission, true);
        }
        asked.apply();
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Splits the system's answer into granted and denied permissions for the listener. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        if (listener == null) {
            return;
        }
        if (permissions == null || grantResults == null || permissions.length == 0 || permissions.length != grantResults.length) {
            listener.onPermissionsError(requestCode, grantResults, "request cancelled", permissions);
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, results(granted.size(), PackageManager.PERMISSION_GRANTED), granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, results(denied.size(), PackageManager.PERMISSION_DENIED), denied.toArray(new String[0]));
        }
    }

    private static int[] results(int count, int value) {
        int[] results = new int[count];
        Arrays.fill(results, value);
        return results;
    }
}
