/*
 * Keeps a fallback city in a static field and returns a cached city only while GPS or network
 * location is switched on. getCachedCtripCity prefers the city cached by CTLocationUtil and falls
 * back to the one stored through cacheCTCtripCity. With location off, it returns null whatever
 * either cache holds.
 */
package ctrip.android.call.util;

import android.content.Context;
import android.location.LocationManager;

import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTCallLocationUtil {
    private static CTCtripCity ctCtripCity = null;

    public static void cacheCTCtripCity(CTCtripCity cacheCity) {
        ctCtripCity = cacheCity;
    }

    public static CTCtripCity getCachedCtripCity() {
        if (isLocationServiceEnable(CtripBaseApplication.getInstance())) {
            CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();
            return ctCtripCity == null ? CTCallLocationUtil.ctCtripCity : ctCtripCity;
        }
        return null;
    }

    /**
     * 判断 GPS 及相关定位 是否可用
     *
     * @return
     */
    public static boolean isLocationServiceEnable(Context context) {
        if (context == null) {
            return false;
        } else {
            // A null context counts as disabled; otherwise either provider is enough, so a device
            // with only network positioning enabled still reports true.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return (gps || network);
        }
    }
}
