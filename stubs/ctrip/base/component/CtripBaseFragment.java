// Stand-in for the host app's base fragment (androidx).
package ctrip.base.component;

import androidx.fragment.app.Fragment;

public class CtripBaseFragment extends Fragment {
}
