/*
 * Maps two-digit call type codes to Chinese dial-prompt labels in a static map that is filled once
 * when the class loads. getLabel returns the label for an exact code match, or a fixed default
 * customer-service label when the code is null, empty or not a key.
 */
package ctrip.android.call.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 电话类型标签映射
 * Maps call type codes to user-facing labels.
 */
public class CallTypeLabels {

    private static Map<String, String> labelsByCode = new HashMap<>(32);

    static {
        // Keys are strings, so "01" and "1" are different codes. Many codes share one label: the
        // order-inquiry text covers 90–95, 11–13, 21–25, 01–04 and 31–34, so the text alone
        // doesn't identify its code.
        labelsByCode.put("10", "拨打酒店预订电话");
        labelsByCode.put("20", "拨打国内机票预定电话");
        labelsByCode.put("30", "拨打国际机票预定电话");
        labelsByCode.put("40", "拨打旅游度假预订电话");
        labelsByCode.put("50", "拨打用车服务咨询电话");
        labelsByCode.put("70", "拨打礼品卡购买电话");
        labelsByCode.put("80", "拨打其他服务咨询电话");
        labelsByCode.put("90", "拨打订单相关咨询电话");
        labelsByCode.put("91", "拨打订单相关咨询电话");
        labelsByCode.put("92", "拨打订单相关咨询电话");
        labelsByCode.put("93", "拨打订单相关咨询电话");
        labelsByCode.put("94", "拨打订单相关咨询电话");
        labelsByCode.put("95", "拨打订单相关咨询电话");
        labelsByCode.put("11", "拨打订单相关咨询电话");
        labelsByCode.put("12", "拨打订单相关咨询电话");
        labelsByCode.put("13", "拨打订单相关咨询电话");
        labelsByCode.put("21", "拨打订单相关咨询电话");
        labelsByCode.put("22", "拨打订单相关咨询电话");
        labelsByCode.put("23", "拨打订单相关咨询电话");
        labelsByCode.put("24", "拨打订单相关咨询电话");
        labelsByCode.put("25", "拨打订单相关咨询电话");
        labelsByCode.put("01", "拨打订单相关咨询电话");
        labelsByCode.put("02", "拨打订单相关咨询电话");
        labelsByCode.put("03", "拨打订单相关咨询电话");
        labelsByCode.put("04", "拨打订单相关咨询电话");
        labelsByCode.put("31", "拨打订单相关咨询电话");
        labelsByCode.put("32", "拨打订单相关咨询电话");
        labelsByCode.put("33", "拨打订单相关咨询电话");
        labelsByCode.put("34", "拨打订单相关咨询电话");
        labelsByCode.put("41", "拨打自由行套餐咨询电话");
        labelsByCode.put("71", "拨打自由行套餐咨询电话");
        labelsByCode.put("72", "拨打自由行套餐咨询电话");
        labelsByCode.put("73", "拨打自由行套餐咨询电话");
        labelsByCode.put("42", "拨打跟团游及半自助服务咨询电话");
        labelsByCode.put("74", "拨打跟团游及半自助服务咨询电话");
        labelsByCode.put("75", "拨打跟团游及半自助服务咨询电话");
        labelsByCode.put("43", "拨打门票及当地玩乐咨询电话");
        labelsByCode.put("44", "拨打邮轮预定电话");
        labelsByCode.put("45", "拨打游学预定电话");
        labelsByCode.put("51", "拨打国内自驾咨询电话");
        labelsByCode.put("52", "拨打国内专车咨询电话");
        labelsByCode.put("53", "拨打海外自驾咨询电话");
        labelsByCode.put("54", "拨打海外专车咨询电话");
        labelsByCode.put("81", "拨打密码重置、会员级别、积分奖品咨询电话");
        labelsByCode.put("82", "拨打投诉和建议电话");
        labelsByCode.put("83", "拨打促销活动咨询电话");
        labelsByCode.put("84", "拨打高铁咨询电话");
    }

    /**
     * Get the user-facing label for a call type code.
     * @param code The call type code
     * @return The label string, or the default customer service label
     */
    public static String getLabel(String code) {
        // A null or empty code skips the scan and gets the default label.
        if (!TextUtils.isEmpty(code)) {
            // The linear scan with equals gives the same result as labelsByCode.get(code). For
            // example, "42" returns the group-tour label, and "99" matches no key and falls
            // through.
            Iterator<String> iterator = labelsByCode.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (code.equals(key)) {
                    return labelsByCode.get(key);
                }
            }
        }
        // The method never returns null: unknown codes such as "99" get this default too.
        return "拨打示例旅行客服电话";
    }
}
