/*
 * Upper-case itemType values matched by ConsultItemDeserializer after it upper-cases the input;
 * each selects one ConsultItemParam subclass, and a value with no case there makes parsing throw.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

/**
 * 联系卡片类型
 */
@ProguardKeep
public class ConsultItemParamType {
    public static final String CONSULT_ITEM_PARAM_TYPE_IM = "IM";
    public static final String CONSULT_ITEM_PARAM_TYPE_VOIP = "VOIP";
    public static final String CONSULT_ITEM_PARAM_TYPE_PSTN = "PSTN";
    public static final String CONSULT_ITEM_PARAM_TYPE_CTPSTN = "CTPSTN";
    public static final String CONSULT_ITEM_PARAM_TYPE_APPOINTMENT = "APPOINTMENT";
    public static final String CONSULT_ITEM_PARAM_TYPE_EMAIL = "EMAIL";
}
