/*
 * Call state for the underway phase: it passes the client and SDK to the base state and tags
 * itself CLIENT_UNDERWAY.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class UnderwayState extends BaseCallState {

    public UnderwayState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_UNDERWAY;
    }
}
