/*
 * Result codes reported for a PSTN call attempt. Each pairs a public machine-readable message with
 * a Chinese description.
 */
package ctrip.voip.callkit.result;

public enum  PSTNCallResult {
    PSTN_CALL_RESULT_PARAM_ERROR("PARAM_ERROR", "参数错误"),//参数错误
    PSTN_CALL_RESULT_NO_SIM_CARD("NO_SIM_CARD", "没有SIM卡"),//没有SIM卡
    PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED( "CALL_PHONE_PERMISSION_DENIED", "用户拒绝赋予通话权限"),//用户拒绝赋予通话权限
    PSTN_CALL_RESULT_CALL_SUCCESS( "CALL_SUCCESS", "呼叫成功");//呼叫成功

    private String description;
    /**
     * Callers can read message; description is only stored and is never read inside the enum.
     */
    public String message;
    private PSTNCallResult(String message, String description) {
        this.message = message;
        this.description = description;
    }
}
