/*
 * Returns MD5 hex digests either of a string's bytes or of a file read in 8192-byte chunks. Both
 * paths get a fresh MessageDigest from newDigest on each call and format the result with toHex.
 */
package ctrip.android.call.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5Util {

    public static String md5(String text) {
        MessageDigest digest = newDigest();
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        return toHex(digest.digest(text.getBytes()));
    }

    public static String getFileMD5(File file) throws IOException {
        MessageDigest digest = newDigest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            // The stream is closed in finally, so a read error still releases the file before the
            // IOException propagates.
            in.close();
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this unchecked wrap only guards the checked
            // signature.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes exactly two digits, high nibble first. Masking with 0xF drops the
            // sign and keeps leading zeros: byte -1 gives "ff" and 0x0A gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
