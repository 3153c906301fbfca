// Stand-in for the host app's location cache: nothing is located here, a run or test sets the
// cached values.
package ctrip.android.location;

public class CTLocationUtil {
    private static CTCoordinate2D cachedCoordinate;
    private static CTCtripCity cachedCtripCity;
    private static CTGeoAddress cachedGeoAddress;

    public static CTCoordinate2D getCachedCoordinate() {
        return cachedCoordinate;
    }

    public static CTCtripCity getCachedCtripCity() {
        return cachedCtripCity;
    }

    public static CTGeoAddress getCachedGeoAddress() {
        return cachedGeoAddress;
    }

    public static void setCachedCoordinate(CTCoordinate2D coordinate) {
        cachedCoordinate = coordinate;
    }

    public static void setCachedCtripCity(CTCtripCity city) {
        cachedCtripCity = city;
    }

    public static void setCachedGeoAddress(CTGeoAddress address) {
        cachedGeoAddress = address;
        if (address != null && address.coordinate != null) {
            cachedCoordinate = address.coordinate;
        }
    }

    /**
     * True outside mainland China, judged by its bounding box with Taiwan, Hong Kong and Macau
     * counted as outside.
     */
    public static boolean isOverseaLocation(CTCoordinate2D c) {
        if (c == null) {
            return false;
        }
        double lat = c.latitude;
        double lon = c.longitude;
        if (lat < 18.0 || lat > 53.6 || lon < 73.5 || lon > 135.1) {
            return true;
        }
        boolean taiwan = lat > 21.8 && lat < 25.4 && lon > 119.9 && lon < 122.1;
        boolean hongKongMacau = lat > 22.1 && lat < 22.57 && lon > 113.5 && lon < 114.45;
        return taiwan || hongKongMacau;
    }
}
