/*
 * Base SIP listener that sorts numeric SDK responses into success, failure or progress callbacks
 * by SIP status class, with empty default hooks for subclasses to override.
 */
package ctrip.android.call.sip;

import ctrip.android.call.util.CtripSipResponseType;

/**
 * 简化 SDK 回调
 */
public abstract class AbstractSipListener implements SipEventListener {
    /**
     * Subclasses set their type in the constructor and matchesType compares against it; a direct
     * subclass that sets none keeps -1.
     */
    protected int sipType = -1;

    @Override
    public void onSipResponse(String message, int response) {
        // 1xx and 3xx are progress, 2xx success and 4xx–6xx failure, each passed reasonOf's text;
        // for example, 486 calls onFailure. Any other code passes the raw message to onProgress.
        if (response >= 100 && response <= 199) {
            onProgress(CtripSipResponseType.reasonOf(response));
        } else if (response >= 200 && response <= 299) {
            onSuccess(CtripSipResponseType.reasonOf(response));
        } else if (response >= 300 && response <= 399) {
            onProgress(CtripSipResponseType.reasonOf(response));
        } else if (response >= 400 && response <= 499) {
            onFailure(CtripSipResponseType.reasonOf(response));
        } else if (response >= 500 && response <= 599) {
            onFailure(CtripSipResponseType.reasonOf(response));
        } else if (response >= 600 && response <= 699) {
            onFailure(CtripSipResponseType.reasonOf(response));
        } else {
            onProgress(message);
        }
    }

    public void onSuccess(String message) {

    }

    public void onFailure(String message) {

    }

    public void onProgress(String message) {

    }

    @Override
    public boolean matchesType(int type) {
        return sipType == type;
    }
}
