// Stand-in for the older framework's dialog screen; it is the newer one.
package ctrip.android.fragment.dialog;

public class CtripBaseDialogFragmentV2 extends ctrip.base.component.dialog.CtripBaseDialogFragmentV2 {
}
