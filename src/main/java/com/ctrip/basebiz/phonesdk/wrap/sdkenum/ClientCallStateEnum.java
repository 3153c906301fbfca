package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ClientCallStateEnum
{
    CLIENT_NOLOGIN(0),		// 初始状态(不可进行呼叫)
    CLIENT_LOGGED (1), 		// 待命状态(可进行呼叫)
    CLIENT_INCOMING  (2), 	// 呼入状态
    CLIENT_CALLING(3), 		// 呼出状态(呼叫)
    CLIENT_CONNECTED(4), 	// 接通状态
    CLIENT_MULTI_CHANNEL(5),// 处于三方通话
    CLIENT_CONFERENCED(6),	// 正在加入会议，即mcu
    CLIENT_HOLD(7), 		// 保持(不管是主动发起的，还是呼入时第一个自动保持)
    CLIENT_UNDERWAY(8), 	// 客户端正在自动重连(可进行呼叫)
    CLIENT_KICKOFF(9), 		// 被踢(对应第一个不可用状态)
    CLIENT_DISCONNECT(10); 	// 网络断开
    private int state;
    ClientCallStateEnum(int i) {
        state = i;
    }
}
