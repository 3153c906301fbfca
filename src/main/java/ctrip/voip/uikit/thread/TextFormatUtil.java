/*
 * Formats call durations as clock text and masks phone numbers for display.
 */
package ctrip.voip.uikit.thread;

import android.text.TextUtils;

public class TextFormatUtil {

    /**
     * The duration is in seconds, and hours appear only when they are nonzero. For example, 3725
     * is 1 hour, 2 minutes and 5 seconds, giving 01:02:05, while 125 gives 02:05.
     */
    public static String formatDuration(int duration) {
        int hour = duration / 3600;
        int minute = duration % 3600 / 60;
        int second = duration % 3600 % 60;
        String formatText;
        if (hour == 0) {
            formatText = String.format("%02d:%02d", minute, second);
        } else {
            formatText = String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return formatText;
    }

    /**
     * 手机号脱敏：5到10位保留开头两位和结尾两位，更长的保留开头七位和结尾三位
     */
    public static String maskPhone(String mobileNo) {
        if (TextUtils.isEmpty(mobileNo)) {
            return null;
        }
        // Shorter input is returned unchanged, and null or empty input returns null. For example,
        // 123456 becomes 12**56 and 12345678901 becomes 1234567***901.
        int minLength = 5;
        if (mobileNo.length() < minLength) {
            return mobileNo;
        }
        int maxLength = 10;
        if (mobileNo.length() <= maxLength) {
            return mobileNo.substring(0, 2) + "**" + mobileNo.substring(mobileNo.length() - 2);
        }
        return mobileNo.substring(0, 7) + "***" + mobileNo.substring(mobileNo.length() - 3);
    }

}
