/*
 * Fields shared by every item card; the class is abstract, so JSON must name an itemType before a
 * concrete subclass can be built.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

import java.util.List;

/**
 * 浮层卡片数据Bean
 */
@ProguardKeep
public abstract class ConsultItemParam {
    public int itemWeight;
    public String itemMark;
    public String itemType;
    public String itemTitle;
    public String itemDescription;
    public List<String> itemLightDescriptionList;
    public String itemTraceContent;
}
