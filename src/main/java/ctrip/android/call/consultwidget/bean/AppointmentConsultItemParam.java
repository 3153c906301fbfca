/*
 * Item variant for APPOINTMENT entries, adding a jump URL and an icon URL.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

/**
 * 预约WidegetItem需要实现的Bean
 */
@ProguardKeep
public class AppointmentConsultItemParam extends ConsultItemParam {
    public String jumpUrl;

    public String itemIconUrl;
}
