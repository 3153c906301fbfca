/*
 * Maps each level to a fixed native integer, from NONE at 0 to VERBOSE at 6, which getValue
 * returns; WARN, for example, yields 3.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * SDK日志级别，与底层 PjsipLogLevel 同一刻度，数值越大越详细
 */
public enum ClientLogLevel {
    NONE(0),
    FATAL(1),
    ERROR(2),
    WARN(3),
    INFO(4),
    DEBUG(5),
    VERBOSE(6);

    final int nativeInt;

    ClientLogLevel(int i) {
        nativeInt = i;
    }

    public int getValue() {
        return nativeInt;
    }
}
