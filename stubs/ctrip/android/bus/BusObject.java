// Stand-in for the host app's bus module base: one object per host name answers that host's
// "host/action" calls.
package ctrip.android.bus;

import android.content.Context;

public abstract class BusObject {
    private final String host;

    public BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Called once when the object is registered on the bus. */
    public void onBundleCreate() {
    }

    public abstract Object doDataJob(Context context, String name, Object... args);

    public abstract Object doURLJob(Context context, String name);

    public abstract void doAsyncDataJob(Context context, String name, AsyncCallResultListener listener, Object... args);

    public abstract void doAsyncURLJob(Context context, String name, AsyncCallResultListener listener);

    public interface AsyncCallResultListener {
        void asyncCallResult(String result, Object... data);
    }
}
