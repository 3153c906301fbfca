// Stand-in for the host app's IM string helper.
package ctrip.android.imlib.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
