/*
 * Holds a view handed in through setCustomView and returns it when the dialog framework asks for
 * the voip_common_dialog tag; any other tag gets null.
 */
package ctrip.android.call.ui;

import android.view.View;

import ctrip.base.component.CtripBaseFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;

public class VoipFragment extends CtripBaseFragment implements CtripCustomerFragmentCallBack {
    private View customView;

    public void setCustomView(View view) {
        this.customView = view;
    }

    @Override
    public View getCustomerView(String view) {
        if ("voip_common_dialog".equals(view)) {
            return this.customView;
        }
        return null;
    }
}
