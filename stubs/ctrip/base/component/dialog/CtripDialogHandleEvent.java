// Stand-in for the host app's dialog event callback.
package ctrip.base.component.dialog;

public interface CtripDialogHandleEvent {
    void callBack();
}
