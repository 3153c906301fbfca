/*
 * Item variant for CTPSTN entries, carrying a destination type string and a business name.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

/**
 * CallKit PSTN WidegetItem需要实现的Bean
 */
@ProguardKeep
public class CTPstnConsultItemParam extends ConsultItemParam {
    public String destinationType;
    public String businessName; // 目标业务名称
}
