// Stand-in for the app's bad-network retry settings of its HTTP client (ctrip.android.httpv2).
package ctrip.android.httpv2.badnetwork;

public class BadNetworkConfig {

    public boolean retryWhenBadNetwork;
    public boolean sendWhenAppIsBackground;

    public BadNetworkConfig(boolean retryWhenBadNetwork) {
        this.retryWhenBadNetwork = retryWhenBadNetwork;
    }
}
