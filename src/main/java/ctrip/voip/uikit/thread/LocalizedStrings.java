/*
 * Finds a localized string by trying three sources in turn: the registered StringProvider, then a
 * reflective call into an optional localization class, then the caller's defaultText. A null or
 * empty result from one source moves on to the next, so the result is empty only when defaultText
 * is empty too.
 */
package ctrip.voip.uikit.thread;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.lang.reflect.Method;

public class LocalizedStrings {

    private static StringProvider provider;

    public static void setStringProvider(StringProvider provider) {
        LocalizedStrings.provider = provider;
    }

    public static String getLocalizedString(@StringRes int key, String defaultText, Object... params) {
        String text = null;
        String appid = "";
        // The provider is called with an empty appid, and the format params are not passed to it.
        if (provider != null) {
            text = provider.getString(appid, key);
        }

        if (TextUtils.isEmpty(text)) {
            // fall back to the Shark localization library when it is on the classpath
            try {
                Method m = Class.forName("com.ctrip.ibu.localization.Shark").getMethod(
                        "getStringWithAppid", String.class, int.class, Object[].class);
                text = (String) m.invoke(null, "11111", key, params);
            } catch (Exception e) {
                text = defaultText;
            }
        }

        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        }
        return text;
    }

}
