/*
 * Holds the page ID that each call parameter subclass sets directly and returns through getPageId.
 */
package ctrip.android.call.voip;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallParam {
    /**
     * 页面ID
     */
	public String pageId;
    public String getPageId(){
    	return pageId;
    }
}
