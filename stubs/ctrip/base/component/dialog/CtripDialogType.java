// Stand-in for the host app's dialog kinds: EXCUTE (text with buttons) and CUSTOMER (a caller's view).
package ctrip.base.component.dialog;

public enum CtripDialogType {
    EXCUTE,
    CUSTOMER
}
