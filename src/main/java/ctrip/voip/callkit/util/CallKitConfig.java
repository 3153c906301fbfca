/*
 * Holds process-wide call settings in static fields (environment, HTTP sender, app key and SIP id)
 * that setters fill and any code reads back through getters; it also checks the device's SIM
 * state.
 */
package ctrip.voip.callkit.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.network.RequestSender;

public class CallKitConfig  {

    /**
     * Stays Debug until setEnvironment is called.
     */
    private static CallEnvironment environment = CallEnvironment.Debug;
    private static RequestSender httpRequest;
    private static String appKey;
    private static String sipId;
    
    // Returns true when the device reports no SIM card
    public static boolean isSimAbsent(Context context) {
        // A null context gives false, the same answer as a device that has a SIM.
        if (context == null) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    public static CallEnvironment getEnvironment() {
        return environment;
    }

    public static void setEnvironment(CallEnvironment environment) {
        CallKitConfig.environment = environment;
    }

    public static void setHttpRequest(RequestSender httpRequest) {
        CallKitConfig.httpRequest = httpRequest;
    }

    public static RequestSender getHttpRequest() {
        // Unlike the other getters, this throws instead of returning null, so setHttpRequest must
        // run before any code asks for the sender.
        if (CallKitConfig.httpRequest != null) {
            return CallKitConfig.httpRequest;
        } else {
            throw new RuntimeException("CallKitHttpRequest cant be Null! Please do CallManager.initConfig() first!");
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        CallKitConfig.appKey = appKey;
    }

    /**
     * Null until setSipId runs, and UbtReporter copies this value into every event it sends.
     */
    public static String getSipId() {
        return sipId;
    }

    public static void setSipId(String sipId) {
        CallKitConfig.sipId = sipId;
    }
}
