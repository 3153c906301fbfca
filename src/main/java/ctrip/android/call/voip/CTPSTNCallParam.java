/*
 * Holds the inputs for a CTPSTN call in public string fields, set by the five-argument constructor
 * or assigned directly after the empty one; pageId comes from CallParam, and the getters only
 * return the stored fields.
 */
package ctrip.android.call.voip;

import ctrip.foundation.ProguardKeep;

/**
 * 拨打CTPSTN电话呼叫参数数据
 */
@ProguardKeep
public class CTPSTNCallParam extends CallParam {
    /**
     * 呼叫类型
     */
    public String callType;
    /**
     * 目的地号码
     */
    public String destinationNumber;
    /**
     * 业务名称
     */
    public String businessName;
    /**
     * 目的地类型
     */
    public String destinationType;

    /**
     * Arguments are stored as given, with no check for null or empty values; callType has no
     * getter and is read only through its public field.
     */
    public CTPSTNCallParam(String callType, String destinationType, String destinationNumber, String businessName, String pageId) {
        this.callType = callType;
        this.destinationType = destinationType;
        this.destinationNumber = destinationNumber;
        this.businessName = businessName;
        this.pageId = pageId;
    }

    public CTPSTNCallParam() {
    }

    public String getDestinationType() {
        return destinationType;
    }

    public String getDestinationNumber() {
        return destinationNumber;
    }

    public String getBusinessName() {
        return businessName;
    }

    @Override
    public String getPageId() {
        return pageId;
    }
}
