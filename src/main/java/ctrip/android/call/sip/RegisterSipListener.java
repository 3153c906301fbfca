/*
 * Registration-type SIP listener (type 1) that maps the register, unregister-confirm and
 * unregister codes and passes all others to the base status-class mapping.
 */
package ctrip.android.call.sip;

/**
 * 注册相关 SDK 回调
 */
public abstract class RegisterSipListener extends AbstractSipListener {

    public RegisterSipListener() {
        sipType = 1;
    }

    @Override
    public void onSipResponse(String message, int response) {
        // Code 3 is reported through onSuccess with fixed text. Codes other than 1, 2, 3 and 11 go
        // to the base class; for example, 403 ends in onFailure.
        if (response == 1) {
            onRegisterOk();
        } else if (response == 2) {
            onRegisterFail();
        } else if (response == 3) {
            onSuccess("UnReg OK");
        } else if (response == 11) {
            onUnregister();
        } else {
            super.onSipResponse(message, response);
        }
    }

    //注册成功
    public abstract void onRegisterOk();

    //注册失败
    public abstract void onRegisterFail();

    //注销
    public abstract void onUnregister();
}
