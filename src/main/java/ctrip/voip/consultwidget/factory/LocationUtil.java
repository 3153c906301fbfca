/*
 * Reads the cached city's country and province ids by reflection, so a missing location class
 * leaves the result null. getRegionCode maps three provinces under country "1" to 58, 59 and 53,
 * the codes isItemValid names specially; getCountryCode returns the raw id.
 */
package ctrip.voip.consultwidget.factory;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class LocationUtil {

    // 查询地区码
    public static String getRegionCode() {
        String countryId = null;
        String provinceId = null;
        try {
            Class<?> locationUtilClass = Class.forName("ctrip.android.call.util.CTCallLocationUtil");

            Method localtionUtilGetCachedCtripCityMethod = locationUtilClass.getMethod("getCachedCtripCity");
            // invoke(null) calls the getter as a static method; any exception, including a missing
            // class, is caught and leaves the ids null.
            Object locationInfo = localtionUtilGetCachedCtripCityMethod.invoke(null);

            if (locationInfo != null) {
                Method getCountryIdMethod = Class.forName("ctrip.android.location.CTCtripCity").getMethod("getCountryId");
                countryId = (String) getCountryIdMethod.invoke(locationInfo);

                Method getProvinceIdMethod = Class.forName("ctrip.android.location.CTCtripCity").getMethod("getProvinceId");
                provinceId = (String) getProvinceIdMethod.invoke(locationInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both a failed lookup and an empty id, so "" is never returned.
        if (TextUtils.isEmpty(countryId)) {
            return null;
        }
        // Example: country "1", province "32" gives "58"; country "1" with another province
        // returns "1".
        if (countryId.equalsIgnoreCase("1") && ("32".equalsIgnoreCase(provinceId))) {
            return "58";
        }
        if (countryId.equalsIgnoreCase("1") && ("33".equalsIgnoreCase(provinceId))) {
            return "59";
        }
        if (countryId.equalsIgnoreCase("1") && ("53".equalsIgnoreCase(provinceId))) {
            return "53";
        }
        return countryId;
    }

    // 查询国家码
    public static String getCountryCode() {
        String countryId = null;
        try {
            Class<?> locationUtilClass = Class.forName("ctrip.android.call.util.CTCallLocationUtil");

            Method localtionUtilGetCachedCtripCityMethod = locationUtilClass.getMethod("getCachedCtripCity");
            Object locationInfo = localtionUtilGetCachedCtripCityMethod.invoke(null);

            if (locationInfo != null) {
                Method getCountryIdMethod = Class.forName("ctrip.android.location.CTCtripCity").getMethod("getCountryId");
                countryId = (String) getCountryIdMethod.invoke(locationInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike getRegionCode, an empty id comes back as "" rather than null.
        return countryId;
    }
}
