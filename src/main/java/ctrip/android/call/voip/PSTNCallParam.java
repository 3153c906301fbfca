/*
 * Holds the inputs for a plain PSTN call: the number to dial, its title and description, an access
 * code and the page ID from CallParam. Fields are public and set as given by the constructor, or
 * assigned after the empty constructor, with no checks; callType is stored but has no getter.
 */
package ctrip.android.call.voip;

import ctrip.foundation.ProguardKeep;

/**
 * 拨打PSTN电话呼叫参数数据
 */
@ProguardKeep
public class PSTNCallParam extends CallParam {

    /**
     * 呼叫类型
     */
    public String callType;
    /**
     * 被叫号码
     */
    public String phoneNumber;
    /**
     * 号码标题
     */
    public String itemTitle;
    /**
     * 号码描述
     */
    public String subTitle;
    /**
     * 接入码
     */
    public String channelNumber;

    /**
     * 拨打电话的入参对象
     *
     * @param itemTitle 号码标题
     * @param subTitle 号码描述
     * @param phoneNumber 被叫号码
     * @param channelNumber 接入码
     * @param pageId 页面ID
     */
    public PSTNCallParam(String callType, String itemTitle, String subTitle, String phoneNumber, String channelNumber, String pageId) {
        // The argument order differs from the field order, with title and subtitle coming before
        // phoneNumber, so strings passed in the wrong order still compile and land in the wrong
        // fields.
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
