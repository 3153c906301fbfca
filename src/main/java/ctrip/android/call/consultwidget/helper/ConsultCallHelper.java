package ctrip.android.call.consultwidget.helper;

import android.app.Activity;

import ctrip.android.bus.BusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.request.GetOpNumber;
import ctrip.android.call.request.GetUserSip;
import ctrip.foundation.FoundationContextHolder;

/**
 * 咨询电话被叫号码的解析，以及主叫 Sip 账号的准备。解析方法会同步请求网络，只在
 * ConsultCallTask 的后台线程里调用；返回空表示取不到被叫 Sip ID。
 */
public class ConsultCallHelper {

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

    public static String resolveServiceHotlineChannel(String businessName) {
        return ServiceNumberConfig.getBizCode(businessName);
    }

    public static String resolveBusinessTravelNumber(String pageId) {
        return ServiceNumberConfig.getServiceConfig("bizTravelNumber");
    }

    public static String resolveVipNumber(String pageId) {
        return ServiceNumberConfig.getServiceConfig("vipServicePSTNNumber");
    }

    public static void prepareSipAccount(Activity activity, String callerSipId) {
        // TODO filled in with the call kit's account settings
    }
}
