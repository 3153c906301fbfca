/*
 * Collects the parameters for a VoIP call and the inherited pageId. These cover destination,
 * business, channel, the callee's avatar and name, content and an optional trace string. It can be
 * built by either constructor or by setting the public fields. toMap then turns it into a string
 * map, and toString gives a readable string. Fields left null or empty are dropped from the map,
 * so consumers must treat a missing key as unset.
 */
package ctrip.android.call.bean;

import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;

@ProguardKeep
public class VoipCallParam extends CallParam{

    public String destinationType;
    public String destinationNumber;
    public String businessName;
    public String channelNumber;
    public String toUserAvatar;
    public String toUserName;
    public String content;
    public String callType;
    /**
     * Set only by the ten-argument constructor or by direct assignment; the nine-argument
     * constructor leaves it null.
     */
    public String traceContent;

    /**
     * Leaves traceContent null. pageId is stored in the inherited field.
     */
    public VoipCallParam(String callType, String destinationType, String destinationNumber, String businessName,
                         String channelNumber, String toUserAvatar, String toUserName, String content, String pageId) {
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
     * Same as the nine-argument constructor, with traceContent added as the last argument.
     */
    public VoipCallParam(String callType, String destinationType, String destinationNumber, String businessName,
                         String channelNumber, String toUserAvatar, String toUserName, String content, String pageId, String traceContent) {
        this.callType = callType;
        this.destinationType = destinationType;
        this.destinationNumber = destinationNumber;
        this.businessName = businessName;
        this.channelNumber = channelNumber;
        this.toUserAvatar = toUserAvatar;
        this.toUserName = toUserName;
        this.content = content;
        this.pageId = pageId;
        this.traceContent = traceContent;
    }

    /**
     * Leaves every field null, so toMap on such an instance returns an empty map.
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

    public String getTraceContent() {
        return traceContent;
    }

    /**
     * Builds a new HashMap on each call. Each field name is used as its key, and an entry is added
     * only when TextUtils.isEmpty is false for that field. For example, with only destinationType
     * and pageId set, the map has exactly those two keys. callType is never included.
     */
    public Map<String, String> toMap(){
        HashMap<String, String> voipMaps = new HashMap<String, String>();
        if(!TextUtils.isEmpty(destinationType)){
            voipMaps.put("destinationType", destinationType);
        }
        if(!TextUtils.isEmpty(destinationNumber)){
            voipMaps.put("destinationNumber", destinationNumber);
        }
        if(!TextUtils.isEmpty(businessName)){
            voipMaps.put("businessName", businessName);
        }
        if(!TextUtils.isEmpty(channelNumber)){
            voipMaps.put("channelNumber", channelNumber);
        }
        if(!TextUtils.isEmpty(pageId)){
            voipMaps.put("pageId", pageId);
        }
        if(!TextUtils.isEmpty(toUserAvatar)){
            voipMaps.put("toUserAvatar", toUserAvatar);
        }
        if(!TextUtils.isEmpty(toUserName)){
            voipMaps.put("toUserName", toUserName);
        }
        if(!TextUtils.isEmpty(content)){
            voipMaps.put("content", content);
        }
        if(!TextUtils.isEmpty(traceContent)){
            voipMaps.put("traceContent", traceContent);
        }
        return voipMaps;
    }

    /**
     * Lists destinationType through content in one bracketed string; callType and traceContent are
     * left out.
     */
    @Override
    public String toString() {
        return "[" + "destinationType == "+destinationType + " destinationNumber" +
         destinationNumber + " businessName" + businessName + " channelNumber" + channelNumber
                + " pageId" + pageId + " toUserAvatar" + toUserAvatar + " toUserName"
                + toUserName + " content" + content + "]";
    }
}
