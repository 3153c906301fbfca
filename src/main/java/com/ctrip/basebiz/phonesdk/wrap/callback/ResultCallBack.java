/*
 * Delivers an operation result together with a tag fixed at construction; the three-argument
 * onResult forwards to the abstract four-argument form with that stored tag.
 */
package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

public abstract class ResultCallBack<T> {

    private Object tag;

    public ResultCallBack(Object tag) {
        this.tag = tag;
    }

    public void onResult(ClientResultCode resultCode, T data, String message) {
        onResult(tag, resultCode, data, message);
    }

    public abstract void onResult(Object tag, ClientResultCode resultCode, T data, String message);
}
