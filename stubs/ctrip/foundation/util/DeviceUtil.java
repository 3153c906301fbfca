// Stand-in for the host app's device helper.
package ctrip.foundation.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

import ctrip.foundation.FoundationContextHolder;

public class DeviceUtil {
    public static boolean isNoHaveSIM() {
        TelephonyManager tm = (TelephonyManager) FoundationContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * The "ctrip.macAddress" system property when set, else the wlan0 hardware address as
     * "aa:bb:...", or "" when there is none.
     */
    public static String getMacAddress() {
        String configured = System.getProperty("ctrip.macAddress");
        if (configured != null) {
            return configured;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e("DeviceUtil", "getMacAddress", e);
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
