/*
 * Base for the call parameter classes, holding the shared pageId field.
 */
package ctrip.android.call.bean;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallParam {
    public String pageId;

    public String getPageId() {
        return pageId;
    }
}
