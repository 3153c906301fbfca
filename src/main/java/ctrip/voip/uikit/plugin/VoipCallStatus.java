/*
 * Status and end-reason enums shared by the call code.
 */
package ctrip.voip.uikit.plugin;

public class VoipCallStatus {
    
    /**
     * Call lifecycle; isInCall treats every value except NONE and FINISHED as a live call.
     */
    public enum CallStatus {
        NONE("初始状态"),           // 初始状态
        CALLING("拨打中"),
        CONNECTING("连接中"),
        COMMING("来电中"),
        TALKING("正在通话中"),
        FINISHED("通话结束");      // 通话结束

        String desc;

        CallStatus(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Each reason carries a code string in value and a display text in desc. Some codes differ
     * from the constant name; for example, NORMAL has USER_HANGUP.
     */
    public enum CallEndReason {
        NORMAL("USER_HANGUP", "主动挂断"),
        THERE_HANGUP("THERE_HANGUP", "对方挂断"),
        REFUSE("USER_REFUSE", "主动拒绝"),
        DECLINE("CALLEE_REJECT", "对方拒绝"),
        BUSY("CALLEE_BUSY", "对方忙"),
        NOT_FOUND("CALLEE_OFF_LINE", "对方不在线"),
        CALL_TIMEOUT("CALL_TIMEOUT", "拨打超时"),
        CANCEL("USER_CANCEL", "已取消"),
        THERE_CANCEL("THERE_CANCEL", "对方取消"),
        CANCEL_WHEN_NET_ERROR("CANCEL_WHEN_NET_ERROR", "网络异常已取消"),
        NET_ERROR("NET_ERROR", "网络连接错误"),
        INTERRUPT("INTERRUPT", "通话被打断"),
        CALL_FAILED("CALL_FAILED", "拨打失败");

        public String value;
        public String desc;

        CallEndReason(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }
}
