/*
 * Shows a permission explanation dialog through one shared instance, with a positive button that
 * leads toward settings and a negative button for later. When a DialogHandler is held, showDialog
 * passes its four arguments to it unchanged instead of building the default AlertDialog.
 */
package ctrip.voip.callkit.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import ctrip.voip.callkit.R;
import ctrip.voip.uikit.thread.LocalizedStrings;

public class PermissionDialog {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PermissionDialog instance = null;
    private PermissionDialog.DialogHandler handler;

    public static PermissionDialog getInstance() {
        if (null == instance) {
            instance = new PermissionDialog();
        }

        return instance;
    }

    void showDialog(String message, Activity activity, DialogInterface.OnClickListener listenerNegative, DialogInterface.OnClickListener listenerPositive) {
        // Each button label comes from LocalizedStrings, which is given the matching app resource
        // string as its second argument.
        if (this.handler == null) {
            (new AlertDialog.Builder(activity)).setMessage(message).setPositiveButton(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_permission_explain_setting, activity.getString(R.string.callkit_go_setting)), listenerPositive).setNegativeButton(LocalizedStrings.getLocalizedString(R.string.callkit_key_voip_permission_explain_later, activity.getString(R.string.callkit_cancel)), listenerNegative).create().show();
        } else {
            this.handler.showDialog(message, activity, listenerNegative, listenerPositive);
        }

    }

    public interface DialogHandler {
        void showDialog(String message, Activity activity, DialogInterface.OnClickListener listenerNegative, DialogInterface.OnClickListener listenerPositive);
    }
}
