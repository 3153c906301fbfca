/*
 * Top-level widget payload: page id, title, notice, trace and extra data as strings, plus the
 * ordered list of item modules.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

import java.util.List;

/**
 * 浮层Bean
 */

@ProguardKeep
public class ConsultWidgetParam {
    public String pageId;
    public String widgetTitle;
    public String widgetNotice;
    public List<ConsultModuleParam> consultModuleDataList;
    public String traceContent;
    public String forceShow;
    public String extData;
}
