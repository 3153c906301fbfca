/*
 * Shared item fields; type selects validation and the subclass cast, and callback is always
 * required.
 */
package ctrip.voip.consultwidget.bean;

import ctrip.voip.consultwidget.action.ItemAction;

import java.util.List;

public abstract class ItemBase {
    public String tag;
    public String label;
    public int index;
    public String note;
    public List<String> options;
    public ConsultItemType type;
    public ItemAction callback;
}
