// Stand-in for the host app's hybrid web-page fragment.
package ctrip.android.view.h5.view;

import androidx.fragment.app.Fragment;

public class H5Fragment extends Fragment {
}
