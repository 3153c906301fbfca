/*
 * Groups the enums the VoIP layer uses for initialization, registration and call progress, plus
 * the reason a call ended. Each constant carries a Chinese display label in a package-private
 * field set by its constructor. VoIPAccount maps registration responses to REG_SUCCESS or
 * REG_FAILED, and observers receive a CallStatus together with a CallEndReason in notifyCallState.
 */
package ctrip.android.call.voip;

public class VoIPCallStatus {

    /**
     * 对外提供的初始化状态
     * **/
    public enum InitStatus{
        INIT("初始化中..."),
        INIT_FAILED("初始化失败"),
        INIT_SUCCESS("初始化成功");

        InitStatus(String label) {
            this.label = label;
        }

        String label;
    }

    public enum RegStatus{
        NONE("没有注册"),
        REGING("注册中"),
        REG_SUCCESS("注册成功"),
        REG_FAILED("没有失败");

        RegStatus(String label) {
            this.label = label;
        }

        String label;
    }


    public enum CallStatus{
        NONE("初始状态"),
        CALLING("拨打中"),
        CONNECTING("连接中"),
        COMMING("来电中"),
        TALKING("正在通话中"),
        FINISHED("通话结束");

        CallStatus(String label) {
            this.label = label;
        }

        String label;
    }

    /**
     * Local and remote variants come in pairs, for example REFUSE for a local rejection and
     * DECLINE when the other side rejects.
     */
    public enum CallEndReason{
        INIT_FAILED("初始化失败"),
        REG_FAILED("注册失败"),
        
        NORMAL("主动挂断"),
        THERE_HANGUP("对方挂断"),
        
        REFUSE("主动拒绝"),
        DECLINE("对方拒绝"),
        
        BUSY("对方忙"),
        NOT_FOUND("对方不在线"),
        NOT_SUPPORTED("对方不支持"),
        
        CALL_TIMEOUT("拨打超时"),
        TALKING_FAILED("通话超时"),
        //用户取消
        CANCEL("已取消"),
        THERE_CANCEL("对方取消"),
        CANCEL_WHEN_NET_ERROR("网络异常已取消"),
        
        NET_ERROR("网络连接错误"),

        INTERRUPT("通话被打断"),
        //拨打失败
        CALL_FAILED("拨打失败"),
        ;

        CallEndReason(String label) {
            this.label = label;
        }

        String label;
    }
}
