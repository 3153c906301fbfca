/*
 * Holds the inputs for a VOIP call: destination type and number, business name, access code,
 * callee avatar and name, content and page ID. The constructor stores every argument as given.
 * toMap copies the non-empty fields into a new string map keyed by field name, and toString writes
 * the same fields as one line of text.
 */
package ctrip.android.call.voip;

import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;

/**
 * VOIP呼叫传入参数数据
 */
@ProguardKeep
public class VoipCallParam extends CallParam {
    /**
     * 呼叫类型
     */
    public String callType;

    /**
     * 被叫号码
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
     * 接入码
     */
    public String channelNumber;
    /**
     * 被叫头像
     */
    public String toUserAvatar;
    /**
     * 被叫昵称
     */
    public String toUserName;
    /**
     * 内容
     */
    public String content;

    /**
     * 拨打电话的入参对象
     *
     * @param destinationNumber 被叫号码
     * @param businessName 业务名称
     * @param destinationType 目的地类型
     * @param channelNumber 接入码
     * @param pageId 页面ID
     * @param toUserAvatar 被叫头像
     * @param toUserName 被叫昵称
     * @param content 内容
     */
    public VoipCallParam(String callType,String destinationType,String destinationNumber, String businessName,
                            String channelNumber ,String toUserAvatar,String toUserName,String content,String pageId) {
        // Nothing is checked here; null or empty values are left out only later, by toMap.
        this.callType = callType;
        this.destinationType = destinationType;
        this.destinationNumber = destinationNumber;
        this.businessName = businessName;
        this.channelNumber = channelNumber;
        this.toUserAvatar = toUserAvatar;
        this.toUserName = toUserName;
        this.content = content;
        this.pageId = pageId;
    }

    /**
     * Leaves every field null; because there are no setters, fields are then assigned directly.
     */
    public VoipCallParam() {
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

    public String getChannelNumber() {
        return channelNumber;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Builds a new HashMap on each call and adds an entry only when TextUtils.isEmpty finds the
     * value neither null nor empty; with only destinationNumber "123" and pageId "p1" set, the map
     * holds just those two keys. callType is never added.
     */
    public Map<String,String> toMap(){
        Map<String,String> callParamMap =new HashMap<String,String>();
        if(!TextUtils.isEmpty(destinationType)){
            callParamMap.put("destinationType",destinationType);
        }
        if(!TextUtils.isEmpty(destinationNumber)){
            callParamMap.put("destinationNumber",destinationNumber);
        }
        if(!TextUtils.isEmpty(businessName)){
            callParamMap.put("businessName",businessName);
        }
        if(!TextUtils.isEmpty(channelNumber)){
            callParamMap.put("channelNumber",channelNumber);
        }
        if(!TextUtils.isEmpty(pageId)){
            callParamMap.put("pageId",pageId);
        }
        if(!TextUtils.isEmpty(toUserAvatar)){
            callParamMap.put("toUserAvatar",toUserAvatar);
        }
        if(!TextUtils.isEmpty(toUserName)){
            callParamMap.put("toUserName",toUserName);
        }
        if(!TextUtils.isEmpty(content)){
            callParamMap.put("content",content);
        }
        return callParamMap;
    }

    @Override
    public String toString() {
        // Covers every field except callType and prints null fields as the text null; each label
        // after the first runs straight into its value, giving for example "
        // destinationNumber123".
        String mString = "[destinationType == " + destinationType
                + " destinationNumber" + destinationNumber
                + " businessName" + businessName
                + " channelNumber" + channelNumber
                + " pageId" + pageId
                + " toUserAvatar" + toUserAvatar
                + " toUserName" + toUserName
                + " content" + content
                + "]";
        return mString;
    }
}
