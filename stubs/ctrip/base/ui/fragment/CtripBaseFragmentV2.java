// Stand-in for the older framework's base fragment (androidx).
package ctrip.base.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class CtripBaseFragmentV2 extends Fragment {
    /** Removes this fragment from the screen that holds it. */
    public void dismissSelf() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
