// Stand-in for pjsua2's pjmedia_type (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pjmedia_type {
    PJMEDIA_TYPE_NONE(0),
    PJMEDIA_TYPE_AUDIO(1);

    private final int swigValue;

    pjmedia_type(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static pjmedia_type swigToEnum(int swigValue) {
        for (pjmedia_type value : values()) {
            if (value.swigValue == swigValue) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum " + pjmedia_type.class + " with value " + swigValue);
    }
}
