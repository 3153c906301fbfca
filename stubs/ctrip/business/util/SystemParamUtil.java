// Stand-in for the host app's system parameters: the VoIP key is the signed-in user's id, or the
// device MAC address when signed out.
package ctrip.business.util;

import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.User;
import ctrip.foundation.util.DeviceUtil;

public class SystemParamUtil {
    public static String getVoipKey() {
        return CtripLoginManager.isLoginOut() ? DeviceUtil.getMacAddress() : User.getUserID();
    }
}
