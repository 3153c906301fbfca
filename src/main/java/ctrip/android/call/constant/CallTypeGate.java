package ctrip.android.call.constant;

import android.content.Context;
import android.text.TextUtils;

import ctrip.android.call.CallLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The codes list holds 21 of the codes labelled in CallTypeLabels. Order codes such as "91" or
 * "01" are not in it.
 */
public class CallTypeGate {

    private static List<String> codes = new ArrayList<>(32);

    static {
        codes.add("81");
        codes.add("10");
        codes.add("20");
        codes.add("30");
        codes.add("40");
        codes.add("50");
        codes.add("70");
        codes.add("80");
        codes.add("90");
        codes.add("41");
        codes.add("42");
        codes.add("43");
        codes.add("44");
        codes.add("45");
        codes.add("51");
        codes.add("52");
        codes.add("53");
        codes.add("54");
        codes.add("82");
        codes.add("83");
        codes.add("84");
    }

    /** True when the value is empty or equals the current channel phone. */
    public static boolean matchesCurrent(Context context, String teamConfigValue) {
        // A null or empty config value counts as a match, so an unset value never blocks. Any
        // other value must equal the channel phone exactly.
        return TextUtils.isEmpty(teamConfigValue) || teamConfigValue.equals(CallLauncher.getChannelPhone(context));
    }

    /** True when the value matches and the launcher check passes. */
    public static boolean matchesAndEnabled(Context context, String teamConfigValue) {
        // The launcher check runs only when the value matches.
        return matchesCurrent(context, teamConfigValue) && CallLauncher.isChannelPhoneAllowed(context);
    }

    /** Same as matchesAndEnabled, with the launcher check repeated. */
    public static boolean isFullyEnabled(Context context, String teamConfigValue) {
        return matchesAndEnabled(context, teamConfigValue) && CallLauncher.isChannelPhoneAllowed(context);
    }
}
