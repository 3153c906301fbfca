/*
 * Link connection states, each tied to an integer code from 0x00 to 0x03.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ConnectionStatus {
    CONNECTED(0x00), // 链路已连接
    CONNECTING(0x01), // 链路正在连接
    DISCONNECTED(0x02), // 未连接
    KICKED_OFFLINE(0x03); // 被踢掉
    final int nativeInt;

    ConnectionStatus(int i) {
        nativeInt = i;
    }
}
