// Stand-in for the host app's decryption helper. The stored form used here is Base64 of the
// UTF-8 text; anything that is not valid Base64 gives null.
package ctrip.foundation.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtil {
    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
