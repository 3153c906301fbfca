// Stand-in for the older framework's dialog kinds (same meaning as ctrip.base.component.dialog.CtripDialogType).
package ctrip.android.activity.model;

public enum CtripDialogType {
    EXCUTE,
    CUSTOMER
}
