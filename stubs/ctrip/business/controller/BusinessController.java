// Stand-in for the host app's cached device attributes.
package ctrip.business.controller;

import ctrip.foundation.util.DeviceUtil;

public class BusinessController {
    public static String getAttribute(CacheKeyEnum key) {
        switch (key) {
            case mac:
                return DeviceUtil.getMacAddress();
            default:
                return "";
        }
    }
}
