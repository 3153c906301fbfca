/*
 * A single public static string that callers read and replace directly. It starts empty.
 */
package ctrip.android.call.util;

/**
 * 通话前网络检测：clientInfo 累积上报的客户端信息 JSON（位置、设备、网络质量）
 */
public class VoipNetworkChecker {
    public static String clientInfo = "";
}
