/*
 * Callback that reports whether a call attempt succeeded.
 */
package ctrip.android.call;

public interface CallResultListener {
	public abstract void onResult(boolean success);
}
