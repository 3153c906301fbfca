/*
 * Gives each call destination a string code and an integer code, and converts either code back to
 * a constant. Both lookups test the constants in declaration order. Both return null when nothing
 * matches, so callers must handle null.
 */
package ctrip.android.call.bean;

public enum DestinationType {

    DESTINATION_TYPE_TO_CTRIP_SERVICE("toCtripService", 1),
    DESTINATION_TYPE_TO_CUSTOME_SERVICE("toCustomService", 2),
    DESTINATION_TYPE_TO_IM_PLUS_SERVICE("toIMPlusService", 3),
    DESTINATION_TYPE_TO_CTRIP_AGENT("toCtripAgent",4),
    DESTINATION_TYPE_TO_CTRIP_CUSTOMER("toCtripCustomer",5),
    DESTINATION_TYPE_TO_OTHER_APP("toOtherApp",6),
    DESTINATION_TYPE_TO_BUSINESS_TRAVEL("toBusinessTravel",7),
    DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP("toVIPService",8);

    /**
     * Matched case-insensitively by getCallTypeByStringValue and returned by
     * getCallTypeStringValue.
     */
    String stringValue;
    /**
     * Codes run from 1 to 8 in declaration order, and no constant uses 0.
     */
    int intValue;

    private DestinationType(String stringValue, int intValue){
        this.stringValue = stringValue;
        this.intValue = intValue;
    }

    /**
     * Compares the argument against each constant's string code with equalsIgnoreCase, so
     * "TOVIPSERVICE" returns DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP. A null argument matches
     * nothing because equalsIgnoreCase returns false for null, so the method returns null rather
     * than throwing.
     */
    public static DestinationType getCallTypeByStringValue(String value){
        if(DESTINATION_TYPE_TO_CTRIP_SERVICE.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CTRIP_SERVICE;
        } else if(DESTINATION_TYPE_TO_CUSTOME_SERVICE.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CUSTOME_SERVICE;
        } else if(DESTINATION_TYPE_TO_IM_PLUS_SERVICE.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_IM_PLUS_SERVICE;
        } else if(DESTINATION_TYPE_TO_CTRIP_AGENT.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CTRIP_AGENT;
        } else if(DESTINATION_TYPE_TO_CTRIP_CUSTOMER.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CTRIP_CUSTOMER;
        } else if(DESTINATION_TYPE_TO_OTHER_APP.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_OTHER_APP;
        } else if(DESTINATION_TYPE_TO_BUSINESS_TRAVEL.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_BUSINESS_TRAVEL;
        } else if(DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP;
        }
        // Reached for null and for any string that is not one of the eight codes.
        return null;
    }

    /**
     * Integer counterpart of the string lookup. For example, 5 returns
     * DESTINATION_TYPE_TO_CTRIP_CUSTOMER, while 0, 9 or any negative number falls through to null.
     */
    public static DestinationType getCallTypeByIntValue(int value){
        if(value == DESTINATION_TYPE_TO_CTRIP_SERVICE.intValue){
            return DESTINATION_TYPE_TO_CTRIP_SERVICE;
        } else if(value == DESTINATION_TYPE_TO_CUSTOME_SERVICE .intValue){
            return DESTINATION_TYPE_TO_CUSTOME_SERVICE;
        } else if(value == DESTINATION_TYPE_TO_IM_PLUS_SERVICE.intValue){
            return DESTINATION_TYPE_TO_IM_PLUS_SERVICE;
        } else if(value == DESTINATION_TYPE_TO_CTRIP_AGENT.intValue){
            return DESTINATION_TYPE_TO_CTRIP_AGENT;
        } else if(value == DESTINATION_TYPE_TO_CTRIP_CUSTOMER.intValue){
            return DESTINATION_TYPE_TO_CTRIP_CUSTOMER;
        } else if(value == DESTINATION_TYPE_TO_OTHER_APP.intValue){
            return DESTINATION_TYPE_TO_OTHER_APP;
        } else if(value == DESTINATION_TYPE_TO_BUSINESS_TRAVEL.intValue){
            return DESTINATION_TYPE_TO_BUSINESS_TRAVEL;
        } else if(value == DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.intValue){
            return DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP;
        }
        return null;
    }

    /**
     * Returns the string code, which getCallTypeByStringValue maps back to this constant in any
     * letter case.
     */
    public String getCallTypeStringValue(){
        return this.stringValue;
    }
}
