/*
 * Carries a ResultCallback into ConsultWidgetLauncher.show, which copies it into CallbackStore
 * only when it is non-null.
 */
package ctrip.voip.consultwidget.holder;

import ctrip.voip.consultwidget.callback.ResultCallback;

public class CallbackHolder {
    private ResultCallback callback;

    public ResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
