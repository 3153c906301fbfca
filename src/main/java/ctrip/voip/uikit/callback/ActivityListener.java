/*
 * Callbacks for an attached activity and for rejecting or answering.
 */
package ctrip.voip.uikit.callback;

import android.app.Activity;

public interface ActivityListener {
    void onActivityAttached(Activity activity);
    void reject();
    void answer();
}
