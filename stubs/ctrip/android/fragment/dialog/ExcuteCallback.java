// Stand-in for the older framework's button callback of an EXCUTE dialog.
package ctrip.android.fragment.dialog;

public interface ExcuteCallback extends CtripDialogHandleEvent {
}
