// Stand-in for the host app's key/value item model (e.g. a user's icon entry).
package ctrip.android.basebusiness.sotp.models;

public class BasicItemSettingModel {
    public String itemValue = "";
}
