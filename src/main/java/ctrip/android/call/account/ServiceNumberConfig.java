/*
 * Resolves the phone numbers, codes and display values the call module needs from remote
 * mobile-config categories read through CtripMobileConfigManager, each with a hard-coded fallback.
 * initBizCodes fills a static scene-to-code map. Each entry takes its non-empty value from
 * category GetBizCodeMapForA, else the built-in default, and getBizCode only reads that map. The
 * service number is taken from the service-call category, then from an A/B-test category, then
 * from the channel telephone, and getCallNumber memoizes the first non-empty config result in
 * cachedNumber.
 */
package ctrip.android.call.account;

import android.content.Context;
import android.text.TextUtils;

import ctrip.android.bus.Bus;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.util.ChannelUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ServiceNumberConfig {
    /**
     * Keyed by scene name; written only by loadBizCode and read only by getBizCode, so it stays
     * empty until initBizCodes runs.
     */
    private static HashMap<String, String> bizCodeMap = new HashMap<>();
    /**
     * Memo for getCallNumber; holds the raw, untrimmed config value and is overwritten on each
     * call while config yields nothing.
     */
    private static String cachedNumber;
    public static int version = 1;

    /**
     * Must run before getBizCode is useful. Each loadBizCode call looks the config category up
     * afresh instead of once for the whole run.
     */
    public static void initBizCodes() {

        //酒店
        loadBizCode("Hotel", "09");
        loadBizCode("Hotel_InlandHotel", "10");
        loadBizCode("Hotel_OverseasHotel", "08");
        loadBizCode("Hotel_HomeStay", "96");

        //机票
        loadBizCode("InlandFligh", "20");
        loadBizCode("IntlFlight", "30");

        loadBizCode("Vacation", "40");
        loadBizCode("Vacation_PackageTour_Self_Package", "41");
        loadBizCode("Vacation_Local_Guide", "42");
        loadBizCode("Vacation_Ticket", "43");
        loadBizCode("Vacation_Cruise", "44");
        loadBizCode("Vacation_StudyTour", "45");
        loadBizCode("Vacation_Custom", "47");

        //用车
        loadBizCode("Car", "50");
        loadBizCode("Car_InlandSelfDriving", "51");
        loadBizCode("Car_InlandSpecialCar", "52");
        loadBizCode("Car_OverseasSelfDriving", "53");
        loadBizCode("Car_OverseasSpecialCar", "54");

        //礼品卡
        loadBizCode("GiftCard", "70");

        loadBizCode("CustomerService", "80");
        loadBizCode("CustomerService_Member", "81");
        loadBizCode("CustomerService_Complaint", "82");
        loadBizCode("CustomerService_Train", "84");
        loadBizCode("CustomerService_Bus", "84");

        //订单
        loadBizCode("Order", "90");
        loadBizCode("Order_Hotel", "91");
        loadBizCode("Order_InlandFlight", "92");
        loadBizCode("Order_IntlFlight", "93");
        loadBizCode("Order_Vacation", "94");
        loadBizCode("Order_Vacation_FlightAndHotel", "21");
        loadBizCode("Order_Vacation_PackageTour", "22");
        loadBizCode("Order_Vacation_Ticket", "23");
        loadBizCode("Order_Vacation_Cruise", "24");
        loadBizCode("Order_Vacation_StudyTour", "25");
        loadBizCode("Order_Car", "95");
        loadBizCode("Order_Car_InlandSelfDriving", "31");
        loadBizCode("Order_Car_InlandSpecialCar", "32");
        loadBizCode("Order_Car_OverseasSelfDriving", "33");
        loadBizCode("Order_Car_OverseasSpecialCar", "34");
        loadBizCode("Order_Vacation_Visa","26");
        loadBizCode("Vacation_Visa","46");
        loadBizCode("Order_Vacation_TicketAndHotel","07");
        loadBizCode("Order_Vacation_Ticket_Entertainment","43");
        loadBizCode("Order_Vacation_Ticket_Ticket","05");

        loadBizCode("Vacation_FlightAndHotel","41");
        loadBizCode("Vacation_PackageTour","42");

        // These two defaults equal their own scene names rather than a digit code.
        loadBizCode("CustomerService_VIP","CustomerService_VIP");
        loadBizCode("CrpTravel", "CrpTravel");

        loadBizCode("InlandHotel_Order", "11");
        loadBizCode("OverseasHotel_Order", "12");
        loadBizCode("InlandFligh_Order", "13");
        loadBizCode("IntlFlight_Order", "14");
        loadBizCode("Vacation_PackageTour_Order", "04");

        loadBizCode("Vacation_Self_Package_Order","78");
        loadBizCode("Vacation_Around_Travel_Order","49");
        loadBizCode("Train_Ticket_Order","85");
        loadBizCode("GiftCard_Order","71");
        loadBizCode("Global_Purchase_Order","72");

    }

    /**
     * An empty or null number counts as own. Otherwise the number is compared exactly, without
     * trimming, against both platform numbers. Each of those may fall back to the A/B-test number,
     * and a null lookup never matches because equals(null) is false.
     */
    public static boolean isOwnNumber(Context context, String number) {
        return TextUtils.isEmpty(number) ||
                number.equals(getAndroidServiceNumber()) ||
                number.equals(getIosServiceNumber());
    }

    public static boolean isOwnNumberAlt(Context context, String number) {
        return isOwnNumber(context, number);
    }

    public static boolean isOwnNumberCheck(Context context,String number) {
        return isOwnNumberAlt(context,number);
    }

    /**
     * Null when the category or its JSON is missing; an empty string when the JSON lacks
     * givenNumber, since optString yields empty for a missing key.
     */
    public static String fetchAbTestNumber() {
        String abTestedNumber = null;
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("GetCtripCallNumberForA");
        if(null != configModel) {
            JSONObject configJSON = configModel.configJSON();
            if(null != configJSON) {
                abTestedNumber = configJSON.optString("givenNumber");
            }
        }
        LogUtil.d("new ABTest config number:" + abTestedNumber);
        return abTestedNumber;
    }

    /**
     * An empty or null config value falls through to the A/B-test number, which may itself be null
     * or empty.
     */
    public static String getAndroidServiceNumber() {
        String serviceNumber = getServiceConfig("mainlandCtripServicePSTNNumberAndroid");
        if(TextUtils.isEmpty(serviceNumber)) {
            serviceNumber = fetchAbTestNumber();
        }
        return serviceNumber;
    }

    public static String getIosServiceNumber() {
        String serviceNumber = getServiceConfig("mainlandCtripServicePSTNNumberIOS");
        if(TextUtils.isEmpty(serviceNumber)) {
            serviceNumber = fetchAbTestNumber();
        }
        return serviceNumber;
    }

    /**
     * Every service-call key lives in category GetServiceCallConfigForA. A present JSON without
     * the key gives an empty string, while a missing model or JSON gives null.
     */
    public static String getServiceConfig(String key) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }
        String result = null;
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("GetCtripServiceCallConfigForA");
        if(model != null) {
            JSONObject configJson = model.configJSON();
            result = configJson == null ? null : configJson.optString(key);
        }
        return result;
    }

    /**
     * The default of 30 survives only a missing model or JSON. A JSON without vipGrade yields
     * optInt's default of 0, not 30.
     */
    public static int getVipGrade() {
        int vipgrade=30;
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("GetVIPDisplayConfigForA");
        if(model != null) {
            JSONObject configJson = model.configJSON();
            vipgrade = configJson == null ? 30 : configJson.optInt("vipGrade");
        }
        return vipgrade;
    }

    /**
     * The built-in name survives only a missing model or JSON. A JSON without CServiceDisplayName
     * makes the result empty, and unlike getHkCustomerNumber nothing re-applies the default.
     */
    public static String getCServiceDisplayName() {
        String name = "官方客服";
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("GetVoIPConfigInfoForA");
        if(null != configModel) {
            JSONObject configJSON = configModel.configJSON();
            if(null != configJSON) {
                name = configJSON.optString("CServiceDisplayName");
            }
        }
        LogUtil.d("CServiceDisplayName name:" + name);
        return name;
    }

    public static String getHkCustomerNumber() {
        String number = "+85200000000";
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("GetVoIPConfigInfoForA");
        if(null != configModel) {
            JSONObject configJSON = configModel.configJSON();
            if(null != configJSON) {
                number = configJSON.optString("CtripHKCustomerNum");
            }
        }
        LogUtil.d("getHKCustomerNumber number:" + number);
        // Re-applies the default, so an empty config value falls back as well as a missing one.
        if(TextUtils.isEmpty(number)) {
            number = "+85200000000";
        }
        return number;
    }

    // a non-empty value from the remote config overrides the built-in default
    private static void loadBizCode(String param, String defaultValue) {

        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("GetBizCodeMapForA");
        if(null != configModel) {
            JSONObject configJSON = configModel.configJSON();
            if(null != configJSON) {
                String configValue = configJSON.optString(param);
                // Example: config {"Hotel":"19"} maps Hotel to 19, while {"Hotel":""} or no Hotel
                // key maps it to the default 09.
                bizCodeMap.put(param, TextUtils.isEmpty(configValue) ? defaultValue : configValue);
            } else {
                bizCodeMap.put(param, defaultValue);
            }
        } else {
            bizCodeMap.put(param, defaultValue);
        }

    }

    /**
     * An empty or null scene gives an empty string; an unknown scene, or any scene before
     * initBizCodes, gives null from the map.
     */
    public static String getBizCode(String scene) {
        if (StringUtil.isEmpty(scene)){
            return "";
        }
        return bizCodeMap.get(scene);
    }

    public static String getVoipChannel() {
        Context context = CtripBaseApplication.getInstance().getApplicationContext();
        return ChannelUtil.getVoipChannel(context);
    }

    /**
     * Three tiers are tried in order: the memo, then getAndroidServiceNumber, then the channel
     * telephone. The result is trimmed but the memo keeps the raw string. The channel number is
     * neither trimmed nor memoized, and once memoized, later config changes are not seen here.
     */
    public static String getCallNumber(Context c) {
        if(!TextUtils.isEmpty(cachedNumber)) {
            return cachedNumber.trim();
        } else {
            cachedNumber = ServiceNumberConfig.getAndroidServiceNumber();
            if(!TextUtils.isEmpty(cachedNumber)) {
                return cachedNumber.trim();
            }
        }
        String channelNumber = ChannelUtil.getChannelTelephone(c);
        return channelNumber;
    }

    /**
     * Answers the bus action "call/getNumber".
     */
    public static String getNumber(Context c) {
        return getCallNumber(c);
    }

    /**
     * Answers the bus action "call/getChannelNumber": the configured number, else the channel
     * telephone.
     */
    public static String getChannelNumber() {
        return CallNumberManager.getChannelNumber(FoundationContextHolder.context);
    }

    /**
     * Goes through the bus and casts the reply to String. A null or empty reply falls back to the
     * channel telephone, the same last tier getCallNumber uses.
     */
    public static String getCallNumberFromBus() {
        Context c = FoundationContextHolder.context.getApplicationContext();
        String getNumber = (String) Bus.callData(c, "call/getNumber");
        if (StringUtil.emptyOrNull(getNumber)){
            getNumber = ChannelUtil.getChannelTelephone(c);
        }
        return getNumber;
    }
}
