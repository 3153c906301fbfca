/*
 * Process-wide holder for VoIP settings and network-check results, reached through a lazily
 * created single instance. Its public fields mirror those of CustomerVOIPSearchResponse, with
 * network-measurement counters added. A static map keyed by string holds whole responses.
 */
package ctrip.android.call.business;

import ctrip.business.ViewModel;
import ctrip.business.other.model.NetQuantitySettingModel;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;

public class VoipInfoViewModel extends ViewModel {

    private static VoipInfoViewModel instance = null;
    /**
     * Being static, this is one map for the whole process; getVoipMap hands out this same object,
     * so callers' puts and removes change it directly.
     */
    private static HashMap<String, CustomerVOIPSearchResponse> voipMap = new HashMap<>();

    private VoipInfoViewModel() {

    }

    public HashMap<String, CustomerVOIPSearchResponse> getVoipMap() {
        return voipMap;
    }

    public String voipID = "";
    public String voipPassword = "";
    public String callToNumber = "";
    public boolean isOpenVOIP = false;
    public NetQuantitySettingModel netQuantitySettingModel = new NetQuantitySettingModel();
    public int version = 0;
    public int codecPriority = 0;

    public boolean isServerCheck = false;
    public boolean isVoipCall = false;
    public String VoipJsonString = "";
    public int cPUDuration = 0;
    public int errorRate = 0;
    public int jitterCeiling = 0;
    public int jitterFloor = 0;
    public int jitterCount = 0;
    public int lostRate = 0;
    public int tCPDelay = 0;
    public int uDPCount = 0;
    public int uDPDelay = 0;
    public int uDPInterval = 0;
    public int uDPLength = 0;
    /**
     * Starts at -91 rather than 0, unlike the other measurement fields.
     */
    public int wifi = -91;

    @Override
    public VoipInfoViewModel clone() {
        VoipInfoViewModel responseInfo = null;
        try {
            // Null is returned if the clone is refused; the failure is only logged.
            responseInfo = (VoipInfoViewModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.d("Exception", e);
        }
        return responseInfo;
    }

    public static VoipInfoViewModel getInstance() {
        if (instance == null) {
            instance = new VoipInfoViewModel();
        }
        return instance;
    }
}
