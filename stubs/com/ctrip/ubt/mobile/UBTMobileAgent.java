// Stand-in for the host app's behaviour-tracking agent: the current and previous page codes,
// written through android.util.Log.
package com.ctrip.ubt.mobile;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UBTMobileAgent {
    private static final UBTMobileAgent INSTANCE = new UBTMobileAgent();
    private String page = "";
    private String prevPage = "";

    public static UBTMobileAgent getInstance() {
        return INSTANCE;
    }

    public synchronized void startPageView(String pageCode) {
        if (!pageCode.equals(page)) {
            prevPage = page;
            page = pageCode;
        }
        Log.i("UBT", "page " + page + " (from " + prevPage + ")");
    }

    /** "page" and "prevpage". */
    public synchronized Map<String, String> getCurrentPage() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("prevpage", prevPage);
        return map;
    }
}
