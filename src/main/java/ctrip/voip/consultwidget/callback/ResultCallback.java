package ctrip.voip.consultwidget.callback;

/**
 * Receives an image url plus a ReadyCallback to report back through.
 */
public interface ResultCallback {
    void onResult(String url, ReadyCallback callback);
}
