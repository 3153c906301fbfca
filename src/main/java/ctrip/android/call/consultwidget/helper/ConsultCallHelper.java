package ctrip.android.call.consultwidget.helper;

import android.content.Context;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.BusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.request.GetOpNumber;
import ctrip.android.call.request.GetUserSip;
import ctrip.android.call.request.SetP2PData;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.config.VoipConfig;
import ctrip.voip.callkit.control.CallManager;

/**
 * 咨询电话被叫号码的解析，以及主叫 Sip 账号的准备。解析方法会同步请求网络，只在
 * ConsultCallTask 的后台线程里调用；返回空表示取不到被叫 Sip ID。
 */
public class ConsultCallHelper {
    // Sip 账号所在的域，与 VoipCallManager 的 DOMAIN 相同
    private static final String SIP_DOMAIN = "voip.example";

    /**
     * The customer service destination number already is the number to call.
     */
    public static String resolveCustomerServiceNumber(String destinationNumber, String channelNumber, String pageId,
                                                      BusObject.AsyncCallResultListener listener) {
        return destinationNumber;
    }

    public static String resolveAppUserNumber(String userId, String pageId, BusObject.AsyncCallResultListener listener) {
        return GetUserSip.doSyncRequest(userId);
    }

    public static String resolveAgentNumber(String agentUid, String pageId, BusObject.AsyncCallResultListener listener) {
        return GetOpNumber.doSyncRequest(agentUid);
    }

    public static String resolveOtherAppNumber(String userId, String pageId, BusObject.AsyncCallResultListener listener) {
        return GetUserSip.doSyncRequest(userId);
    }

    /**
     * The service hotline; the business is reached by dialing its biz code after the call connects.
     */
    public static String resolveServiceHotlineNumber(String businessName, String pageId) {
        return ServiceNumberConfig.getCallNumber(FoundationContextHolder.context);
    }

    /**
     * Null for a business whose code is its own name (CrpTravel, CustomerService_VIP): that is no
     * channel to dial.
     */
    public static String resolveServiceHotlineChannel(String businessName) {
        String bizCode = ServiceNumberConfig.getBizCode(businessName);
        return bizCode != null && bizCode.equals(businessName) ? null : bizCode;
    }

    public static String resolveBusinessTravelNumber(String pageId) {
        return ServiceNumberConfig.getServiceConfig("bizTravelNumber");
    }

    public static String resolveVipNumber(String pageId) {
        return ServiceNumberConfig.getServiceConfig("vipServicePSTNNumber");
    }

    /**
     * Sets up the call kit with the caller's sip account; its password is the one cached with the
     * sip id under "permission_data", fetched again when that cache holds none. Runs off the main thread.
     */
    public static void prepareSipAccount(Context context, String callerSipId) {
        String[] account = VoIPCTKVStorageUtil.getString("permission_data", "new_current_account_sipinfo", "").split(";");
        String password = account.length > 1 && callerSipId.equals(account[0]) ? account[1] : null;
        if (password == null) {
            // The P2P unregister or a failed registration cleared it: fetched and stored as ConsultCallTask does.
            String currentUserId = SetP2PData.getVoipKey();
            SetP2PData.VoipSipIDResponse sipIDResponse = SetP2PData.doSyncRequest();
            if (sipIDResponse != null && callerSipId.equals(sipIDResponse.sipID)) {
                password = sipIDResponse.password;
                VoIPCTKVStorageUtil.setString("permission_data", "new_mysipinfo_" + currentUserId, currentUserId + ";" + callerSipId + ";" + password);
                VoIPCTKVStorageUtil.setString("permission_data", "new_current_account_sipinfo", callerSipId + ";" + password);
            }
        }
        CallManager.getInstance().init(context, new VoipConfig.Builder()
                .setAppKey(AppInfoConfig.getAppId())
                .setAppSecret(password)
                .setToken(password)
                .setSipId(callerSipId)
                .setDomain(SIP_DOMAIN)
                .setEnvironment(Env.isTestEnv() ? CallEnvironment.Debug : CallEnvironment.Release)
                .build());
    }
}
