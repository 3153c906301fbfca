// Stand-in for the host app's source of a CUSTOMER dialog's view, asked by dialog tag.
package ctrip.base.component.dialog;

import android.view.View;

public interface CtripCustomerFragmentCallBack {
    View getCustomerView(String tag);
}
