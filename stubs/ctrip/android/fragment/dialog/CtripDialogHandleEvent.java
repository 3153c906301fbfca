// Stand-in for the older framework's dialog event callback (a kind of the newer one).
package ctrip.android.fragment.dialog;

public interface CtripDialogHandleEvent extends ctrip.base.component.dialog.CtripDialogHandleEvent {
}
