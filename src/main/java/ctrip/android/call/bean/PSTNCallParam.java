/*
 * Carries the parameters for a PSTN phone call: call type, display title and subtitle, phone
 * number, channel number and the inherited pageId. The six-argument constructor fills every field.
 * The no-argument constructor leaves them all null, for direct assignment.
 */
package ctrip.android.call.bean;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class PSTNCallParam extends CallParam {
    public String callType;
    public String subTitle;
    public String channelNumber;
    public String phoneNumber;
    public String itemTitle;

    /**
     * Arguments come in a different order than the fields are declared, so check positions when
     * calling.
     */
    public PSTNCallParam(String callType, String itemTitle, String subTitle, String phoneNumber,
                         String channelNumber, String pageId) {
        this.callType = callType;
        this.itemTitle = itemTitle;
        this.subTitle = subTitle;
        this.phoneNumber = phoneNumber;
        this.channelNumber = channelNumber;
        this.pageId = pageId;
    }

    public PSTNCallParam() {
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    @Override
    public String getPageId() {
        return pageId;
    }
}
