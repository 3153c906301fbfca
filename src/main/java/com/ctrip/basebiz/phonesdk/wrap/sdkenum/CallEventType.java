/*
 * Call event kinds, each holding a fixed integer code in nativeInt.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum CallEventType {
    INCOMING_CALL(0x01), // 有新的呼入电话
    ANSWER_CALL(0x02), // 有新的呼出电话被应答
    HANGUP_CALL(0x03);  // 电话挂断

    final int nativeInt;

    CallEventType(int i) {
        nativeInt = i;
    }
}
