// Stand-in for the host app's permission callback.
package ctrip.android.basebusiness.permission;

public interface PermissionListener {
    void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions);

    void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions);

    /** canAskAgain is false once the user chose not to be asked again. */
    void onShowRequestPermissionRationale(int requestCode, boolean canAskAgain, String... permissions);

    void onPermissionsError(int requestCode, int[] grantResults, String errorMessage, String... permissions);
}
