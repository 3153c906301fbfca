/*
 * Turns permission request results and overlay settings results into PermissionHelper callbacks
 * for an AndroidX Fragment hosted in a FragmentActivity. Callers set the callback, host activity
 * and overlay listener before a request starts. Each permission is paired with its grant code and
 * a flag that marks a denial for which the system no longer offers a rationale.
 */
package ctrip.voip.callkit.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class PermissionInnerSupportFragment extends Fragment {

    private PermissionHelper.PermissionCallback permissionCallback;
    private FragmentActivity fragmentActivity;
    private PermissionHelper.OverlayListener overlayListener;

    public PermissionInnerSupportFragment() {

    }

    public void setPermissionCallback(PermissionHelper.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Required before results arrive, since shouldShowRequestPermissionRationale is called with
     * this activity.
     */
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void setOverlayListener(PermissionHelper.OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // A result with a different request code, or with no callback registered, produces no
            // callback.
            if (requestCode == PermissionHelper.REQUEST_CODE_PERMISSIONS && permissionCallback != null && permissions != null) {
                PermissionHelper.PermissionResult[] permissionResults = new PermissionHelper.PermissionResult[permissions.length];

                for(int i = 0; i < permissions.length; ++i) {
                    // The two arrays are read in parallel by index. If the second permission is
                    // denied and the rationale check is false, its flag is true. A granted entry
                    // always gets false.
                    boolean isForeverDenied = grantResults[i] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, permissions[i]);

                    permissionResults[i] = new PermissionHelper.PermissionResult(grantResults[i], isForeverDenied);
                }
                // The callback receives the original permission names together with results in the
                // same order.
                permissionCallback.onPermissionResult(permissions, permissionResults);
            }
        } catch (Exception e) {
            // Errors are only printed here, so nothing is thrown back to the fragment framework.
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
