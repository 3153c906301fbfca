/*
 * Holds the parameters for a CTPSTN call: call type, destination type and number, business name,
 * and the inherited pageId. The fields are public, so they can be filled by the five-argument
 * constructor or assigned directly.
 */
package ctrip.android.call.bean;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTPSTNCallParam extends CallParam {
    public String  destinationType;
    public String businessName;
    public String callType;
    public String destinationNumber;

    /**
     * Arguments come in a different order than the fields are declared, and pageId goes into the
     * inherited field.
     */
    public CTPSTNCallParam(String callType, String destinationType, String destinationNumber,
                           String businessName, String pageId) {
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
