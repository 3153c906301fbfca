// Stand-in for the host app's reverse-geocoded address.
package ctrip.android.location;

public class CTGeoAddress {
    public CTCoordinate2D coordinate;
    public String formattedAddress = "";
    public String country = "";
    public String city = "";
    public String district = "";
}
