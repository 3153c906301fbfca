/*
 * Item variant for VOIP entries; its field names match keys that ConsultCallTask reads from its
 * parameter map, such as destinationType and channelNumber.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

/**
 * VoIP WidegetItem需要实现的Bean
 */
@ProguardKeep
public class VoIPConsultItemParam extends ConsultItemParam {
    public String destinationType;
    public String destinationNumber;  // 目标号码
    public String toUserAvatar; // 目标用户头像
    public String toUserName; // 目标用户名称
    public String businessName; // 目标业务名称
    public String content; // 透传内容
    public String channelNumber; // 渠道码
}
