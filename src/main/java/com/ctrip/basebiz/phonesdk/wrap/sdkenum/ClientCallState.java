/*
 * Per-call states coded 0x00 to 0x06, with fromValue and getValue converting between a constant
 * and its integer.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ClientCallState
{
    INITIALIZATION(0x00),	 // 初始状态
    ORIGINATED(0x01), 		 // 呼叫
    INCOMING(0x02), 		 // 呼入
    ALERTING(0x03), 		 // 对端已收到振铃指示
    ANSWERED(0x04), 		 // 接通状态
    HELD(0x05), 		     // 保持
    HANGUP(0x06);            // 结束
    final int nativeInt;

    ClientCallState(int i) {
        nativeInt = i;
    }

    /**
     * Unknown codes give null. For example, fromValue(4) gives ANSWERED but fromValue(7) gives
     * null, so callers must check the result.
     */
    public static ClientCallState fromValue(int value) {
        switch (value) {
            case 0x00:
                return INITIALIZATION;

            case 0x01:
                return ORIGINATED;

            case 0x02:
                return INCOMING;

            case 0x03:
                return ALERTING;

            case 0x04:
                return ANSWERED;

            case 0x05:
                return HELD;

            case 0x06:
                return HANGUP;
            default:
                return null;
        }
    }

    public int getValue() {
        return nativeInt;
    }
}
