/*
 * Turns permission request results and overlay settings results into PermissionHelper callbacks
 * for a framework Fragment. The callback, activity and listener are set before a request is made.
 * Each permission becomes a PermissionResult that holds its grant code and a flag for denial with
 * no rationale.
 */
package ctrip.voip.callkit.plugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionInnerFragment extends Fragment {
    private PermissionHelper.PermissionCallback permissionCallback;
    private Activity activity;
    private PermissionHelper.OverlayListener overlayListener;

    public PermissionInnerFragment() {

    }

    public void setPermissionCallback(PermissionHelper.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Must be set before results arrive, because the rationale check reads this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOverlayListener(PermissionHelper.OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Results with any other request code, or arriving with no callback set, are ignored.
            if (requestCode == PermissionHelper.REQUEST_CODE_PERMISSIONS && permissionCallback != null && permissions != null) {
                PermissionHelper.PermissionResult[] permissionResults = new PermissionHelper.PermissionResult[permissions.length];

                for(int i = 0; i < permissions.length; ++i) {
                    // grantResults[i] belongs to permissions[i]. The flag is true only for a
                    // denial whose rationale check returns false. A denial whose rationale check
                    // returns true gives false, and a grant always gives false.
                    boolean isForeverDenied = grantResults[i] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);

                    permissionResults[i] = new PermissionHelper.PermissionResult(grantResults[i], isForeverDenied);
                }
                permissionCallback.onPermissionResult(permissions, permissionResults);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure while converting results or
            // inside the callback does not leave this lifecycle method.
            e.printStackTrace();
            Map<String, String> data = new HashMap<>();
            data.put("status", "fragmentResult");
            data.put("message", e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8195 is the request code used for the overlay permission settings screen
        if (requestCode == 8195 && overlayListener != null) {
            overlayListener.onOverlayPermissionResult();
        }
    }
}
