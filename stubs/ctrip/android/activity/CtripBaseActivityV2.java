// Stand-in for the older framework's base screen (FragmentActivity): page code/description
// reported as the current page, finishCurrentActivity, and the call menu item (id 4097).
package ctrip.android.activity;

import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ubt.mobile.UBTMobileAgent;

public class CtripBaseActivityV2 extends FragmentActivity {
    private static final int MENU_CALL = 4097;

    public String PageCode = "";
    public String PageDescription = "";

    @Override
    protected void onResume() {
        super.onResume();
        if (PageCode != null && PageCode.length() > 0) {
            UBTMobileAgent.getInstance().startPageView(PageCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENU_CALL, Menu.NONE, "电话");
        return true;
    }

    public void finishCurrentActivity() {
        finish();
    }
}
