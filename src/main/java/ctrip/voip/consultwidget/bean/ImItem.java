/*
 * Item with free text, also inherited by AppointmentItem.
 */
package ctrip.voip.consultwidget.bean;

public class ImItem extends ItemBase {
    public String text;
}
