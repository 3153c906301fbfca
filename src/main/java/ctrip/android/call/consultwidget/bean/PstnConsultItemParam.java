/*
 * Item variant for PSTN entries; every phone, channel and location field is a string,
 * onlyUseCountryId included, so no number parsing happens here.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

/**
 * PSTN WidegetItem需要实现的Bean
 */
@ProguardKeep
public class PstnConsultItemParam extends ConsultItemParam {
    public String destinationNumberDisplay; // 外显号码
    public String destinationNumber; // 目标号码
    public String channelNumber; // 渠道码
    public String locationName;  // 归属地名称
    public String locationGlobalId; // 归属地国际Id
    public String countryCodeNumber; // 国家码
    public String onlyUseCountryId;
}
