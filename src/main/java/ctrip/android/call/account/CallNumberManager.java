/*
 * Decides which phone number the app should dial, and maps business names to short codes. A static
 * name-to-code table is filled by initBizCodeMap and read by getBizCode. The channel number comes
 * first from the "GetCtripCallNumberForA" mobile config entry, which is cached in a static field.
 * If that is empty, it comes from ChannelUtil's channel telephone, and the own, channel and call
 * number checks all compare against this result. getBizTravelNumber reads numbers per code from
 * the same config entry, and getCallNumber asks the bus for a number before it falls back to the
 * channel telephone.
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

public class CallNumberManager {
    /**
     * Holds the raw config number without trimming. When the config gives nothing, it stays null
     * or empty, so each later call fetches the config again.
     */
    private static String cachedNumber = null;
    /**
     * Shared static table, so getBizCode finds nothing until initBizCodeMap has run once.
     */
    private static HashMap<String, String> bizCodeMap = new HashMap<>();

    public static int numberMode = 1;

    /**
     * The isEmpty guard makes repeat calls do nothing once the table has entries. Codes need not
     * be unique across names.
     */
    public static void initBizCodeMap() {
        if (bizCodeMap.isEmpty()) {
            bizCodeMap.put("Hotel", "09");
            bizCodeMap.put("Hotel_InlandHotel", "10");
            bizCodeMap.put("Hotel_OverseasHotel", "08");

            bizCodeMap.put("InlandFligh", "20");

            bizCodeMap.put("IntlFlight", "30");

            bizCodeMap.put("Vacation", "40");
            bizCodeMap.put("Vacation_FlightAndHotel", "41");
            bizCodeMap.put("Vacation_FlightAndHotel_Overseas", "71");
            bizCodeMap.put("Vacation_FlightAndHotel_Inland", "72");
            bizCodeMap.put("Vacation_FlightAndHotel_SelfDriving", "73");
            bizCodeMap.put("Vacation_PackageTour", "42");
            bizCodeMap.put("Vacation_PackageTour_Excursion", "76");
            bizCodeMap.put("Vacation_Ticket", "43");
            bizCodeMap.put("Vacation_Cruise", "44");
            bizCodeMap.put("Vacation_StudyTour", "45");
            bizCodeMap.put("Vacation_Custom", "47");

            bizCodeMap.put("Car", "50");
            bizCodeMap.put("Car_InlandSelfDriving", "51");
            bizCodeMap.put("Car_InlandSpecialCar", "52");
            bizCodeMap.put("Car_OverseasSelfDriving", "53");
            bizCodeMap.put("Car_OverseasSpecialCar", "54");

            bizCodeMap.put("GiftCard", "70");

            bizCodeMap.put("CustomerService", "80");
            bizCodeMap.put("CustomerService_Member", "81");
            bizCodeMap.put("CustomerService_Complaint", "82");
            bizCodeMap.put("CustomerService_Promotion", "83");
            bizCodeMap.put("CustomerService_Train", "84");
            bizCodeMap.put("CustomerService_Bus", "84");//火车票和汽车票统一到一个入口

            bizCodeMap.put("Order", "90");
            bizCodeMap.put("Order_Hotel", "91");

            bizCodeMap.put("Order_InlandFlight", "92");
            bizCodeMap.put("Order_InlandFlight_SearchAndChange", "11");  //国内机票查询改签
            bizCodeMap.put("Order_InlandFlight_Refund", "12");           //国内机票退票
            bizCodeMap.put("Order_InlandFlight_Alter", "13");            //国内机票改期

            bizCodeMap.put("Order_IntlFlight", "93");

            bizCodeMap.put("Order_Vacation", "94");
            bizCodeMap.put("Order_Vacation_FlightAndHotel", "21");
            bizCodeMap.put("Order_Vacation_FlightAndHotel_Overseas", "01");
            bizCodeMap.put("Order_Vacation_FlightAndHotel_Inland", "02");
            bizCodeMap.put("Order_Vacation_PackageTour", "22");
            bizCodeMap.put("Order_Vacation_Ticket", "23");
            bizCodeMap.put("Order_Vacation_Cruise", "24");
            bizCodeMap.put("Order_Vacation_StudyTour", "25");

            bizCodeMap.put("Order_Car", "95");
            bizCodeMap.put("Order_Car_InlandSelfDriving", "31");
            bizCodeMap.put("Order_Car_InlandSpecialCar", "32");
            bizCodeMap.put("Order_Car_OverseasSelfDriving", "33");
            bizCodeMap.put("Order_Car_OverseasSpecialCar", "34");

            // 跟团签证
            bizCodeMap.put("Order_Vacation_Visa", "26");

            // 单项签证
            bizCodeMap.put("Vacation_Visa", "46");

            // This entry maps to its own name rather than to a two-digit code.
            bizCodeMap.put("CrpTravel", "CrpTravel");
        }
    }

    /**
     * A null or empty number counts as the app's own. The match is exact against the trimmed
     * channel number, so "123 " would not equal "123".
     */
    public static boolean isOwnNumber(Context context, String number) {
        if (TextUtils.isEmpty(number) || number.equals(getChannelNumber(context))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否渠道商号码
     */
    public static boolean isChannelNumber(Context context, String number) {
        return isOwnNumber(context, number);
    }

    /**
     * 是否渠道商号码
     */
    public static boolean isCallNumber(Context context, String number) {
        // Delegates to isChannelNumber, which delegates to isOwnNumber, so all three return the
        // same answer.
        return isChannelNumber(context, number);
    }

    public static String fetchConfigNumber() {
        String number = null;
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("GetCtripCallNumberForA");

        if(configModel != null) {
            JSONObject tmpJSON = configModel.configJSON();
            if(tmpJSON != null) {
                // optString gives "" for a missing key, so the result is null only when the config
                // model or its JSON is absent.
                number = tmpJSON.optString("givenNumber");
            }
        }
        LogUtil.d("new ABTest config number:" + number);
        return number;
    }

    public static String getBizTravelNumber(String bizcode) {
        String number = null;
        if (!StringUtil.isEmpty(bizcode)) {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("GetCtripCallNumberForA");

            if (configModel != null) {
                JSONObject tmpJSON = configModel.configJSON();
                if (tmpJSON != null) {
                    // The business code itself is the JSON key. A missing key yields "", while an
                    // empty bizcode returns null without reading the config.
                    number = tmpJSON.optString(bizcode);
                }
            }
            LogUtil.d("getBizTravelNumber number:" + number);
        }
        return number;
    }

    public static String getBizCode(String name) {
        if (StringUtil.isEmpty(name)) {
            // An empty name gives "", but a name not in the table, or any lookup before
            // initBizCodeMap, gives null.
            return "";
        }
        return bizCodeMap.get(name);
    }



    public static String getVoipChannel() {
       // Uses the application instance's context rather than one passed in by the caller.
       return ChannelUtil.getVoipChannel(CtripBaseApplication.getInstance().getApplicationContext());
    }

    public static String getChannelNumber(Context context) {
        String number = null;
        if (!TextUtils.isEmpty(cachedNumber)) {
            // Trimming happens on each return, while the field keeps the original text.
            number = cachedNumber.trim();
        } else {
            cachedNumber = fetchConfigNumber();
            if (!TextUtils.isEmpty(cachedNumber)) {
                number = cachedNumber.trim();
            } else {
                // This fallback is not cached, so the next call tries the config again before
                // reaching here.
                number = ChannelUtil.getChannelTelephone(context);
            }
        }
        return number;
    }

    public static String getCallNumber() {
        Context context = FoundationContextHolder.context.getApplicationContext();

        // The bus result is cast to String, so a non-String result would throw ClassCastException.
        String query = (String) Bus.callData(context, "call/getNumber");
        if (StringUtil.emptyOrNull(query)) {
            // Used when the bus gives no number, so callers still get the channel telephone.
            query = ChannelUtil.getChannelTelephone(context);
        }
        return query;
    }
}
