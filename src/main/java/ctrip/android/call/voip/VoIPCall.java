/*
 * Wraps a pjsua2 call for this app. Each state callback stores the latest SIP status, invite state
 * and remote number, then forwards the change to VoIPCallEngine on the SIP thread. When audio
 * becomes active, the microphone and speaker are connected to the call. Outgoing calls carry a
 * User-to-User header built from the caller's info, and the URL and info are kept so reCall can
 * dial again. Once the call is confirmed, a check runs once per second on the SIP thread, counts
 * seconds with no new RTP packets, and reports bad or timed-out media. Calling delete() stops both
 * the state handling and that check.
 */
package ctrip.android.call.voip;

import android.text.TextUtils;

import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.util.VoIPThreadUtils;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Media;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipHeaderVector;
import org.pjsip.pjsua2.StreamStat;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class VoIPCall extends Call{
    private static final String TAG = "VoIPCall";
    /**
     * The audio device manager, taken from the engine's endpoint when audio becomes active and
     * released in delete().
     */
    private AudDevManager manager;
    private boolean isMute = false;
    /**
     * Defaults to OK and NULL until the first onCallState stores real values.
     */
    private pjsip_status_code code = pjsip_status_code.PJSIP_SC_OK;
    private pjsip_inv_state inviteCode = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private String data;
    private String number;
    /**
     * Once true, onCallState ignores events and the RTP check stops at its next tick.
     */
    private boolean delete = false;
    /**
     * Number of consecutive one-second ticks with an unchanged packet count after which the engine
     * is told RTP timed out; setHeatTime changes it.
     */
    private int rtpTimeout = 20;
    /**
     * The tick count at which onRtpBad is reported, before the full timeout is reached.
     */
    private int rtpBadTimeout = 10;
    private int currentRtpTimeout = 0;//rtp包当前超时的时间
    /**
     * Received-packet count from the previous tick, compared on each tick to detect whether media
     * is still arriving.
     */
    private long rtpPackageSize = 0;
    /**
     * Prevents a second check loop from being scheduled while one is already running.
     */
    private boolean heatCheckStarted = false;
    private VoIPMessageUserInfo partenerInfo;//对方的user-to-user信息
    /**
     * lastUrl and myInfo are saved by makeCall so reCall can repeat the same call.
     */
    private String lastUrl;
    private VoIPMessageUserInfo  myInfo;
    private String numberFull;
    private String remoteFull;//对方号码的全部信息

    VoIPCall(VoIPAccount account, int call_id) {
        super(account, call_id);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        try {
            // Events after delete() are dropped so the released call is not queried further.
            if (delete){
                LogUtil.d(TAG, "call already deleted!");
                return;
            }
            LogUtil.d(TAG, "VoIPCall:" + getId());
            LogUtil.d(TAG, "VoIPCall:" + getId() + ":" + getInfo().getLastStatusCode() + ":" + getInfo().getLastReason());
            code = getInfo().getLastStatusCode();
            inviteCode = getInfo().getState();
            numberFull = getInfo().getRemoteContact();
            // Example: for the contact "<sip:1234@host>", "@" is at index 9, and substring(5, 9)
            // yields 1234. If "@" is missing or comes before index 5, number keeps its previous
            // value.
            if(!TextUtils.isEmpty(numberFull) && numberFull.indexOf("@") >= 5){
                number = numberFull.substring(5, numberFull.indexOf("@"));
            }

            // The engine notification runs on the SIP thread and reads the fields stored just
            // above.
            VoIPThreadUtils.runOnSipThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        //已经建立了
                        if (inviteCode == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED){
                            heatCheck();
                        }
                        VoIPCallEngine.getInstance().onCallState(VoIPCall.this);
                    }catch (Exception e){
                        LogUtil.e(TAG, "onCallState failed:" + e.getMessage(), e);
                    }
                }
            });
        }catch (Exception e){
            LogUtil.e(TAG, "onCallState failed:" + e.getMessage(), e);
        }
    }

    public pjsip_status_code getCallStatus() {
        return code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberFull() {
        return numberFull;
    }

    public pjsip_inv_state getInviteCode() {
        return inviteCode;
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        try {

            CallMediaInfoVector cmiv = getInfo().getMedia();
            for (int i = 0; i < cmiv.size(); i++) {
                CallMediaInfo cmi = cmiv.get(i);
                System.out.println("-------media call back" + cmi.getType().toString());
                // Only audio streams that are active or on remote hold are connected to the sound
                // devices.
                if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                        (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                                cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
                    // unfortunately, on Java too, the returned Media cannot be downcasted to AudioMedia
                    AudioMedia aMedia = AudioMedia.typecastFromMedia(getMedia(i));
                    try {
                        manager = VoIPCallEngine.getInstance().getEndpoint().audDevManager();
                        // Sound flows both ways: capture device to the call (microphone), then the
                        // call to the playback device (speaker).
                        manager.getCaptureDevMedia().startTransmit(aMedia);
                        aMedia.startTransmit(VoIPCallEngine.getInstance().getEndpoint().audDevManager().getPlaybackDevMedia());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // The engine is notified unless reading the media list threw. A transmit failure on one
        // stream is only printed and does not block this.
        VoIPCallEngine.getInstance().onCallMediaState(this);
    }

    /**
     * Dials again with the URL and info saved by the last makeCall; failures are logged, not
     * thrown.
     */
    public void reCall() {
        try {
            makeCall(lastUrl,myInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The check reads rtpTimeout on every tick, so a new value applies from the next tick onward.
     */
    public void setHeatTime(int heatTime){
        rtpTimeout = heatTime;
    }
    public void makeCall(String lastUrl, VoIPMessageUserInfo info) {
        this.lastUrl =lastUrl;
        myInfo = info;
        CallOpParam prm = new CallOpParam(true);
        // With null info, no User-to-User header is sent.
        if (info != null){
            SipHeaderVector headers =  prm.getTxOption().getHeaders();
            if (headers == null)
                headers = new SipHeaderVector();
            SipHeader header = new SipHeader();
            header.setHName("User-to-User");
            // When imPlusToUserInfo is set, the header value comes from
            // CallAccountManager.buildHexMessage; otherwise the whole info is sent as JSON. On the
            // receiving side, VoIPAccount.onIncomingCall treats values starting with 00c8
            // separately and parses others as JSON.
            if (info.imPlusToUserInfo != null) {
                String imPlusToUserStr = CallAccountManager.buildHexMessage(info.imPlusToUserInfo);
                LogUtil.d("VoIPCall", "imPlusToUserStr=" + imPlusToUserStr);
                header.setHValue(imPlusToUserStr);
            } else {
                header.setHValue(JsonUtils.toJson(info));
            }
            headers.add(header);
            prm.getTxOption().setHeaders(headers);
        }
        super.makeCall(lastUrl, prm);
    }


    /**
     * Answers the engine's current call, not necessarily this object, with 180 Ringing. acceptCall
     * does the same with 200 OK.
     */
    public void ringCall(){
        try {

            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
            VoIPCallEngine.getInstance().getCurrentCall().answer(prm);
        } catch (Exception exception) {
            LogUtil.e(TAG,"Error when accept call",exception);
        }
    }

    public void acceptCall() {
        try {

            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
            VoIPCallEngine.getInstance().getCurrentCall().answer(prm);
        } catch (Exception exception) {
            LogUtil.e(TAG,"Error when accept call",exception);
        }
    }

    /**
     * When busy or other cause, cancel the call.
     */
    public void hungupCallWhenBusy(VoIPCall call) {
        // Rejects the call with 486 Busy Here, then reports a precall event whether or not the
        // hangup succeeded.
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);
        try {
            hangup(prm);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error when hangup when busy", e);
        }
        //记录场景，busy
        HashMap<String, String> args = new HashMap<>();
        // The type is S2P only when a call is given and it has no partner info. A null argument,
        // or a call with partner info, is reported as P2P.
        args.put("type", (call != null)&&(call.getPartenerInfo()==null) ?"S2P" :"P2P" );// S2P or P2P
        args.put("success", "no");
        args.put("errorcode",VoIPLogWriter.BUSY_CALLED);
        VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT,args);
    }

    /**
     * 拒绝接听
     */
    public void refuseCall() {
        // Rejects the call with 603 Decline; a hangup failure is only logged.
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
        try {
            hangup(prm);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error when hangup when busy", e);
        }
    }

    /**
     * timeout
     */
    public void hungupCallTimeout() {
        // Hangs up with default parameters and no explicit status code; hungupCall does the same
        // and differs only in its log message.
        CallOpParam prm = new CallOpParam();
        try {
            hangup(prm);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error when hungupCallTimeout when timeout", e);
        }
    }

    /**
     * by user
     */
    public void hungupCall() {
        CallOpParam prm = new CallOpParam();
        try {
            hangup(prm);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error when hungupCall by user ", e);
        }
    }

    //检查是否有网络传输
    public void heatCheck() {
        if (heatCheckStarted){
            LogUtil.d(TAG, "heat check already started");
            return;
        }
        // The task reposts itself after 1000 ms, so each run is one tick of roughly one second.
        VoIPThreadUtils.runOnSipThread(new Runnable() {
            @Override
            public void run() {
                if (!heatCheckStarted){
                    heatCheckStarted = true;
                }
                // After delete(), the loop ends and clears the flag.
                if (delete){
                    heatCheckStarted = false;
                    return;
                }
                try {
                    CallMediaInfoVector cmiv = getInfo().getMedia();
                    for (int i = 0; i < cmiv.size(); i++) {
                        if (cmiv.get(i).getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO) {
                            StreamStat sstat = getStreamStat(i);
                            // An unchanged packet count adds one to the counter, and any change
                            // resets it to 0. With the defaults, ten silent ticks trigger
                            // onRtpBad, and twenty trigger a timeout.
                            if (sstat.getRtcp().getRxStat().getPkt() != rtpPackageSize){
                                currentRtpTimeout = 0;
                            }else{
                                currentRtpTimeout ++;
                            }
                            rtpPackageSize = sstat.getRtcp().getRxStat().getPkt();
                            LogUtil.d(TAG, "rtp package size:" + rtpPackageSize);
                        }

                        // Because the test is for equality, onRtpBad fires on the tick the counter
                        // reaches the limit, not on every later tick.
                        if (currentRtpTimeout == rtpBadTimeout){
                            VoIPCallEngine.getInstance().onRtpBad(rtpPackageSize);
                        }
                    }
                }catch (Exception e){
                    LogUtil.e(TAG, "rtp check exception:" + e.getMessage(), e);
                }

                try {
                    // A timeout returns before the repost, which ends the loop. Otherwise the
                    // engine gets onRtpTimeout(false) on every tick.
                    if (currentRtpTimeout >= rtpTimeout){
                        LogUtil.d(TAG, "rtp time out: current:" + currentRtpTimeout + ", total:"+ rtpTimeout);
                        VoIPCallEngine.getInstance().onRtpTimeout(true,rtpPackageSize);
                        return;
                    }else{
                        LogUtil.d(TAG, "rtp time ok:" + currentRtpTimeout);
                        VoIPCallEngine.getInstance().onRtpTimeout(false,rtpPackageSize);
                    }
                } catch (Exception e){
                    // If notifying the engine throws, onRtpError is reported and the loop still
                    // continues.
                    LogUtil.e(TAG, "rtp check exception notify :" + e.getMessage(), e);
                    VoIPCallEngine.getInstance().onRtpError();
                }

                // Reposting this same runnable schedules the next tick.
                VoIPThreadUtils.runOnSipThread(this, 1000);
            }
        });
    }

    //true means mute
    public void setMute(boolean mute) {
        // Does nothing for an inactive call or when its info cannot be read.
        if (!isActive()){
            return;
        }
        CallInfo callInfo = null;
        try {
            callInfo = getInfo();
        }catch (Exception e){
            return;
        }
        for (int i = 0; i < callInfo.getMedia().size(); i++) {
            Media media = getMedia(i);
            CallMediaInfo callMediaInfo = callInfo.getMedia().get(i);
            // Only active audio streams that have a media object are affected.
            if (callMediaInfo.getType() != pjmedia_type.PJMEDIA_TYPE_AUDIO || media == null || callMediaInfo.getStatus() != pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                continue;
            } else {
                AudioMedia aMedia = AudioMedia.typecastFromMedia(media);
                try {
                    AudDevManager audDevManager = VoIPCallEngine.getInstance().getEndpoint().audDevManager();
                    // Muting stops the microphone sending to the call, and unmuting restarts it.
                    // isMute changes only if that call succeeds.
                    if (mute == true) {

                        audDevManager.getCaptureDevMedia().stopTransmit(aMedia);
                        isMute = true;
                    } else {
                        audDevManager.getCaptureDevMedia().startTransmit(aMedia);
                        isMute = false;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "setMute failed:" + e.getMessage(), e);
                }
            }
        }
    }

    public boolean isMute(){
        return isMute;
    }

    public void setPartenerInfo(VoIPMessageUserInfo partenerInfo) {
        this.partenerInfo = partenerInfo;
    }

    public VoIPMessageUserInfo getPartenerInfo(){
        return partenerInfo;
    }

    /**
     * Marks the call as deleted so callbacks and the RTP loop stop, and releases the stored audio
     * device manager.
     */
    synchronized public void delete(){
        delete = true;
        if (manager != null){
            manager.delete();
            manager = null;
        }
    }

    public void setRemoteFull(String remoteFull){
        this.remoteFull = remoteFull;
    }
    
    public String getRemoteFull(){
        return  remoteFull;
    }
}
