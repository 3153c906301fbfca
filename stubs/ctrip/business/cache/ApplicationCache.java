// Stand-in for the app's process-wide cache (ctrip.business.cache); its VoIP view model is the project's own.
package ctrip.business.cache;

import ctrip.android.call.business.VoipInfoViewModel;

public class ApplicationCache {

    private static final ApplicationCache instance = new ApplicationCache();

    public static ApplicationCache getInstance() {
        return instance;
    }

    public VoipInfoViewModel getVoipViewModel() {
        return VoipInfoViewModel.getInstance();
    }
}
