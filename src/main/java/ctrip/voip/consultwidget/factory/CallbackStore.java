/*
 * Holds one process-wide ResultCallback in a static field; ConsultWidgetLauncher.show writes it,
 * and the last write wins.
 */
package ctrip.voip.consultwidget.factory;

import ctrip.voip.consultwidget.callback.ResultCallback;

/**
 * 缓存全局回调
 */
public class CallbackStore {

    private static ResultCallback callback;

    public static ResultCallback getCallback() {
        return callback;
    }

    public static void setCallback(ResultCallback callback) {
        CallbackStore.callback = callback;
    }
}
