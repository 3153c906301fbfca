/*
 * Email item; rejected without an address, tag defaults to a resource string.
 */
package ctrip.voip.consultwidget.bean;

public class EmailItem extends ItemBase {
    public String email;
}
