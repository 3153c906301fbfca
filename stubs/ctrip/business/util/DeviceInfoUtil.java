// Stand-in for the host app's device-info helper.
package ctrip.business.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import ctrip.foundation.FoundationContextHolder;

public class DeviceInfoUtil {
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isARMCPU() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].startsWith("arm");
    }

    public static int getPixelFromDip(float dip) {
        return getPixelFromDip(FoundationContextHolder.context.getResources().getDisplayMetrics(), dip);
    }

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics) + 0.5f);
    }
}
