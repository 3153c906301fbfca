/*
 * Builds string key/value maps that describe phone SDK API results, call events, SIP signalling,
 * call quality and device details, and passes each map to the LogTraceManager singleton under a
 * fixed numeric trace id. Two dispatchers, commonLogApiInvoke and commonLogEvent, turn an integer
 * code into a call to the matching log method, and every log method starts its map with
 * appendCommonInfo and then adds fields through the other append helpers. The only shared mutable
 * state is the static lastNetworkType, seeded by initNetworkType and advanced by
 * logNetworkChangeEvent so that a change is reported only when the network class differs.
 * logTimeOffset does its NTP query on a thread of its own and logs from there.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.os.Build;
import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallStateChangeEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.OperationExceptionEvent;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.SipSignalReceivedEvent;
import com.ctrip.basebiz.phoneclient.SipSignalSendEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.ntp.TrueTime;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LogTraceUtils {

    /**
     * Operation codes that commonLogApiInvoke switches on to pick a log method; a code with no
     * case there, such as an unknown value, is dropped without logging.
     */
    public static final int INVOKE_API_LOGIN = 0x01;               // 登录时会调用
    public static final int INVOKE_API_LOGOUT = 0x02;              // 退出时会调用
    public static final int INVOKE_API_MAKECALL = 0x03;            // 拨号时会调用
    public static final int INVOKE_API_ANSWER = 0x04;              // 接听来电时会调用
    public static final int INVOKE_API_MUTE = 0x05;                // 在通话中调用
    public static final int INVOKE_API_DTMF = 0x06;                // 在通话中调用
    public static final int INVOKE_API_HOLD = 0x07;                // 在通话中调用
    public static final int INVOKE_API_RETRIEVE = 0x08;            // 在通话中调用
    public static final int INVOKE_API_TRANSFER = 0x09;            // 在通话中调用
    public static final int INVOKE_API_CONFERENCE = 0x0a;          // 在通话中调用
    public static final int INVOKE_API_IPCHANGE = 0x0b;            // 因IP变化调用
    public static final int INVOKE_API_HANGUP = 0x0c;              // 因挂机调用接口

    public static final String OPERATION_API_LOGIN = "login";
    public static final String OPERATION_API_LOGOUT = "logout";
    public static final String OPERATION_API_MAKECALL = "makeCall";
    public static final String OPERATION_API_ANSWER = "answer";
    public static final String OPERATION_API_MUTE = "mute";
    public static final String OPERATION_API_DTMF = "dtmf";
    public static final String OPERATION_API_HOLD = "hold";
    public static final String OPERATION_API_RETRIEVE = "retrieve";
    public static final String OPERATION_API_TRANSFER = "transfer";
    public static final String OPERATION_API_CONFERENCE = "confernece";
    public static final String OPERATION_API_HANGUP = "hangup";
    public static final String OPERATION_API_INPUT_VOLUME = "inputVolume";
    public static final String OPERATION_API_OUTPUT_VOLUME = "outputVolume";

    /**
     * Written as the "result" field: commonLogApiInvoke uses SUCCESS only when the error code is
     * ErrorCodeType.SUCCESS and FAILED for every other code.
     */
    public static final String INVOKE_API_RESULT_SUCCESS = "SUCCESS";// 成功
    public static final String INVOKE_API_RESULT_FAILED = "FAILED";// 失败

    /**
     * Event codes that commonLogEvent switches on; EVENT_CALL_INTERRUPTED has no case there, so
     * passing it logs nothing, and interruptions are logged through logCallInterupted instead.
     */
    public static final int EVENT_CONNECT = 0x14;                 // 通话接通
    public static final int EVENT_INCOMING = 0x15;                // 收到来电
    public static final int EVENT_HANGUP = 0x16;                  // 通话结束
    public static final int EVENT_NETWORK_CHANGE = 0x17;          // 网络状态变化（网络中断、网络恢复、WIFI2G3G互相转换）
    public static final int EVENT_CALL_INTERRUPTED = 0x18;        // 通话中断

    /**
     * Last network class seen, in getNetworkType's mapped form, read by commonLogEvent for
     * network-change events and overwritten by logNetworkChangeEvent after each reported change.
     * Until initNetworkType runs it holds the int default 0, which getNetworkType also returns for
     * a raw class of 5, so the first comparison may not see a change.
     */
    public static int lastNetworkType;

    /**
     * Seeds lastNetworkType with the current class so the first network-change event is compared
     * against a real reading rather than the default.
     */
    public static void initNetworkType() {
        lastNetworkType = getNetworkType();
    }

    /**
     * Passes the URL straight to the LogTraceManager singleton; this class does no processing of
     * its own on it.
     */
    public static void processURL(String url) {
        LogTraceManager.getInstance().processURL(url);
    }

    /**
     * Dispatches on apiType to one of the per-operation log methods, supplying the shared end
     * time, the SUCCESS/FAILED result string and the reason text. resultType must not be null,
     * because getInvokeApiReason switches on it and a switch on a null enum throws
     * NullPointerException. Each branch uses only the arguments its log method needs; the rest are
     * ignored.
     */
    public static void commonLogApiInvoke(int apiType, ErrorCodeType resultType, String callId, long startTime, String callingSipId, String calledSipId, String ipList, boolean isMute) {
        String reason = getInvokeApiReason(resultType);

        // The end time is taken here, after the operation has returned, so the span from startTime
        // to endTime covers the call being logged.
        long endTime = getCurrentTime();

        // A start time of 0 means the caller did not record one; it is replaced with the end time
        // so both logged times are equal (for example startTime 0 and endTime 5000 both log as
        // 5000) instead of being formatted from 0.
        if (startTime == 0) {
            startTime = endTime;
        }

        String result = resultType  == ErrorCodeType.SUCCESS ? INVOKE_API_RESULT_SUCCESS : INVOKE_API_RESULT_FAILED;

        switch (apiType) {
            case LogTraceUtils.INVOKE_API_LOGIN:
                logLogin(startTime, endTime, result, reason, ipList);
                break;

            case LogTraceUtils.INVOKE_API_LOGOUT:
                logLogout(startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_MAKECALL:
                logMakeCall(callId, callingSipId, calledSipId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_ANSWER:
                logAnswer(callId, callingSipId, calledSipId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_HANGUP:
                logHangup(callId, callingSipId, calledSipId, startTime, endTime, result, reason);
                break;

            // The DTMF case passes callingSipId as the "content" field, so callers of this code
            // put the dialled digits in that argument.
            case LogTraceUtils.INVOKE_API_DTMF:
                logDTMF(callingSipId, callId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_MUTE:
                // The boolean isMute is turned into MuteType here because logMute writes its
                // "muteType" field only for MUTE or NOT_MUTE.
                logMute(isMute ? MuteType.MUTE : MuteType.NOT_MUTE, callId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_HOLD:
                logHold(callId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_RETRIEVE:
                logRetrieve(callId, startTime, endTime, result, reason);
                break;

            // Transfer and conference pass calledSipId as holdCallId and callingSipId as
            // activeCallId, so callers put the two call ids in those arguments.
            case LogTraceUtils.INVOKE_API_TRANSFER:
                logTransfer(calledSipId, callingSipId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_CONFERENCE:
                logConference(calledSipId, callingSipId, startTime, endTime, result, reason);
                break;

            case LogTraceUtils.INVOKE_API_IPCHANGE:
                logIpChange(startTime, endTime, result, reason);
                break;

            default:
                break;
        }
    }

    /**
     * Extracts call id and calling/called numbers from the event, then picks the trace from
     * eventId alone, so the event type and the event code are independent. Events of other types,
     * a null event, or a null PhoneCallInfo leave the three ids as empty strings, and the append
     * helpers then leave those keys out of the map. The event's class is cast from getEventType,
     * so an event whose type is INCOMING_CALL must really be an IncomingCallEvent, and likewise
     * for the other two cases.
     */
    public static void commonLogEvent(int eventId, IPhoneEvent event) {
        String callId = "";
        String callingSipId = "";
        String calledSipId = "";

        if (event != null) {
            CallEventType eventType = event.getEventType();

            switch (eventType) {
                case INCOMING_CALL:
                    // 来电
                    PhoneCallInfo phoneCallInfo = ((IncomingCallEvent) event).getPhoneCallInfo();
                    if (phoneCallInfo != null) {
                        callId = phoneCallInfo.getCallId();
                        callingSipId = phoneCallInfo.getCallingNumber();
                        calledSipId = phoneCallInfo.getCalledNumber();
                    }
                    break;

                case ANSWER_CALL:
                    // 接听，对于来电
                    phoneCallInfo = ((AnswerCallEvent) event).getPhoneCallInfo();
                    if (phoneCallInfo != null) {
                        callId = phoneCallInfo.getCallId();
                        callingSipId = phoneCallInfo.getCallingNumber();
                        calledSipId = phoneCallInfo.getCalledNumber();
                    }
                    break;

                case HANGUP_CALL:
                    // 挂机
                    phoneCallInfo = ((HangupCallEvent) event).getPhoneCallInfo();
                    if (phoneCallInfo != null) {
                        callId = phoneCallInfo.getCallId();
                        callingSipId = phoneCallInfo.getCallingNumber();
                        calledSipId = phoneCallInfo.getCalledNumber();
                    }
                    break;

                default:
                    break;
            }
        }

        switch (eventId) {
            case LogTraceUtils.EVENT_CONNECT:
                logConnectEvent(callId, callingSipId, calledSipId);
                break;

            case LogTraceUtils.EVENT_INCOMING:
                logIncomingEvent(callId, callingSipId, calledSipId);
                break;

            case LogTraceUtils.EVENT_HANGUP:
                logHangupEvent(callId, callingSipId, calledSipId);
                break;

            // Network changes ignore the event and compare the current class against the stored
            // lastNetworkType.
            case LogTraceUtils.EVENT_NETWORK_CHANGE:
                logNetworkChangeEvent(lastNetworkType);
                break;

            default:
                break;

        }
    }

    /**
     * Maps each named error code to its own name and falls back to the enum's toString for codes
     * without a case, so the result is normally non-empty and is always written as "reason".
     * SUCCESS also yields "SUCCESS", so successful calls carry a reason field too. A null type
     * throws NullPointerException at the switch.
     */
    public static String getInvokeApiReason(ErrorCodeType type) {
        String reason = "";
        switch (type) {
            case RSN_INVALID_STATION_STATE:
                reason = "RSN_INVALID_STATION_STATE";
                break;

            case REGISTER_FAILED://register fail, 注册失败
                reason = "REGISTER_FAILED";
                break;

            case RSN_LINK_NOT_UP:// 电话未连接
                reason = "RSN_LINK_NOT_UP";
                break;

            case RSN_DEVICE_NO_READY:// device is not ready,音频设备未就绪
                reason = "RSN_DEVICE_NO_READY";
                break;

            case RSN_INVALID_CALL_ID:// 呼叫ID无效
                reason = "RSN_INVALID_CALL_ID";
                break;

            case NULL_PARAM:// 参数为空
                reason = "NULL_PARAM";
                break;

            case RSN_SEND_EVENT_ERROR:// 发送事件错误
                reason = "RSN_SEND_EVENT_ERROR";
                break;

            case SWITCHING_NETWORK:// 网络切换期间
                reason = "SWITCHING_NETWORK";
                break;

            case RSN_EXCEPTION_EXIT:// 软件模块异常退出
                reason = "RSN_EXCEPTION_EXIT";
                break;

            case RSN_EXIST_AGENT_LOGIN:// 当前SIPID已登录
                reason = "RSN_EXIST_AGENT_LOGIN";
                break;

            case DESTROYING_CLIENT:
                reason = "DESTROYING_CLIENT";
                break;

            case RSN_FUNCTION_RESPOND_TIMEOUT:// 函数执行超时
                reason = "RSN_FUNCTION_RESPOND_TIMEOUT";
                break;

            case RSN_CALL_STATE_ERROR:
                reason = "RSN_CALL_STATE_ERROR";
                break;

            case RSN_FUNCTION_TIMEOUT:// 函数执行超时
                reason = "RSN_FUNCTION_TIMEOUT";
                break;

            case RSN_ISNOT_RESPOND:// 无响应
                reason = "RSN_ISNOT_RESPOND";
                break;

            case SUCCESS:
                reason = "SUCCESS";
                break;

            default:
                reason = type.toString();
                break;
        }

        return reason;
    }

    /**
     * Maps the client call state to a short label for logIllgealOperation, for example CLIENT_HOLD
     * becomes "HELD". A null state or a state with no case returns the empty string.
     */
    public static String getCurrentState(ClientCallStateEnum state) {
        String result = "";

        if (state == null) {
            return result;
        }

        switch (state) {
            case CLIENT_NOLOGIN:
                result = "NOLOGIN";
                break;

            case CLIENT_LOGGED:
                result = "LOGGED";
                break;

            case CLIENT_CALLING:
                result = "CALLING";
                break;

            case CLIENT_CONNECTED:
                result = "CONNECTED";
                break;

            case CLIENT_MULTI_CHANNEL:
                result = "MULTICHANNEL";
                break;

            case CLIENT_CONFERENCED:
                result = "CONFERENCED";
                break;

            case CLIENT_HOLD:
                result = "HELD";
                break;

            case CLIENT_UNDERWAY:
                result = "UNDERWAY";
                break;

            default:
                break;

        }

        return result;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Formats epoch milliseconds with millisecond precision in the device's default time zone. A
     * new SimpleDateFormat is created per call, so no formatter instance is shared between threads
     * such as the one started by logTimeOffset.
     */
    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(time);
    }

    public static String getCurrentTimeAndFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }


    // ---------------------------------------------------------------------------------------------
    // 底层调用时间点记录
    // ---------------------------------------------------------------------------------------------

    /**
     * 记录基础设备信息
     *
     * @param sipId
     */
    public static void logBaseInfo(String sipId) {
        // appendCommonInfo runs after these puts and writes its own "sipId" under the same key, so
        // the stored value is CommonUtils.getSipId() rather than the sipId argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("sipId", sipId);
        map.put("channel", CommonUtils.getChannel());
        map.put("version", CommonUtils.getVERSION());
        map.put("os", "Android");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);

        String mac = DeviceUtils.getMAC(CommonUtils.getContext());
        map.put("MAC", mac);

        String imei = DeviceUtils.getIMEI(CommonUtils.getContext());
        map.put("IMEI", imei);

        // needTime is true here, so this record gets a formatted "time" of when it was logged,
        // unlike the API-result records, which carry startTime and endTime instead.
        appendCommonInfo(map, true);
        LogTraceManager.getInstance().logTrace("101340", map);
    }

    /**
     * 登录操作接口返回记录
     *
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     * @param ipList
     */
    public static void logLogin(long startTime, long endTime, String result, String reason, String ipList) {
        // The ipList string is stored as given, with no empty check, unlike call ids and SIP ids,
        // which the append helpers skip when empty.
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);
        map.put("ipList", ipList);

        LogTraceManager.getInstance().logTrace("101341", map);
    }

    /**
     * 登出操作接口返回记录
     *
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logLogout(long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101342", map);
    }

    /**
     * 拨号接口返回记录
     *
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logMakeCall(String callId, String callingSipId, String calledSipId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        // Calling and called numbers are each added only when non-empty, so an outgoing call
        // logged before the far end is known simply lacks that key.
        appendCallingAndCalledSipId(map, callingSipId, calledSipId);
        appendCallId(map, callId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101343", map);
    }

    /**
     * 接听来电接口返回记录
     *
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logAnswer(String callId, String callingSipId, String calledSipId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallingAndCalledSipId(map, callingSipId, calledSipId);
        appendCallId(map, callId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101344", map);
    }

    /**
     * 静音返回记录
     *
     * @param muteType
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logMute(MuteType muteType, String callId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, callId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        // Any other MuteType, including null, writes no "muteType" key.
        if (muteType == MuteType.NOT_MUTE) {
            map.put("muteType", "false");
        } else if (muteType == MuteType.MUTE) {
            map.put("muteType", "true");
        }

        LogTraceManager.getInstance().logTrace("101345", map);
    }

    /**
     * DTMF返回记录
     *
     * @param content
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logDTMF(String content, String callId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, callId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);
        // content is stored without an empty check, so a null or empty digit string is still
        // written under "content".
        map.put("content", content);

        LogTraceManager.getInstance().logTrace("101346", map);
    }

    /**
     * 保持接口返回
     *
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logHold(String callId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, callId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101347", map);
    }

    /**
     * 取回接口返回记录
     *
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logRetrieve(String callId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, callId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101348", map);
    }

    /**
     * 转移接口返回记录
     *
     * @param holdCallId
     * @param activeCallId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logTransfer(String holdCallId, String activeCallId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);

        // Both ids go in directly without the empty checks of appendCallId, so null values are
        // stored as null entries.
        map.put("holdCallId", holdCallId);
        map.put("activeCallId", activeCallId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101349", map);
    }

    /**
     * 会议接口返回记录
     *
     * @param holdCallId
     * @param activeCallId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logConference(String holdCallId, String activeCallId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        map.put("holdCallId", holdCallId);
        map.put("activeCallId", activeCallId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101350", map);
    }

    /**
     * IP变化接口返回记录
     *
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logIpChange(long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);

        // The IP is read at logging time, after the change has taken effect, so it reflects the
        // new address rather than the one before the change.
        String ip = DeviceUtils.getIpAddress();
        map.put("ip", ip);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101351", map);
    }

    /**
     * @param startTime
     * @param result
     * @param reason
     * @param requestType
     */
    public static void logGetSBCServer(long startTime, String result, String reason, String requestType) {
        // Unlike the other API-result methods, this one takes no end time and reads the clock
        // itself, so it must be called right after the request finishes for the span to be
        // accurate.
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        map.put("requestType",requestType);
        long endTime = System.currentTimeMillis();
        appendInvokeApiInfo(map,startTime,endTime,result,reason);
        LogTraceManager.getInstance().logTrace("101638", map);
    }

    /**
     * 挂机接口返回记录
     *
     * @param callId
     * @param startTime
     * @param endTime
     * @param result
     * @param reason
     */
    public static void logHangup(String callId, String callingSipId, String calledSipId, long startTime, long endTime, String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, callId);
        appendCallingAndCalledSipId(map, callingSipId, calledSipId);
        appendInvokeApiInfo(map, startTime, endTime, result, reason);

        LogTraceManager.getInstance().logTrace("101352", map);
    }

    /**
     * 仅通话中断时记录
     *
     * @param callId
     * @param reason
     */
    public static void logCallInterupted(String callId, String reason) {
        // Records the interruption reason text and the time of logging; an empty callId leaves the
        // "callId" key out.
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);

        appendCallId(map, callId);
        map.put("reason", reason);

        LogTraceManager.getInstance().logTrace("101353", map);
    }

    /**
     * 通话已接通时
     */
    public static void logConnectEvent(String callId, String callingSipId, String calledSipId) {
        // Connect, incoming and hangup events share this layout and differ only in trace id; they
        // carry the logging time instead of start and end times.
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        appendCallId(map, callId);
        appendCallingAndCalledSipId(map, callingSipId, calledSipId);

        LogTraceManager.getInstance().logTrace("101354", map);
    }

    public static void logIncomingEvent(String callId, String callingSipId, String calledSipId) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        appendCallId(map, callId);
        appendCallingAndCalledSipId(map, callingSipId, calledSipId);

        LogTraceManager.getInstance().logTrace("101355", map);
    }

    public static void logHangupEvent(String callId, String callingSipId, String calledSipId) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        appendCallId(map, callId);
        appendCallingAndCalledSipId(map, callingSipId, calledSipId);

        LogTraceManager.getInstance().logTrace("101356", map);
    }

    /**
     * 网络中断、恢复、网络变化情况下逻辑记录
     *
     * @param lastType
     */
    public static void logNetworkChangeEvent(int lastType) {
        // The current class is read and compared with lastType; when they are equal nothing is
        // logged and the stored value is left alone. On a change the map holds the new class as
        // "networkType" from appendCommonInfo and the previous one as "lastType", for example
        // lastType -1 and networkType 0. The static lastNetworkType is then updated whatever the
        // argument came from.
        int networkType = getNetworkType();
        HashMap<String, String> map = new HashMap<>();

        if (networkType != lastType) {
            appendCommonInfo(map, true);
            map.put("lastType", String.valueOf(lastType));
            LogTraceManager.getInstance().logTrace("101357", map);
            lastNetworkType = networkType;
        }
    }

    /**
     * callQuality must not be null, since its getters are called without a check; each numeric
     * metric is turned into its decimal string.
     */
    public static void logVoiceQuality(CallQuality callQuality) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        appendCallId(map, callQuality.getCallId());

        map.put("rxSpeed", String.valueOf(callQuality.getRxSpeed()));
        map.put("rxMissed", String.valueOf(callQuality.getRxMissed()));
        map.put("rxLost", String.valueOf(callQuality.getRxLost()));
        map.put("rxAvgLossPeriod", String.valueOf(callQuality.getRxAvgLossPeriod()));
        map.put("rxAvgJitter", String.valueOf(callQuality.getRxAvgJitter()));
        map.put("txSpeed", String.valueOf(callQuality.getTxSpeed()));

        LogTraceManager.getInstance().logTrace("101358", map);
    }

    public static void logCallStatistics(CallStatistics callStatistics) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        appendCallId(map,callStatistics.getCallId());
        // Adds the per-call received-package difference list from CommonUtils, keyed by the same
        // call id; it is skipped when the call id is empty.
        appendRxPackageDiff(map, callStatistics.getCallId());

        map.put("duration", String.valueOf(callStatistics.getDuration()));
        map.put("code", callStatistics.getCode());
        map.put("samplingRate", String.valueOf(callStatistics.getSamplingRate()));
        map.put("rxPackages", String.valueOf(callStatistics.getRxPackages()));
        map.put("rxBytes", String.valueOf(callStatistics.getRxBytes()));
        map.put("rxSpeed", String.valueOf(callStatistics.getRxSpeed()));
        map.put("rxMissed", String.valueOf(callStatistics.getRxMissed()));
        map.put("rxLost", String.valueOf(callStatistics.getRxLost()));

        map.put("rxMinLossPeriod", String.valueOf(callStatistics.getRxMinLossPeriod()));
        map.put("rxAvgLossPeriod", String.valueOf(callStatistics.getRxAvgLossPeriod()));
        map.put("rxMaxLossPeriod", String.valueOf(callStatistics.getRxMaxLossPeriod()));

        map.put("rxMinJitter", String.valueOf(callStatistics.getRxMinJitter()));
        map.put("rxAvgJitter", String.valueOf(callStatistics.getRxAvgJitter()));
        map.put("rxMaxJitter", String.valueOf(callStatistics.getRxMaxJitter()));

        map.put("txPackages", String.valueOf(callStatistics.getTxPackages()));
        map.put("txBytes", String.valueOf(callStatistics.getTxBytes()));
        map.put("txSpeed", String.valueOf(callStatistics.getTxSpeed()));
        map.put("txMissed", String.valueOf(callStatistics.getTxMissed()));
        map.put("txLost", String.valueOf(callStatistics.getTxLost()));
        LogTraceManager.getInstance().logTrace("101359", map);
    }

    /**
     * 记录底层收发的SIP信令
     *
     * @param event
     */
    public static void logNativeCommunication(PhoneEvent event) {
        // A null event is ignored. Fields keep their defaults unless a case fills them, so
        // receivedIp stays "" and rport stays 0 for sent signals, and an event id other than send
        // or receive is still logged with type 0 and empty or zero fields.
        if (event == null) {
            return;
        }

        EventIdType eventId = event.getEventId();
        String clientUUID = "";
        String method = "";
        int statusCode = 0;
        int type = 1;                    // 1：收，0：发
        String time = "";
        String receiveIp = "";       // 仅type为1时有该值
        int rport = 0;               // 仅type为1时有该值
        String branch = "";
        int CSeq = 0;

        switch (eventId) {
            case EVT_SIP_SIGNAL_SEND:
                // typeCastPhoneEvent converts the generic event to the send-specific form before
                // its fields are read; the id check above decides which cast is used.
                SipSignalSendEvent eventSend = SipSignalSendEvent.typeCastPhoneEvent(event);
                clientUUID = eventSend.getClientUUID();
                method = eventSend.getMethod();
                statusCode = eventSend.getStatusCode();
                type = 0;
                branch = eventSend.getBranch();
                CSeq = eventSend.getCSeq();
                time = eventSend.getSendTime();
                break;

            case EVT_SIP_SIGNAL_RECEIVED:
                SipSignalReceivedEvent eventReceive = SipSignalReceivedEvent.typeCastPhoneEvent(event);
                clientUUID = eventReceive.getClientUUID();
                method = eventReceive.getMethod();
                statusCode = eventReceive.getStatusCode();
                type = 1;
                receiveIp = eventReceive.getReceivedIp();
                rport = eventReceive.getReport();
                branch = eventReceive.getBranch();
                CSeq = eventReceive.getCSeq();
                time = eventReceive.getReceiveTime();
                break;
            default:
                type = 0;
                break;
        }

        HashMap<String, String> map = new HashMap<>();
        // needTime is false because the signal's own send or receive time from the native layer is
        // stored under "time" below.
        appendCommonInfo(map, false);
        // The native client UUID is logged under the "callId" key so these records line up with
        // the SDK's other call records.
        appendCallId(map, clientUUID);
        map.put("method", method);
        map.put("statusCode", String.valueOf(statusCode));
        map.put("branch", branch);
        map.put("cSeq", String.valueOf(CSeq));
        map.put("time", time);
        map.put("type", String.valueOf(type));
        map.put("receivedIp", receiveIp);
        map.put("rport", String.valueOf(rport));

        LogTraceManager.getInstance().logTrace("101360", map);
    }

    /**
     * Logs the SIP registration code as a decimal string and the isFrond flag as given, with the
     * logging time.
     */
    public static void logConnectStatusChangeEvent(int sipRegisterCode, String isFrond) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        map.put("sipRegisterCode", String.valueOf(sipRegisterCode));
        map.put("isFrond", isFrond);

        LogTraceManager.getInstance().logTrace("101639", map);
    }

    /**
     * A reconnectTimes of -1 leaves the "reconnectTimes" key out of the record, so -1 stands for
     * "no count"; any other value, including 0, is written.
     */
    public static void logConnectStatusChanged(String userStatus, int reconnectTimes) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        map.put("userStatus", userStatus);
        if(reconnectTimes != -1)
            map.put("reconnectTimes", String.valueOf(reconnectTimes));
        LogTraceManager.getInstance().logTrace("101486", map);
    }

    /**
     * event must not be null. Its operation name goes under "type" and its own happen time under
     * "time", which is why appendCommonInfo is told not to add a time.
     */
    public static void logNativeException(OperationExceptionEvent event) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, event.getClientUUID());
        map.put("type", event.getOperation());
        map.put("time", event.getHappenTime());
        map.put("reason", event.getReason());

        LogTraceManager.getInstance().logTrace("101361", map);
    }

    /**
     * Stores the native state string and the native change time as given; event must not be null.
     */
    public static void logNativeCallStatus(CallStateChangeEvent event) {
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, false);
        appendCallId(map, event.getClientUUID());

        map.put("currentState", event.getCurrentState());
        map.put("time", event.getStateChageTime());
        LogTraceManager.getInstance().logTrace("101362", map);
    }

    /**
     * 记录某种状态下非法操作
     *
     * @param state
     * @param operation
     */
    public static void logIllgealOperation(ClientCallStateEnum state, String operation) {
        // The state is turned into a label by getCurrentState, so a null or unmapped state is
        // logged as an empty "currentStatus".
        HashMap<String, String> map = new HashMap<>();
        appendCommonInfo(map, true);
        map.put("currentStatus", getCurrentState(state));
        map.put("operation", operation);

        LogTraceManager.getInstance().logTrace("101363", map);
    }

    /**
     * Adds the fields every record shares: app key, SIP id and network class, read fresh on each
     * call, plus the formatted current time when needTime is true. Callers that add their own
     * "time" pass false, and a key put later, like "time" in logNativeCommunication, replaces the
     * one written here.
     */
    public static void appendCommonInfo(HashMap<String, String> map, boolean needTime) {
        if (map == null) {
            return;
        }

        map.put("appKey", CommonUtils.getAppKey());
        map.put("sipId", CommonUtils.getSipId());
        int networkType = getNetworkType();
        map.put("networkType", String.valueOf(networkType));

        if (needTime) {
            map.put("time", getCurrentTimeAndFormat());
        }
    }

    /**
     * Converts the raw class from DeviceUtils into the logged code: raw 0 becomes -1, raw 5
     * becomes 0, and any other value passes through. For example raw 3 logs as 3 and raw 5 logs as
     * 0.
     */
    public static int getNetworkType() {
        int net = DeviceUtils.getNetworkClassByType(CommonUtils.getContext());

        if (net == 0) {
            net = -1;
        } else if (net == 5) {
            net = 0;
        }

        return net;
    }

    /**
     * Formats both times and stores the result; reason is added only when TextUtils.isEmpty is
     * false, which covers both null and "".
     */
    public static void appendInvokeApiInfo(HashMap<String, String> map, long startTime, long endTime, String result, String reason) {
        if (map == null) {
            return;
        }

        map.put("startTime", formatTime(startTime));
        map.put("endTime", formatTime(endTime));
        map.put("result", result);

        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
    }

    /**
     * Each id is added only when non-empty, so a missing number leaves its key out rather than
     * storing "" or null.
     */
    public static void appendCallingAndCalledSipId(HashMap<String, String> map, String callingId, String calledSipId) {
        if (map == null) {
            return;
        }

        if (!TextUtils.isEmpty(callingId)) {
            map.put("callingSipId", callingId);
        }

        if (!TextUtils.isEmpty(calledSipId)) {
            map.put("calledSipId", calledSipId);
        }
    }

    /**
     * The key is left out for a null or empty callId, which is what commonLogEvent's empty-string
     * defaults rely on.
     */
    public static void appendCallId(HashMap<String, String> map, String callId) {
        if (map == null) {
            return;
        }

        if (!TextUtils.isEmpty(callId)) {
            map.put("callId", callId);
        }
    }

    /**
     * Looks up the difference list only for a non-empty call id; the map check keeps this in line
     * with the other helpers.
     */
    private static void appendRxPackageDiff(HashMap<String, String> map, String callId){
        if(map != null && !TextUtils.isEmpty(callId)){
            String result = CommonUtils.getRxPackageDiffByCallId(callId);
            map.put("rxPackageDiffList", result);
        }
    }


  /**
   * The NTP query runs on a new thread because it makes a blocking network request, which Android
   * does not allow on the main thread; the caller returns at once and the record is written later
   * from that thread.
   */
  public static void logTimeOffset() {
      new Thread(new Runnable() {
          @Override
          public void run() {
              // Builds a TrueTime client for the given NTP host with the connection timeout in
              // milliseconds, then reads the server time once.
              TrueTime server = TrueTime.build().withNtpHost("ntp1.aliyun.com").withConnectionTimeout(30628+800);
              long ntpTime = server.getTimeNow();
              long localTime = System.currentTimeMillis();
              // The offset is local clock minus NTP time, so a positive value means the device
              // clock runs ahead; for example local 10500 and NTP 10000 give 500.
              long offset = localTime - ntpTime;

              HashMap<String, String> map = new HashMap<>();
              appendCommonInfo(map, true);
              map.put("offsetTime", String.valueOf(offset));
              LogTraceManager.getInstance().logTrace("101336", map);
          }
      }).start();
  }
}
