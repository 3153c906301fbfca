// Stand-in for the older framework's dialog entry point.
package ctrip.android.activity.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.fragment.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.logical.model.exchangeModel.CtripDialogExchangeModel;

public class CtripDialogManager {
    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager manager, CtripDialogExchangeModel model,
                                                               Fragment fragment, Activity activity) {
        CtripBaseDialogFragmentV2 dialog = new CtripBaseDialogFragmentV2();
        dialog.show(manager, model, fragment, activity);
        return dialog;
    }
}
