// Stand-in for the host app's located city (country and province ids).
package ctrip.android.location;

public class CTCtripCity {
    private final String countryId;
    private final String provinceId;

    public CTCtripCity(String countryId, String provinceId) {
        this.countryId = countryId;
        this.provinceId = provinceId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
