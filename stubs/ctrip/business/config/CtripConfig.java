// Stand-in for the host app's environment setting: the "ctrip.env" system property (PRO, FAT,
// UAT or LPT), PRO when unset.
package ctrip.business.config;

public class CtripConfig {
    public enum EnvType {
        PRO, FAT, UAT, LPT
    }

    public static EnvType getEnv() {
        try {
            return EnvType.valueOf(System.getProperty("ctrip.env", "PRO").trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return EnvType.PRO;
        }
    }
}
