/*
 * Receives SIP account events from pjsua2 and passes them on to VoIPCallEngine. Registration
 * results become REG_SUCCESS or REG_FAILED. Incoming pager messages are forwarded as raw sender
 * and body. For each incoming INVITE, it wraps the call in a VoIPCall, stores the remote identity,
 * and looks for a User-to-User header in the raw message to fill in the partner info before
 * handing the call to the engine.
 */
package ctrip.android.call.voip;

import android.text.TextUtils;

import ctrip.android.call.config.CallConfig;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;

public class VoIPAccount extends Account{
    private static final String TAG = "VoIPAccount";

    /**
     * The account configuration given at construction, exposed as a public field.
     */
    public AccountConfig cfg;
    /**
     * Partner info held at account level; here it is only read and written through its accessors.
     */
    public VoIPMessageUserInfo currentPartenerInfo;

    VoIPAccount(AccountConfig config) {
        super();
        cfg = config;
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        LogUtil.d(TAG, "-----register state 1:" +
                prm.getReason() + "," + prm.getCode() + ", expiration:" + prm.getExpiration() + ", thread:" + Thread.currentThread().getName());
        // Events whose expiration is 0 are not reported to the engine at all.
        if (prm.getExpiration() != 0){
            int responseCode = prm.getCode().swigValue();
            // Any 2xx response counts as success: 200 / 100 == 2 gives REG_SUCCESS, while 403 /
            // 100 == 4 gives REG_FAILED.
            boolean success2XX =  responseCode / 100 == 2;
            VoIPCallEngine.getInstance().onRegStatus(success2XX?VoIPCallStatus.RegStatus.REG_SUCCESS: VoIPCallStatus.RegStatus.REG_FAILED, prm.getReason());
        }
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        System.out.println("======== Incoming call ======== ");
        try {
            // Wraps the stack's call id in a VoIPCall so that later state and media callbacks for
            // this call reach VoIPCall.
            VoIPCall call = new VoIPCall(this, prm.getCallId());
            String remoteUriStr = call.getInfo().getRemoteUri();
            String wholeMsg = prm.getRdata().getWholeMsg();
            LogUtil.e(TAG, "whole message:" + prm.getRdata().getWholeMsg() + "," + prm.getRdata().getInfo());
            if (!TextUtils.isEmpty(remoteUriStr)){
                boolean valid = false;
                try {
                    // Example: for a remote URI "\"Alice\" <sip:a@h>", endIndex is the space,
                    // partener becomes Alice (quotes removed) and myInfo becomes sip:a@h (" <" and
                    // ">" removed). With no space, endIndex is -1, the substring throws, the inner
                    // catch logs it and valid stays false.
                    int endIndex = remoteUriStr.lastIndexOf(" ");
                    String partener = remoteUriStr.substring(1, endIndex-1);
                    //获取对方当前的信息
                    String myInfoStr = remoteUriStr.substring(endIndex + 2, remoteUriStr.length()-1);
                    String myInfo = myInfoStr.trim();
                    call.setRemoteFull(myInfo);
                    // The whole SIP message is split into lines on CRLF so each header line can be
                    // inspected.
                    String[] headerMsgs = wholeMsg.split("\r\n");
                    if (headerMsgs != null){
                        for (String  msg: headerMsgs){
                            // The limit of 2 splits only at the first colon, so a header value
                            // that itself contains colons stays whole.
                            String[] headers = msg.split(":",2);
                            if (headers != null && headers.length == 2
                                    && TextUtils.equals(headers[0].trim(),"User-to-User")){
                                LogUtil.e(TAG, "find User-to-User:" + headers[0].trim() + "," + headers[1].trim());
                                VoIPMessageUserInfo voIPMessageUserInfo =null;
                                try {
                                    String trim = headers[1].trim().toLowerCase();
                                    // The value is lowercased before the test, so a value starting
                                    // with 00C8 matches too. Such a value is not parsed as JSON;
                                    // the call gets an info object whose type is IMplus2P.
                                    if (trim.startsWith("00c8")){
                                        VoIPMessageUserInfo  info = new VoIPMessageUserInfo();
                                        info.type="IMplus2P";
                                        call.setPartenerInfo(info);
                                        valid = true;
                                        break;
                                    }
                                    // Any other value is parsed as JSON into VoIPMessageUserInfo,
                                    // and its userId is stored in CallConfig.
                                    voIPMessageUserInfo = JsonUtils.parse(headers[1].trim(),VoIPMessageUserInfo.class);
                                    if (voIPMessageUserInfo != null){
                                        CallConfig.getInstance().setUserId(voIPMessageUserInfo.userId);
                                    }
                                }catch (Exception e){
                                    // If JSON parsing throws, an info object with a fixed name is
                                    // still attached and the call still counts as valid.
                                    voIPMessageUserInfo = new VoIPMessageUserInfo();
                                    voIPMessageUserInfo.name = "示例用户";
                                    LogUtil.e(TAG, "error when parse user info json", e);
                                }

                                call.setPartenerInfo(voIPMessageUserInfo);
                                valid = true;
                                break;
                            }
                        }
                    }

                    LogUtil.d(TAG, "partener info:" + partener);
                }catch (Exception e){
                    LogUtil.e(TAG, "error when parse user info", e);
                }

                // Partner info is cleared when no User-to-User header was found or the URI could
                // not be parsed. VoIPCall.hungupCallWhenBusy then reports such a call as S2P.
                if(!valid){
                    call.setPartenerInfo(null);
                }
            }
            // The engine is notified even when the remote URI is empty or parsing failed. Only an
            // exception while creating the call or reading its info skips this.
            VoIPCallEngine.getInstance().onIncomingCall(call);
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage(), e);
        }
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        try {
            LogUtil.d(TAG, "======== Incoming pager ======== " + prm.getMsgBody());
            // Passes the sender URI and message body to the engine; exceptions are logged rather
            // than thrown back into the SIP stack.
            VoIPCallEngine.getInstance().onComingData(prm.getFromUri(),prm.getMsgBody());
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage(), e);
        }
    }

    public void setCurrentPartenerInfo(VoIPMessageUserInfo currentPartenerInfo) {
        this.currentPartenerInfo = currentPartenerInfo;
    }

    public VoIPMessageUserInfo getCurrentPartenerInfo() {
        return currentPartenerInfo;
    }
}
