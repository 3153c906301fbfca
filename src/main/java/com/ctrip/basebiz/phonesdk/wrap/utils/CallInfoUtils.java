/*
 * Static helpers for the native phone client, in three groups. Scans over a PhoneCallInfoVector
 * report whether some call is in a given CallState. A stall counter compares successive packet
 * sizes against CommonUtils.getAudioStreamTimeout. Hex conversion handles UUI strings: encodeUUI
 * writes the text's bytes as hex behind a fixed "00C8" prefix and a two-digit byte count, and
 * decodeUUI reads that count back to cut out and decode the payload. The counter keeps its state
 * in static fields shared by every caller, so its result depends on the order of all earlier
 * calls.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.PhoneCallInfo;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;

public class CallInfoUtils {

    /**
     * A null vector gives false; otherwise the result is true at the first CONFIRMED entry in
     * index order.
     */
    public static boolean hasActiveCall(PhoneCallInfoVector phoneCallInfoVector) {
        if (null != phoneCallInfoVector) {
            for (int i = 0; i < phoneCallInfoVector.size(); i++) {
                PhoneCallInfo phoneCallInfo = phoneCallInfoVector.get(i);
                if (phoneCallInfo.getCallState() == CallState.CONFIRMED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first CONFIRMED entry by index, or null when the vector is null, empty or has
     * none.
     */
    public static PhoneCallInfo getConnecttedCall(PhoneCallInfoVector phoneCallInfoVector) {
        if (null != phoneCallInfoVector) {
            for (int i = 0; i < phoneCallInfoVector.size(); i++) {
                PhoneCallInfo phoneCallInfo = phoneCallInfoVector.get(i);
                if (phoneCallInfo.getCallState() == CallState.CONFIRMED) {
                    return phoneCallInfo;
                }
            }
        }
        return null;
    }

    public static boolean hasConnecttedCall(PhoneCallInfoVector phoneCallInfoVector) {
        if (null != phoneCallInfoVector) {
            for (int i = 0; i < phoneCallInfoVector.size(); i++) {
                PhoneCallInfo phoneCallInfo = phoneCallInfoVector.get(i);
                if (phoneCallInfo.getCallState() == CallState.CONFIRMED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Either EARLY or CONNECTING counts as a match; a null vector gives false.
     */
    public static boolean hasAlertCall(PhoneCallInfoVector phoneCallInfoVector) {
        if (null != phoneCallInfoVector) {
            for (int i = 0; i < phoneCallInfoVector.size(); i++) {
                PhoneCallInfo phoneCallInfo = phoneCallInfoVector.get(i);
                if (phoneCallInfo.getCallState() == CallState.EARLY
                        || phoneCallInfo.getCallState() == CallState.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasHoldCall(PhoneCallInfoVector phoneCallInfoVector) {
        if (null != phoneCallInfoVector) {
            for (int i = 0; i < phoneCallInfoVector.size(); i++) {
                PhoneCallInfo phoneCallInfo = phoneCallInfoVector.get(i);
                if (phoneCallInfo.getCallState() == CallState.HELD) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Size seen on the previous sample; it starts at 0, so a first sample of 0 already counts as
     * unchanged.
     */
    private static int lastPktSize = 0;
    private static int rtpTimeOutTimes = 0;

    /**
     * Each call is one sample. With the timeout at 60, sizes 5, 5, 5 return 0, 1, 2; the 61st
     * sample of 5 returns 60 and resets the count, so the next one returns 1.
     */
    public static int getRtpTimeoutTimes(int pktSize) {
        if (lastPktSize != pktSize) {
            rtpTimeOutTimes = 0;
        } else {
            rtpTimeOutTimes++;
        }
        lastPktSize = pktSize;

        int audioStreamTimeout = CommonUtils.getAudioStreamTimeout();
        // 返回重置前的计数
        int timeoutTimes = rtpTimeOutTimes;
        // The caller sees a value equal to the timeout once, then counting restarts, so an
        // unchanging size reaches it again every 60 samples at the default.
        if (audioStreamTimeout == timeoutTimes) {
            rtpTimeOutTimes = 0;
        }

        return timeoutTimes;
    }


    // 格式: "00C8" + 编码后字节数(十六进制, 至少两位) + hex编码串 + ";encoding=hex"
    public static String encodeUUI(String user) {

        if (TextUtils.isEmpty(user)) return "";
        StringBuffer sb = new StringBuffer();
        sb.append("00C8");

        String uuiencoding = encodeHex(user);

        // Byte count in hex. "ab" encodes to "6162", and 4 / 2 = 2 gives hex "2", padded below to
        // "02", so the result is "00C8026162;encoding=hex".
        String uuiencodingstrlenthstr = Integer.toHexString(uuiencoding.length() / 2);

        if (uuiencodingstrlenthstr.length() == 1) {
            sb.append("0");
            sb.append(uuiencodingstrlenthstr);
        } else {
            sb.append(uuiencodingstrlenthstr);
        }
        sb.append(uuiencoding);
        sb.append(";encoding=hex");
        return sb.toString();
    }

    public static String decodeUUI(String uuiString) {
        // Null, empty or shorter-than-six strings cannot hold the header, so they give "".
        if (TextUtils.isEmpty(uuiString) || uuiString.length() < 6) return "";
        // Characters 4 and 5 hold the byte count in hex; non-hex characters there make
        // Integer.valueOf throw NumberFormatException.
        String substring = uuiString.substring(4, 6);

        String s = "";

        if (TextUtils.isEmpty(substring)) return s;
        Integer integer = Integer.valueOf(substring, 16);
        // The payload is count × 2 hex characters after the header. For "00C8026162;encoding=hex",
        // count 2 takes "6162", which decodes to "ab", and the trailing ";encoding=hex" is
        // ignored; a too-short string gives "".
        if (uuiString.length() >= 6 + (integer * 2)) {
            s = uuiString.substring(6, 6 + (integer * 2));

            return decodeHex(s);

        }
        return s;
    }

    //将unicode格式的字符串转换为中文
    private static String deUnicode(String s) {
        // Reads groups of four hex digits, each becoming one char, so "00610062" gives "ab". Empty
        // input returns null, and trailing digits that do not fill a group are dropped.
        String tmp = null;
        String retval = null;
        for (int i = 0; i < s.length(); i++) {
            if (tmp == null)
                tmp = String.valueOf(s.charAt(i));
            else
                tmp += s.charAt(i);
            if (i % 4 == 3) {
                if (retval == null) {
                    retval = String.valueOf((char) (Integer.valueOf(tmp, 16).intValue()));
                } else {
                    retval += String.valueOf((char) (Integer.valueOf(tmp, 16).intValue()));
                }
                tmp = null;
            }
        }
        return retval;
    }

    private static String enUnicode(String str) {
        // Emits each char as four uppercase hex digits, so "ab" gives "00610062"; empty input
        // returns null.
        String conStr = null;
        for (int i = 0; i < str.length(); i++) {
            if (i == 0)
                conStr = getHexString(Integer.toHexString(str.charAt(i)).toUpperCase());
            else
                conStr += getHexString(Integer.toHexString(str.charAt(i)).toUpperCase());
        }
        return conStr;
    }

    private static String getHexString(String s) {
        // Left-pads with zeros to four characters, so "61" becomes "0061"; four or more characters
        // come back unchanged.
        int length = s.length();
        String r = "";
        for (int i = length; i < 4; i++) {
            if (i == s.length())
                r += "0";
            else
                r += "0";
        }
        r += s;
        return r;
    }

    /**
     * Writes the string's default-charset bytes as two lowercase hex digits each; null or empty
     * input gives "".
     */
    public static String encodeHex(String uui) {
        if (!TextUtils.isEmpty(uui)) {
            char[] hex = encodeHex(uui.getBytes(), true);
            return new String(hex);
        }
        return "";
    }

    private static final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static char[] encodeHex(byte[] data, boolean lowerCase) {
        return encodeHex(data, lowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;

        for (int j = 0; i < l; ++i) {
            // Masking with 240 before the shift keeps the index in 0 to 15 even for negative
            // bytes. Byte 0xC8 (-56) gives 192 >>> 4 = 12, which is 'c', and 15 & -56 = 8, which
            // is '8'.
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }


    /**
     * Gives "" for null, empty or odd-length input, since the char decoder returns null for odd
     * lengths.
     */
    private static String decodeHex(String uui) {
        if (!TextUtils.isEmpty(uui)) {
            char[] strToChar = uui.toCharArray();
            byte[] bytes = decodeHex(strToChar);
            if (null != bytes) {
                return new String(bytes);
            }
        }
        return "";
    }

    public static byte[] decodeHex(char[] data) {
        int len = data.length;
        if ((len & 1) != 0) {
            return null;
        } else {
            byte[] out = new byte[len >> 1];
            int i = 0;

            for (int j = 0; j < len; ++i) {
                // The high digit is shifted left four bits, then ORed with the low digit: "c8"
                // gives 12 << 4 | 8 = 200, stored as byte -56.
                int f = toDigit(data[j], j) << 4;
                ++j;
                f |= toDigit(data[j], j);
                ++j;
                out[i] = (byte) (f & 255);
            }

            return out;
        }
    }

    /**
     * Character.digit with radix 16 gives 0 to 15 for hex characters and -1 otherwise.
     */
    protected static int toDigit(char ch, int index) {
        return Character.digit(ch, 16);
    }


}
