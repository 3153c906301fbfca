/*
 * Callback contract through which the VoIP layer reports initialization, registration, incoming
 * calls, signaling data, call state with end reason, talk time and media readiness.
 */
package ctrip.android.call.voip;

public interface VoIPActionObserver {
    //初始化状态通知，true 表示 初始化成功
    void notifyInitState(boolean success);
    //发出注册消息的通知 注册状态
    void notifyRegState(VoIPCallStatus.RegStatus regStatus, String msg);
    //来电的时候
    void notifyIncomingCall(VoIPCall call);
    //收到信令发起的消息回调
    void notifyComingData(String data);
    /**
     * 呼叫枚举
     * 所有的状态的枚举通知
     * */
    void notifyCallState(VoIPCall call,VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason endReason);

    //通话时间跟新的时候
    void notifyCallTimeAction(int totalTime);

    //音频能传递数据的时候
    void notifyCallMediaState(VoIPCall call);

}
