package ctrip.voip.consultwidget.callback;

/**
 * Receives a result type plus a ReadyCallback to report back through.
 */
public interface ResultCallback {
    void onResult(String type, ReadyCallback callback);
}
