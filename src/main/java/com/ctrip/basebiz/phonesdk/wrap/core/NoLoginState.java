/*
 * Performs login for a logged-out client. It starts the SDK, blocks until an asynchronous
 * registration callback arrives, and then decides the outcome from the client's registered flag.
 * PhoneClient.notifyRegState sets that flag and then calls actionNotify, which releases the wait
 * held here under the state lock.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.util.concurrent.CountDownLatch;

/**
 * 未登录状态：只能登录。初始化SDK后等待注册结果（notifyRegState 经 actionNotify 唤醒），注册成功进入 LOGGED
 */
public class NoLoginState extends BaseCallState {

    public NoLoginState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_NOLOGIN;
    }

    @Override
    public ErrorCodeType login(PhoneInfo phoneInfo) {
        synchronized (lock) {
            // 注册结果异步回调，先建好 latch，回调早于等待也不会丢
            countDownLatch = new CountDownLatch(1);
            try {
                LogWriter.i("action registerThread start");
                phoneSDK.registerThread();
                LogWriter.i("action registerThread end");

                LogWriter.i("action init start");
                ErrorCodeType errorCodeType = phoneSDK.init(phoneInfo);
                LogWriter.i("action init end; errorCodeType = " + errorCodeType);
                // A failed init code is passed straight back, and the finally block still clears
                // the latch.
                if (errorCodeType != ErrorCodeType.SUCCESS) {
                    return errorCodeType;
                }

                // actionWait blocks on the latch created above. If it gives up without a callback,
                // login reports a timeout and no state change is made.
                if (!actionWait()) {
                    return ErrorCodeType.RSN_FUNCTION_TIMEOUT;
                }
                // Any registration callback wakes the wait, including a trying or connecting one.
                // Waking up alone is not enough, so the flag written by notifyRegState decides
                // whether login succeeded.
                if (!mPhoneClient.isRegistered()) {
                    return ErrorCodeType.REGISTER_FAILED;
                }
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
                return ErrorCodeType.SUCCESS;
            } catch (InterruptedException e) {
                return ErrorCodeType.RSN_EXCEPTION_EXIT;
            } finally {
                cleanCountDoanLatch();
            }
        }
    }
}
