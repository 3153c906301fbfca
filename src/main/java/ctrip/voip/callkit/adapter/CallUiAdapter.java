/*
 * Connects UI activity events to call handling: attaching an activity starts the audio permission
 * request through CallManager, while answer and reject go to PhoneCallManager.
 */
package ctrip.voip.callkit.adapter;

import android.app.Activity;

import ctrip.voip.callkit.R;
import ctrip.voip.callkit.control.CallManager;
import ctrip.voip.callkit.control.PhoneCallManager;
import ctrip.voip.uikit.callback.ActivityListener;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.ToastUtil;

public class CallUiAdapter implements ActivityListener {

    @Override
    public void onActivityAttached(Activity activity) {
        CallManager.getInstance().requestAudioPermission(activity);
    }

    @Override
    public void answer() {
        PhoneCallManager.getInstance().answer();
    }

    @Override
    public void reject() {
        // The toast is shown before the reject is sent, and its second argument is read through
        // PluginContext.appContext, which must be set before reject runs.
        ToastUtil.showToast(LocalizedStrings.getLocalizedString(R.string.uikit_key_voip_state_call_finished, PluginContext.appContext.getString(R.string.uikit_call_finished)));
        PhoneCallManager.getInstance().reject();
    }
}
