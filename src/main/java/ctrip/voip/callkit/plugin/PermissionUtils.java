/*
 * Static helpers check runtime permissions and sort them into shared static lists. hasPermissions
 * reports whether every requested permission is granted. checkPermissions refills the granted and
 * denied lists. classifyDeniedPermissions splits a given set into rationale and permanently denied
 * lists by the rationale check. Because the lists are static, each call replaces what an earlier
 * call stored, and the getters return these live lists.
 */
package ctrip.voip.callkit.plugin;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static List<String> grantedPermissions = new ArrayList<>();
    private static List<String> deniedPermissions = new ArrayList<>();
    private static List<String> permanentlyDeniedPermissions = new ArrayList<>();
    private static List<String> rationalePermissions = new ArrayList<>();

    public PermissionUtils(){
    }

    /**
     * A null context or an empty permission set counts as nothing missing and returns true. With
     * CAMERA granted and RECORD_AUDIO not, the loop returns false at RECORD_AUDIO.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if ( context == null) {
            return true;
        }

        if (permissions == null || permissions.length < 1) {
            return true;
        }

        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static void checkPermissions(Context context, String... permissions) {
        // The early returns happen before the lists are cleared, so a null context or empty input
        // keeps the previous results.
        if (context == null) {
            return;
        }

        if ( permissions == null || permissions.length < 1) {
            return;
        }

        // Every list is cleared, so after this call the rationale and permanently denied lists
        // stay empty until classifyDeniedPermissions runs.
        grantedPermissions.clear();
        deniedPermissions.clear();
        permanentlyDeniedPermissions.clear();
        rationalePermissions.clear();
        try {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                } else {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored list object itself, which the next checkPermissions call clears and
     * refills.
     */
    public static List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public static List<String> getPermanentlyDeniedPermissions() {
        return permanentlyDeniedPermissions;
    }

    /**
     * shouldShowRequestPermissionRationale 为 true 表示上次没选择"不再提示"请求权限时，用户取消了权限的授权
     * shouldShowRequestPermissionRationale 为 false 表示禁用权限时 勾选了“不再提示”，
     * 此时 就需要用户进入设置界面手动授予权限，否则权限申请不会弹窗
     */
    public static void classifyDeniedPermissions(Activity activity, String... permissions) {
        if (activity == null) return;
        // Only these two lists are reset, so the granted and denied lists from checkPermissions
        // stay as they were.
        permanentlyDeniedPermissions.clear();
        rationalePermissions.clear();

        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationalePermissions.add(permission);
            } else {
                permanentlyDeniedPermissions.add(permission);
            }
        }
    }
}
