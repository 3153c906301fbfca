// Stand-in for the app's SOTP sender callback (ctrip.business.util).
package ctrip.business.util;

public interface SenderCallBack {

    boolean senderSuccess(SenderTask item, int position);

    boolean senderFail(SenderTask item, int position);
}
