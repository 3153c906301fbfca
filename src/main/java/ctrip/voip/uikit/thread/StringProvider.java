/*
 * Supplies the string for an appid and a string resource id.
 */
package ctrip.voip.uikit.thread;

import androidx.annotation.StringRes;

public interface StringProvider {
    String getString(String appid, @StringRes int stringRes);
}
