// Stand-in for the older framework's environment check (same setting as ctrip.business.config.CtripConfig).
package ctrip.business.controller;

public class CtripConfig {
    public static boolean isTestEnv() {
        return ctrip.business.config.CtripConfig.getEnv() != ctrip.business.config.CtripConfig.EnvType.PRO;
    }
}
