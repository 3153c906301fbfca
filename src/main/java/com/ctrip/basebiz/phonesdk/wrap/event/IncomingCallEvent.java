/*
 * Event whose type is fixed to INCOMING_CALL at construction; it adds no fields.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

public class IncomingCallEvent extends AbstractPhoneEvent {


    public IncomingCallEvent() {
        super(CallEventType.INCOMING_CALL);
    }

}
