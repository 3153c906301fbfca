/*
 * A named group of items; groups left without valid items are removed.
 */
package ctrip.voip.consultwidget.bean;

import java.util.List;

public class ConsultGroup {
    public String name;
    public String code;
    public int count;
    public List<ItemBase> items;
}
