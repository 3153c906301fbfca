/*
 * Phone item; countryCode "GLOBAL" prefixes title with phoneCode on the single-item path.
 */
package ctrip.voip.consultwidget.bean;

public class PstnItem extends ContactItemBase {
    public String countryCode;
    public String phoneCode;
    public String areaFlag;
    public String displayName;
}
