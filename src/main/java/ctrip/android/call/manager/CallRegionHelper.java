/*
 * Two public static fields with no accessors, shared by every caller in the process.
 */
package ctrip.android.call.manager;

/**
 * 记录用户是否主动挂断及挂断时间（毫秒）
 */
public class CallRegionHelper {
    public static boolean userHungUp = false;
    public static long hangUpTime = 0;
}
