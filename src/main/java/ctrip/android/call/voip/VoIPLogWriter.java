/*
 * Forwards pjsua2 native SIP log entries to the debug log, and builds and sends call metrics.
 * reportCallEvent fills the caller's parameter map with the business line, page code, caller and
 * callee IDs, call ID, protocol and fields for the call type. It then logs the map as a metric
 * whose value is the parsed duration. The public mutable statics BASE_BU and CALL_TYPE_SUFFIX
 * steer event names and fields. An errorcode outside a set of non-failure codes triggers one extra
 * failed-call metric, gated by CallManager's call-ended flag.
 */
package ctrip.android.call.voip;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.account.CallManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

public class VoIPLogWriter extends LogWriter {

    //事件名
    public static String PRECALL_EVENT = "o_voip_precall";
    public static String PUSH_SUCCESS_EVENT = "o_voip_push_success";
    public static String ANSWER_EVENT = "o_voip_answer";

    public static String INCOMING_TIMES_EVENT = "o_voip_incoming_times";

    public static String ANSWER_DURATION_EVENT = "o_voip_answer_duration";
    public static String CALLING_EVENT = "o_voip_calling";
    public static String CALLING_DURATION_EVENT = "o_voip_calling_duration";
    public static String USER_ASSESS_RESULT_EVENT = "o_voip_user_assess_result";
    public static String CLICK_BUSINESS_EVENT = "o_voip_click_business";
    public static String CLICK_INFO_EVENT = "o_voip_click_info";

    public static String CALL_HUNGUP_EVENT = "o_voip_call_hungup";

    //errorcode 取值
     public static String CALL_SIP_FAIL="callsipfail";
     public static String LOGIN_FAIL="loginfail";
     public static String CALLED_SIP_FAIL="calledsipfail";
     public static String CALL_NET_FAIL="callnetfail";
     public static String LOW_VERSION="lowversion";
     public static String STOP_CALL="stopcall";
     public static String STOP_CALLED="stopcalled";
     public static String BUSY_CALLED="busycalled";
     public static String NOBODY="nobody";
     public static String CALLED_NET_FAIL="callednetfail";
     public static String NO_HEARD="noheard";
     public static String CALL_HUNGUP_CODE="callhungup";
     public static String ANSWER_CODE="answer";
     public static String HUNGUP_CODE="hungup";
     public static String STOP_CALL_CODE="stopcall";
     public static String STOP_CALLED_CODE="stopcalled";


    public static String CALL_NET_FAIL_30S = "callnetfail(30s)";
    public static String CALLED_NET_FAIL_30S ="callednetfail(30s)";
    public static String CALL_NET_BLOCK_15S = "callnetblock(15s)";
    public static String CALLED_NET_BLOCK_15S = "callednetblock(15s)";
    public static String CALL_HUNGUP_ALT = "callhungup";

    public static String CALLER_HUNGUP = "callerhungup";

    //业务线标识，由接入方设置
    public static String BASE_BU = "base";


    /**
     * Used lowercased as an event-name suffix but compared case-sensitively to "P2S" and
     * "P2IMplus"; while it is empty, "o_voip_call_start" becomes "o_voip_call_start_".
     */
    public static String CALL_TYPE_SUFFIX = "";


    @Override
    public void write(LogEntry logEntry) {
        LogUtil.d("VoIPLogWriter", logEntry.getMsg());
    }


    public static void logError(String method ,Throwable throwable){

        LogUtil.e("VoIPLogWriter", method, throwable);
    }

    //为部分事件名加上业务后缀
    private static String suffixEventName(String eventName){

        // Names match case-insensitively; with suffix "P2S", "o_voip_call_start" becomes
        // "o_voip_call_start_p2s", while names such as ANSWER_EVENT pass through unchanged.
        if("o_voip_call_start".equalsIgnoreCase(eventName) ||
                "o_voip_call_established".equalsIgnoreCase(eventName) ||
                "o_voip_call_finished".equalsIgnoreCase(eventName) ||
                "o_voip_call_failed".equalsIgnoreCase(eventName) ||
                "o_voip_comment".equalsIgnoreCase(eventName))
        {

            return eventName + "_" + CALL_TYPE_SUFFIX.toLowerCase(Locale.ROOT);
        }

        return eventName;
    }

    //对上报的参数进行加工后上报
    public static void reportCallEvent(String eventName,Map<String,String> data)
    {
        // A null or empty name sends nothing.
        if(TextUtils.isEmpty(eventName))
            return;

        // A non-null map is changed in place, so the caller sees every field added below.
        if(data==null)
            data = new HashMap<>();

        //为这个事件加上后缀标记
        eventName = suffixEventName(eventName);



        // Any BU value the caller supplied is overwritten.
        data.put("BU",BASE_BU);


        // For P2IMplus the page code comes from the tracker's "prevpage" entry, otherwise from
        // "page".
        if(CALL_TYPE_SUFFIX.equals("P2IMplus")){
            data.put("pagecode", UBTMobileAgent.getInstance().getCurrentPage().get("prevpage"));
        }else {
            data.put("pagecode", UBTMobileAgent.getInstance().getCurrentPage().get("page"));
        }

        //本地用户标识
        String sipUser= CallAccountManager.getInstance().getSipId();
        // Direction decides which side fills fromID and which fills toID.
        if(VoIPCallEngine.getInstance().isIncoming())
        {
            //来电：fromID为对方，toID为本地用户
            data.put("fromID",CallAccountManager.getInstance().getCallerId());
            data.put("toID",sipUser);


        }else{

            //去电：fromID为本地用户，toID为对方
            data.put("fromID",sipUser);
            data.put("toID",CallAccountManager.getInstance().getCalleeId());
        }

        if(CallManager.getCurrentCallId() != null) {
            data.put("localCallID", CallManager.getCurrentCallId());
        }


        // For P2S, toID set above is overwritten with "serviceCode-serviceNumber", and
        // useAcmeServerWhenVoip is the string "true" or "false" negating isSeparateVoipExp.
        if(CALL_TYPE_SUFFIX.equals("P2S")) {
            data.put("toID",CallAccountManager.getInstance().getServiceCode() + "-" + CallAccountManager.getInstance().getServiceNumber());

            data.put("useAcmeServerWhenVoip",!CallAccountManager.isSeparateVoipExp() + "");
            data.put("callByVoipSdk",CallAccountManager.isServiceCall() ? "yes":"no" );
        }



        data.put("protocol",getProtocol());



        // Non-P2S events carry the incoming flag; P2S events carry bizName instead.
        if(!CALL_TYPE_SUFFIX.equals("P2S")) {
            data.put("isInComingP2PCall", "" + VoIPCallEngine.getInstance().isIncoming());
        }else{
            data.put("bizName",CallAccountManager.getInstance().getBizName());
        }


        //通话时长，无法解析时为0
        double duration = 0;
        // The metric value comes from the caller's "duration" entry: "12.5" gives 12.5, while a
        // missing or unparsable value gives 0.
        if(!StringUtil.isEmpty(data.get("duration")))
        {
            try {
                duration = Double.parseDouble(data.get("duration"));
            }catch (Exception ignoe)
            {

            }

        }

        CtripActionLogUtil.logMetrics(eventName,duration,data);


        //带有失败错误码时，额外上报一次通话失败事件
        String ecode = data.get("errorcode");
        // The no-answer, answer and hang-up codes listed here do not count as failures; CALL_HUNGUP_CODE
        // and CALL_HUNGUP_ALT hold the same string.
        if(!StringUtil.isEmpty(ecode) && !NOBODY.equals(ecode) && !NO_HEARD.equals(ecode) && !CALL_HUNGUP_CODE.equals(ecode)
                && !CALLER_HUNGUP.equals(ecode) && !ANSWER_CODE.equals(ecode) && !HUNGUP_CODE.equals(ecode)){

            // The ended flag is set before reporting, so later failing codes for the same call add
            // no second failure metric. For example, errorcode "loginfail" with suffix "P2S" sends
            // the original event and then "o_voip_call_failed_p2s" with the same map.
            if(!CallManager.isCallEnded()) {
                CallManager.markCallEnded();

                CtripActionLogUtil.logMetrics(suffixEventName("o_voip_call_failed"),duration,data);
            }
        }


    }

    /**
     * P2S calls read their own TCP setting; every other call type uses the general one.
     */
    private static String getProtocol()
    {
        if(CALL_TYPE_SUFFIX.equals("P2S")){

            return CallAccountManager.isP2STcpEnabled() ? "tcp":"udp";

        }else{
            return CallAccountManager.isTcpEnabled() ? "tcp":"udp" ;

        }


    }

}
