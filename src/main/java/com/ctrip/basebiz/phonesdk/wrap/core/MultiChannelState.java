/*
 * Reuses the connected state for every operation and overrides only transfer, which is turned down
 * here.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

/**
 * 多路通话：一路接通的同时还有别的通话（保持或振铃）。除转接外与接通状态相同。
 */
public class MultiChannelState extends ConnectedState {

    public MultiChannelState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_MULTI_CHANNEL;
    }

    @Override
    public ErrorTypeAndUUID transfer(String callId, String uuid, String channel) {
        // The refusal is written both to the error log and to the trace log. The returned result
        // carries only the ILLEGAL_OPERATION code, which PhoneClient.toResultCode maps to
        // ClientResultCode.ILLEGAL_OPERATION.
        LogWriter.e(callState + " 状态下不能执行 transfer 操作");
        LogTraceUtils.logIllgealOperation(callState, "transfer");

        ErrorTypeAndUUID errorType = new ErrorTypeAndUUID();
        errorType.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        return errorType;
    }
}
