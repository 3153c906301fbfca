/*
 * Item variant chosen when itemType is IM; adds only a jump URL.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

/**
 * IM WidegetItem需要实现的Bean
 */
@ProguardKeep
public class IMConsultItemParam extends ConsultItemParam {
    public String jumpUrl;
}
