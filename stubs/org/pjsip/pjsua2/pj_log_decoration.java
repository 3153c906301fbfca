// Stand-in for pjsua2's pj_log_decoration (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pj_log_decoration {
    PJ_LOG_HAS_NEWLINE(128),
    PJ_LOG_HAS_CR(256);

    private final int swigValue;

    pj_log_decoration(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static pj_log_decoration swigToEnum(int swigValue) {
        for (pj_log_decoration value : values()) {
            if (value.swigValue == swigValue) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum " + pj_log_decoration.class + " with value " + swigValue);
    }
}
