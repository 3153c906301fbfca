// Stand-in for the host app's React Native plugin contract: a named set of @CRNPluginMethod methods.
package ctrip.android.reactnative.plugins;

public interface CRNPlugin {
    String getPluginName();
}
