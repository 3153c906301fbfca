/*
 * Lists the kinds of call, each carrying its string code in the public value field.
 */
package ctrip.android.call.bean;

public enum CallType {

    CALL_TYPE_VOIP("VOIP"),
    CALL_TYPE_CTPSTN("CTPSTN"),
    CALL_TYPE_PSTN("PSTN"),
    CALL_TYPE_OTHER("OTHER");

    public String value;

    private CallType(String value) {
        this.value = value;
    }
}
