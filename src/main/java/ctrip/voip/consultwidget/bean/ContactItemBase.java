/*
 * Title, subtitle and hint shared by VOIP and PSTN items.
 */
package ctrip.voip.consultwidget.bean;

public abstract class ContactItemBase extends ItemBase {
    public String title;
    public String subtitle;
    public String hint;
}
