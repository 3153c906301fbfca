/*
 * Two phone-location choices, each carrying a value string, a location id and a country code
 * string that callers read from public fields set once by the constructor.
 */
package ctrip.android.call.consultwidget.bean;

/**
 * 电话归属地
 */
public enum CallLocation {
    /**
     * 中国大陆
     */
    CALL_LOCATION_CHINA_MAINLAND("chinaMainland", "1", ""),
    /**
     * 海外
     */
    CALL_LOCATION_GLOBAL("global", "global", "86");

    public String value;
    public String locationGlobalId;
    public String countryCodeNumber;

    CallLocation(String value, String locationGlobalId, String countryCodeNumber) {
        this.value = value;
        this.locationGlobalId = locationGlobalId;
        this.countryCodeNumber = countryCodeNumber;
    }
}
