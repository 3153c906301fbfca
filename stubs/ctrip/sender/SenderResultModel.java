// Stand-in for the app's SOTP sender result (ctrip.sender).
package ctrip.sender;

public class SenderResultModel {

    boolean canSender;
    private boolean unSync = true;

    public boolean isCanSender() {
        return canSender;
    }

    public void setUnSync(boolean unSync) {
        this.unSync = unSync;
    }
}
