/*
 * Reasons a call ended, numbered one after another from 0x00 to 0x0C and stored in nativeInt. The
 * enum has no lookup from a code back to its constant.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum CallHangupReason {
    NORMAL(0x00),                               /// < do nothing
    REJECT(0x01),                               /// < 挂机
    NOANSWER(0x02),                             /// < 无人接听
    CANCEL(0x03),                               /// < 取消当前呼叫
    BUSY(0x04),                                 /// < 被叫忙
    OFF_LINE(0x05),                             /// < 被叫不在线
    REQUEST_TIMEOUT(0x06),                      /// < 会议服务器无响应
    FORBIDDEN(0x07),                            /// < 禁止
    SERVER_NOSESSION(0x08),                     /// < 会议服务器无会话
    CLIENT_RESPONSES_FAILURE(0x09),             /// < 4xx 协议失败
    SERVER_RESPONSES_FAILURE(0x0A),             /// < 5xx 协议失败
    HANGUP_STATUS_DESTINATION_RESPONSES_FAILURE(0x0B),   /// < 6xx 协议失败
    OTHER(0x0C);                                /// < 其他原因

    /**
     * Package-private, so only code in this package reads the raw code directly.
     */
    final int nativeInt;

    CallHangupReason(int i) {
        nativeInt = i;
    }
}
