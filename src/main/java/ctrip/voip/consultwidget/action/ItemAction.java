/*
 * Single action an item runs; the launcher calls it directly for a lone item.
 */
package ctrip.voip.consultwidget.action;

public interface ItemAction {
    void onAction();
}
