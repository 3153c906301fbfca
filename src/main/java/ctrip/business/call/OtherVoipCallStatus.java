/*
 * Outcome codes for setting up a call, each tied to a fixed int that getValue reports unless
 * ASMUtils supplies a handler.
 */
package ctrip.business.call;

import com.miderel.patchdispatcher.ASMUtils;

public enum OtherVoipCallStatus {

    SUCCESS(1), //建立成功
    PARAM_ERROR(2), //参数异常
    LOGIN_FAILED(3),//登陆失败
    EXCEPTION(4),//其他异常
    DEVICE_UNREADY(5),//设备未打开或者未授权
    STATUS_ERROR(6),//状态异常
    VOIP_DISABLE(7);//开关VOIP_DISABLE

    /**
     * Equals ordinal()+1 for each constant, e.g. SUCCESS has ordinal 0 and value 1.
     */
    final int value;

    OtherVoipCallStatus(final int value) {
        this.value = value;
    }

    public int getValue() {
        if (ASMUtils.getInterface("8a58785026148a7c892d62f0dde709ff", 3) != null) {
            return (int) ASMUtils.getInterface("8a58785026148a7c892d62f0dde709ff", 3).accessFunc(3, new Object[]{}, this);
        }
        return value;
    }
}
