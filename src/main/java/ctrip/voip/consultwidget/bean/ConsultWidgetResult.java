/*
 * Outcome codes whose value strings ConsultWidgetLauncher passes to ResultListener.onResult:
 * parameter error, widget already open, user close, or successful show.
 */
package ctrip.voip.consultwidget.bean;

public enum ConsultWidgetResult {

    CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR("WIDGET_PARAM_ERROR"),/// 参数错误
    CONSULT_WIDGET_RESULT_WIDGET_ALREADY_EXIST("WIDGET_ALREADY_EXIST"),/// 当前联系选择widget已经存在
    CONSULT_WIDGET_RESULT_WIDGET_USER_CLOSE("WIDGET_USER_CLOSE"),/// 用户关闭widget页面
    CONSULT_WIDGET_RESULT_WIDGET_SHOW("WIDGET_SHOW");///成功显示widget
    public String value;

    ConsultWidgetResult(String value) {
        this.value = value;
    }
}
