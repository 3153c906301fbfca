/*
 * Item kinds with the string codes fromValue matches case-insensitively; an unknown or null code
 * throws IllegalArgumentException rather than returning null.
 */
package ctrip.voip.consultwidget.bean;

public enum ConsultItemType {
    CONSULT_ITEM_TYPE_IM("IM"),
    CONSULT_ITEM_TYPE_VOIP("VOIP"),
    CONSULT_ITEM_TYPE_PSTN("PSTN"),
    CONSULT_ITEM_TYPE_APPOINTMENT("APPOINTMENT"),
    CONSULT_ITEM_TYPE_EMAIL("EMAIL");

    private String value;

    public String getValue() {
        return value;
    }

    ConsultItemType(String v) {
        value = v;
    }

    /**
     * Example: "voip" returns CONSULT_ITEM_TYPE_VOIP; null never matches, since
     * equalsIgnoreCase(null) is false.
     */
    public static ConsultItemType fromValue(String value) {
        for (ConsultItemType type : values()) {
            if (type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }

        throw new IllegalArgumentException("ConsultItemType fromValue() Error: value == " + value);
    }
}
