// Stand-in for the host app's base screen (FragmentActivity): page code/description reported as
// the current page, finishCurrentActivity, and the activity-result switch.
package ctrip.android.basebusiness.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ubt.mobile.UBTMobileAgent;

public class CtripBaseActivity extends FragmentActivity {
    public String PageCode = "";
    public String PageDescription = "";
    private boolean alwaysCallSuperOnActivityResult;

    @Override
    protected void onResume() {
        super.onResume();
        if (PageCode != null && PageCode.length() > 0) {
            UBTMobileAgent.getInstance().startPageView(PageCode);
        }
    }

    public void finishCurrentActivity() {
        finish();
    }

    /**
     * When set, activity results are also handed to the FragmentActivity (and so to the fragments
     * that asked for them); otherwise the screen keeps them to itself.
     */
    public void setAlwaysCallSuperOnActivityResult(boolean always) {
        this.alwaysCallSuperOnActivityResult = always;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (alwaysCallSuperOnActivityResult) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
