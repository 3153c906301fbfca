// Stand-in for the host app's debug-console settings screen: its "call out" switch.
package ctrip.android.view.console.fragment;

import androidx.fragment.app.Fragment;

public class SettingCtripIpFragment extends Fragment {
    public static boolean callOut = Boolean.getBoolean("ctrip.callOut");
}
