// Stand-in for the host app's environment switch: a test environment is any but PRO.
package ctrip.android.basebusiness.env;

import ctrip.business.config.CtripConfig;

public class Env {
    public static boolean isTestEnv() {
        return CtripConfig.getEnv() != CtripConfig.EnvType.PRO;
    }
}
