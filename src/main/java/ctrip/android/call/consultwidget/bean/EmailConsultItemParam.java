/*
 * Item variant for EMAIL entries, carrying an address and a jump URL.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class EmailConsultItemParam extends ConsultItemParam {
    public String emailAddress;
    public String jumpUrl;
}
