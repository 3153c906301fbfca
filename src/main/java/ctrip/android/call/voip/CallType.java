/*
 * Lists call types, each paired with the string kept in its public value field; the parameter
 * classes store callType as a plain String, not as this enum.
 */
package ctrip.android.call.voip;

public enum CallType {
    /**
     *  VOIP类型
     */
    CALL_TYPE_VOIP("VOIP"),
    /**
     *  CTPSTN类型
     */
    CALL_TYPE_CTPSTN("CTPSTN"),
    /**
     *  PSTN类型
     */
    CALL_TYPE_PSTN("PSTN"),
    /**
     *  其他类型
     */
    CALL_TYPE_OTHER("OTHER");

    public String value;

    private CallType(String value) {
        this.value = value;
    }
}
