/*
 * Names the destinations a call can target, each with a string code and an integer code, and turns
 * either code back into a constant. Both static lookups test the constants in declaration order
 * and return null when nothing matches, so callers must check the result for null.
 * getCallTypeStringValue returns the string code, while the integer code has no getter and can be
 * read only from inside the package.
 */
package ctrip.android.call.voip;

public enum DestinationType {
    /**
     * 客户服务：整型1
     */
    DESTINATION_TYPE_TO_CTRIP_SERVICE("toCtripService",1),
    /**
     * 自定义客服：整型2
     */
    DESTINATION_TYPE_TO_CUSTOME_SERVICE("toCustomService",2),
    /**
     * IM Plus服务：整型3
     */
    DESTINATION_TYPE_TO_IM_PLUS_SERVICE("toIMPlusService",3),
    /**
     * 代理商：整型4
     */
    DESTINATION_TYPE_TO_CTRIP_AGENT("toCtripAgent",4),
    /**
     * 客户：整型5
     */
    DESTINATION_TYPE_TO_CTRIP_CUSTOMER("toCtripCustomer",5),
    /**
     * 第三方应用：整型6
     */
    DESTINATION_TYPE_TO_OTHER_APP("toOtherApp",6),
    /**
     * 商旅服务：整型7
     */
    DESTINATION_TYPE_TO_BUSINESS_TRAVEL("toBusinessTravel",7),
    /**
     * VIP客户服务：整型8
     */
    DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP("toVIPService",8);

    /**
     * String code for the case-insensitive lookup; the eight codes are all different, so any input
     * matches at most one constant.
     */
    String stringValue;
    /**
     * Integer code from 1 to 8, one per constant in declaration order.
     */
    int intValue;
    private DestinationType(String stringValue, int intValue) {
        this.stringValue = stringValue;
        this.intValue = intValue;
    }

    /**
     * Compares value with each string code ignoring case, so "TOCTRIPSERVICE" returns
     * DESTINATION_TYPE_TO_CTRIP_SERVICE; a null value matches nothing because equalsIgnoreCase
     * returns false for null.
     */
    public static DestinationType getCallTypeByStringValue(String value)
    {
        if(DESTINATION_TYPE_TO_CTRIP_SERVICE.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CTRIP_SERVICE;
        }else if(DESTINATION_TYPE_TO_CUSTOME_SERVICE.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CUSTOME_SERVICE;
        }else if(DESTINATION_TYPE_TO_IM_PLUS_SERVICE.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_IM_PLUS_SERVICE;
        }else if(DESTINATION_TYPE_TO_CTRIP_AGENT.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CTRIP_AGENT;
        }else if(DESTINATION_TYPE_TO_CTRIP_CUSTOMER.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CTRIP_CUSTOMER;
        }else if(DESTINATION_TYPE_TO_OTHER_APP.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_OTHER_APP;
        }else if(DESTINATION_TYPE_TO_BUSINESS_TRAVEL.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_BUSINESS_TRAVEL;
        }
        else if(DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.stringValue.equalsIgnoreCase(value)){
            return DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP;
        }
        // Reached for unknown, empty or null input.
        return null;
    }

    /**
     * Matches the integer codes 1 to 8, so 4 returns DESTINATION_TYPE_TO_CTRIP_AGENT, while 0 or 9
     * falls through every branch.
     */
    public static DestinationType getCallTypeByIntValue(int value)
    {
        if(value==DESTINATION_TYPE_TO_CTRIP_SERVICE.intValue){
            return DESTINATION_TYPE_TO_CTRIP_SERVICE;
        }else if(value==DESTINATION_TYPE_TO_CUSTOME_SERVICE.intValue){
            return DESTINATION_TYPE_TO_CUSTOME_SERVICE;
        }else if(value==DESTINATION_TYPE_TO_IM_PLUS_SERVICE.intValue){
            return DESTINATION_TYPE_TO_IM_PLUS_SERVICE;
        }else if(value==DESTINATION_TYPE_TO_CTRIP_AGENT.intValue){
            return DESTINATION_TYPE_TO_CTRIP_AGENT;
        }else if(value==DESTINATION_TYPE_TO_CTRIP_CUSTOMER.intValue){
            return DESTINATION_TYPE_TO_CTRIP_CUSTOMER;
        }else if(value==DESTINATION_TYPE_TO_OTHER_APP.intValue){
            return DESTINATION_TYPE_TO_OTHER_APP;
        }else if(value==DESTINATION_TYPE_TO_BUSINESS_TRAVEL.intValue){
            return DESTINATION_TYPE_TO_BUSINESS_TRAVEL;
        }
        else if(value==DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.intValue){
            return DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP;
        }
        // Reached for any value outside 1 to 8.
        return null;
    }

    /**
     * Returns the string code, which getCallTypeByStringValue maps back to this constant whatever
     * the letter case.
     */
    public String getCallTypeStringValue(){
        return this.stringValue;
    }
}
