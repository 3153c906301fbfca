/*
 * Holds the process-wide CallControl and ActivityListener in a singleton that is created on first
 * use. Both references start as null and stay null until callers set them.
 */
package ctrip.voip.uikit.manager;

import ctrip.voip.uikit.callback.ActivityListener;
import ctrip.voip.uikit.callback.CallControl;

public class VoipUiManager {

    private static final Object lock = new Object();
    private static VoipUiManager instance;
    private CallControl callControl;
    private ActivityListener activityListener;

    private VoipUiManager(){
    }

    /**
     * Uses double-checked locking on lock, so the instance is created once and later calls skip
     * the lock.
     */
    public static VoipUiManager getInstance(){
        if (instance == null){
            synchronized (lock){
                if (instance == null){
                    instance = new VoipUiManager();
                }
            }
        }
        return instance;
    }

    public void setCallControl(CallControl mCallControl) {
        this.callControl = mCallControl;
    }

    public CallControl getCallControl() {
        return callControl;
    }

    public void setActivityListener(ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public ActivityListener getActivityListener() {
        return this.activityListener;
    }
}
