package ctrip.android.call.manager;

import android.content.Context;
import android.text.TextUtils;

import ctrip.android.call.CallSession;
import com.ctrip.basebiz.phonesdk.wrap.utils.DeviceUtils;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.util.CtripActionLogUtil;

import java.util.Random;

/**
 * 统一的 VoIP 日志工具类
 * Centralized VoIP call trace logging utility.
 */
public class VoipTraceLogger {

    private static Random random = new Random();
    /**
     * Digits appear twice in this 72-character alphabet, so each digit is twice as likely as each
     * letter in the suffix.
     */
    private static char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Check boolean[] flags from CtripCallStatusManager.getFlags() and log each VoIP status event.
     */
    public static void logCallStatuses() {
        // The array needs at least 14 entries. Indices 0 and 1 are not read, and each set flag
        // logs its own trace, so several events can fire in one call.
        boolean[] statusFlags = CtripCallStatusManager.getFlags();

        if (statusFlags[2]) {
            logTrace("o_voip_accountsuccess", "");
        }

        if (statusFlags[3]) {
            logTrace("o_voip_accountfail", "");
        }

        if (statusFlags[4]) {
            logTrace("o_voip_accounterror", "");
        }

        if (statusFlags[5]) {
            logTrace("o_voip_accounttimeout", "");
        }

        if (statusFlags[6]) {
            // Only the vcheck success and fail events carry the vcheck message as the body.
            logTrace("o_voip_vchecksuccess", CtripCallStatusManager.vcheckMessage);
        }

        if (statusFlags[7]) {
            logTrace("o_voip_vcheckfail", CtripCallStatusManager.vcheckMessage);
        }

        if (statusFlags[8]) {
            logTrace("o_voip_vcheckerror", "");
        }

        if (statusFlags[9]) {
            logTrace("o_voip_vchecktimeout", "");
        }

        if (statusFlags[10]) {
            logTrace("o_voip_servicesuccess", "");
        }

        if (statusFlags[11]) {
            logTrace("o_voip_servicefail", "");
        }

        if (statusFlags[12]) {
            logTrace("o_voip_serviceerror", "");
        }

        if (statusFlags[13]) {
            logTrace("o_voip_servicetimeout", "");
        }
    }

    /**
     * Core trace logging method:
     * - Skips null/empty eventName
     * - Appends biz code suffix if event is call-related
     * - Adds sipid from CallSession.getBizCode()
     * - Adds pageid from CallSession.getPageId()
     * - Adds NetWorkType for o_voip_voipcall events only
     * - Appends body with |body: prefix
     * - Always appends |random:xxx (random alphanumeric suffix)
     */
    public static void logTrace(String eventName, String body) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        String baseEventName = eventName;
        String callBizCode = CallSession.getInstance().getCallBizCode();
        // The suffix is added only for call-prefixed events with a non-empty call biz code. For
        // example, "o_voip_voipcall" with code "10" becomes "o_voip_voipcall_10".
        if (isCallEvent(eventName) && !TextUtils.isEmpty(callBizCode)) {
            eventName = eventName + "_" + callBizCode;
        }

        String tags = "";

        String sipId = CallSession.getInstance().getBizCode();
        if (!TextUtils.isEmpty(sipId)) {
            tags = "sipid:" + sipId;
        }

        String pageId = CallSession.getInstance().getPageId();
        if (!TextUtils.isEmpty(pageId)) {
            // When sipid is empty, the tags start with "|pageid:".
            tags += "|pageid:" + pageId;
        }

        // This check uses the name as passed in, so a voipcall event that took a biz code
        // suffix still gets the NetWorkType tag.
        if (baseEventName.equals("o_voip_voipcall")) {
            Context ctx = CtripBaseApplication.getInstance().getApplicationContext();
            // The logged value is the checker's network type minus 2. For example, a type of 5 is
            // logged as 3.
            tags += "|NetWorkType:" + (DeviceUtils.getNetworkClassByType(ctx) - 2);
        }

        if (!TextUtils.isEmpty(body)) {
            tags += "|body:" + body;
        }

        // Every trace ends with a fresh 12-character suffix, so repeated identical events carry
        // different tag strings.
        tags += "|random:" + randomSuffix();

        CtripActionLogUtil.logTrace(eventName, tags);
    }

    /**
     * Check if the event name starts with a call-related prefix.
     */
    private static boolean isCallEvent(String eventName) {
        // This is a prefix match, so names that already carry a biz code suffix still count as
        // call events.
        return eventName.startsWith("o_voip_tryvoipcall") ||
               eventName.startsWith("o_voip_voipcall") ||
               eventName.startsWith("o_voip_voipfailedcall") ||
               eventName.startsWith("o_voip_nativecallinland") ||
               eventName.startsWith("o_voip_nativecalloverseas");
    }

    /**
     * Generate a 12-character random alphanumeric string.
     */
    private static String randomSuffix() {
        char[] chars = new char[12];
        for (int i = 0; i < 12; i++) {
            chars[i] = alphabet[random.nextInt(alphabet.length)];
        }
        return new String(chars);
    }
}
