/*
 * Call-type SIP listener (type 2) that maps the SDK's call event codes onto abstract call
 * lifecycle methods.
 */
package ctrip.android.call.sip;

/**
 * 呼叫通话相关 SDK 回调
 */
public abstract class CallSipListener extends AbstractSipListener {
    public CallSipListener() {
        sipType = 2;
    }

    @Override
    public void onSipResponse(String message, int response) {
        // Only these codes are mapped, and 5 and 7 are dropped. Every other code goes to
        // onProgress with the raw message and never reaches the base class's status ranges, so
        // 200, for example, does not call onSuccess.
        if (response == 4) {
            onCallStart();
        } else if (response == 5) {
            // 不处理
            return;
        } else if (response == 6) {
            onCallAnswered();
        } else if (response == 7) {
            // 不处理
            return;
        } else if (response == 9) {
            onCallEnd();
        } else if (response == 12) {
            onCallFailed();
        } else if (response == 13) {
            onCallBusy();
        } else if (response == 10) {
            onCallRejected();
        } else {
            onProgress(message);
        }
    }

    //呼叫开始
    public abstract void onCallStart();
    //呼叫接通
    public abstract void onCallAnswered();
    //通话结束
    public abstract void onCallEnd();
    //呼叫失败
    public abstract void onCallFailed();
    //对方忙
    public abstract void onCallBusy();
    //呼叫被拒绝
    public abstract void onCallRejected();
}
