/*
 * Operation result codes from 0x00 (SUCCESS) to 0x0C, with fromValue and getValue converting in
 * both directions.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ClientResultCode
{
    SUCCESS(0x00),   /// SUCCESS
    INVALID_CALLID(0x01),  /// 该电话号码已经没在列表中
    DEVICE_UNREADY(0x02),  /// 设备未就绪
    FUNCTION_TIMEOUT(0x03),  /// 设备超时
    CALL_STATE_ERROR(0x04),  /// 电话状态不对
    EXCEPTION(0x05),  /// 全局异常
    PARAM_ERROR(0x06),	/// 参数异常
    LINK_NOT_UP(0x07),  /// 链路异常
    ILLEGAL_OPERATION(0x08),  /// 非法操作
    AUDIO_INIT_FAILED(0x09),  /// 音频初始化失败
    SERVICE_UNAVAILABLE(0x0A),  /// 服务不可用
    IP_SERVICE_TIMEOUT(0x0B), /// IP服务请求超时
    OTHER_FAILED(0x0C);   /// 其他原因失败
    final int nativeInt;

    ClientResultCode(int i) {
        nativeInt = i;
    }

    /**
     * Unlike ClientCallState.fromValue, this never returns null. Any code outside 0x00 to 0x0C,
     * such as 0x20 or -1, maps to OTHER_FAILED, the same constant as 0x0C, so the two cannot be
     * told apart after conversion.
     */
    public static ClientResultCode fromValue(int value) {
        switch (value) {
            case 0x00:
                return SUCCESS;

            case 0x01:
                return INVALID_CALLID;

            case 0x02:
                return DEVICE_UNREADY;

            case 0x03:
                return FUNCTION_TIMEOUT;

            case 0x04:
                return CALL_STATE_ERROR;

            case 0x05:
                return EXCEPTION;

            case 0x06:
                return PARAM_ERROR;
            case 0x07:
                return LINK_NOT_UP;

            case 0x08:
                return ILLEGAL_OPERATION;

            case 0x09:
                return AUDIO_INIT_FAILED;

            case 0x0A:
                return SERVICE_UNAVAILABLE;

            case 0x0B:
                return IP_SERVICE_TIMEOUT;

            case 0x0C:
                return OTHER_FAILED;

            default:
                return OTHER_FAILED;
        }
    }

    /**
     * Returns the code the constant was declared with, so fromValue(c.getValue()) is c for every
     * constant.
     */
    public int getValue() {
        return nativeInt;
    }
}
