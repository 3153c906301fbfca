/*
 * Event whose type is fixed to ANSWER_CALL at construction; it adds no fields.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

/**
 * 接听电话事件
 */
public class AnswerCallEvent extends AbstractPhoneEvent {

    public AnswerCallEvent() {
        super(CallEventType.ANSWER_CALL);
    }

}
