/*
 * Kicked-off state: login works exactly as in NoLoginState. Logout tears the SDK down and returns
 * the client to the not-logged-in state.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

/**
 * 被踢下线：可重新登录（同未登录），或退出释放SDK
 */
public class KickoffState extends NoLoginState {

    public KickoffState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_KICKOFF;
    }

    @Override
    public ErrorCodeType logout() {
        // Unlike LoggedState.logout, neither the current state nor the destroy result is checked.
        // This method therefore reports SUCCESS and moves to CLIENT_NOLOGIN whenever it runs to
        // the end.
        synchronized (lock) {
            phoneSDK.registerThread();
            phoneSDK.destroy();
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_NOLOGIN));
            return ErrorCodeType.SUCCESS;
        }
    }
}
