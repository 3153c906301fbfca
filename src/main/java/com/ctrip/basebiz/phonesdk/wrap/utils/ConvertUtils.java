/*
 * Pulls call-quality numbers out of the native call dump text with regexes into a CallQuality
 * tagged with the call id. The dump is split at the first "RX " and "TX " markers. Receive
 * statistics come from the RX slice, and only the send speed comes from the text after TX.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtils {

    private static final Pattern TOTAL = Pattern.compile("total (\\d+)pkt.*?@avg=([\\d.]+)Kbps");
    private static final Pattern LOSS = Pattern.compile("pkt loss=(\\d+) \\(([\\d.]+)%\\)");
    private static final Pattern LOSS_PERIOD = Pattern.compile("loss period:\\s*[\\d.]+\\s+([\\d.]+)");
    private static final Pattern JITTER = Pattern.compile("jitter\\s*:\\s*[\\d.]+\\s+([\\d.]+)");

    /**
     * 解析底层通话 dump 文本：RX 段取包数、平均速率、丢包数/率、平均丢包周期与平均抖动，TX 段取平均速率
     */
    public static CallQuality dumpInfo2CallQuality(String callId, String dumpInfo) {
        CallQuality callQuality = new CallQuality();
        callQuality.setCallId(callId);

        int rx = dumpInfo.indexOf("RX ");
        int tx = dumpInfo.indexOf("TX ");
        // With no RX section the result carries only the call id, and every other field stays
        // unset.
        if (rx < 0) {
            return callQuality;
        }
        // If TX is absent or comes before RX, the RX slice runs to the end of the text and no TX
        // speed is read.
        String rxPart = tx > rx ? dumpInfo.substring(rx, tx) : dumpInfo.substring(rx);

        // The packet count and the @avg rate must sit on the same line, because the dot in the
        // pattern does not match line breaks.
        Matcher m = TOTAL.matcher(rxPart);
        if (m.find()) {
            callQuality.setRxPackages(Long.parseLong(m.group(1)));
            callQuality.setRxSpeed(Float.parseFloat(m.group(2)));
        }
        m = LOSS.matcher(rxPart);
        if (m.find()) {
            callQuality.setRxMissed(Long.parseLong(m.group(1)));
            callQuality.setRxLost(Float.parseFloat(m.group(2)));
        }
        // These two patterns skip the first number after the label and keep the second: "jitter :
        // 1.0 2.5" sets rxAvgJitter to 2.5.
        m = LOSS_PERIOD.matcher(rxPart);
        if (m.find()) {
            callQuality.setRxAvgLossPeriod(Float.parseFloat(m.group(1)));
        }
        m = JITTER.matcher(rxPart);
        if (m.find()) {
            callQuality.setRxAvgJitter(Float.parseFloat(m.group(1)));
        }
        if (tx > rx) {
            m = TOTAL.matcher(dumpInfo.substring(tx));
            if (m.find()) {
                callQuality.setTxSpeed(Float.parseFloat(m.group(2)));
            }
        }
        return callQuality;
    }
}
