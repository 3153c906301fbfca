/*
 * Lists the outcomes of a PSTN call attempt, from bad parameters, a missing SIM card or refused
 * call permission through to success, each with a public message code.
 */
package ctrip.android.call.voip;

public enum PSTNCallResult {
    PSTN_CALL_RESULT_PARAM_ERROR("PARAM_ERROR", "参数错误"),

    PSTN_CALL_RESULT_NO_SIM_CARD("NO_SIM_CARD", "没有SIM卡"),

    PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED("CALL_PHONE_PERMISSION_DENIED", "用户拒绝赋予通话权限"),

    PSTN_CALL_RESULT_CALL_SUCCESS("CALL_SUCCESS", "呼叫成功");

    public String message;
    private String description;

    private PSTNCallResult(String message, String description) {
        this.message = message;
        this.description = description;
    }
}
