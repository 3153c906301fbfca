/*
 * Obtains the SIP id and password for the current VoIP key from a server request. The last good
 * set is kept in three static fields plus key-value storage in the permission_data area. A
 * successful response writes both memory and storage, and a failed or empty response first tries
 * restoreSipFromCache before reporting failure to the listener. getCachedSipId reads the same
 * fields and storage synchronously, while the remaining methods send tracking requests whose
 * outcome is only logged, or read experiment flags.
 */
package ctrip.android.call.account;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import ctrip.android.call.request.PushCallBack;
import ctrip.android.call.request.SetP2PData;
import ctrip.android.call.request.UpdatePushTrack;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.badnetwork.BadNetworkConfig;
import ctrip.android.service.abtest.CtripABTestingManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class SipAccountManager {
    /**
     * These three fields describe one account and are always assigned together: from a response,
     * or from a stored entry.
     */
    private static String voipKey;
    private static String sipId;
    private static String sipPassword;
    private static ArrayMap<String, String> sipCache = new ArrayMap<>();

    public interface SipAccountListener {
        /**
         * cached is passed as true on every path in this class, including network success and
         * failure, and activityId is always empty.
         */
        void onSipInfoResult(String activityId, boolean auth, final String sipId, final String sipPassword, boolean cached);
    }
    public SipAccountManager() {
    }

    public static void requestSipInfo(final SipAccountListener listener) {
        // Captured before sending, so the response handler and cache lookup both use the key
        // current at request time.
        final String voipKey = SetP2PData.getVoipKey();
        SetP2PData.VoipSipIDRequest request = new SetP2PData.VoipSipIDRequest(voipKey);
        CTHTTPRequest<SetP2PData.VoipSipIDResponse> sendRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, SetP2PData.VoipSipIDResponse.class);
        BadNetworkConfig badNetworkConfig = new BadNetworkConfig(true);
        // Lets the request go out while the app is in the background.
        badNetworkConfig.sendWhenAppIsBackground = true;
        sendRequest.setBadNetworkConfig(badNetworkConfig);
        CTHTTPClient.getInstance().sendRequest(sendRequest, new ctrip.android.httpv2.CTHTTPCallback<SetP2PData.VoipSipIDResponse>() {
            @Override
            public void onResponse(ctrip.android.httpv2.CTHTTPResponse<SetP2PData.VoipSipIDResponse> response) {
                SetP2PData.VoipSipIDResponse responseBean = response.responseBean;
                // A non-empty sipID counts as success; the password is not checked and may be
                // stored empty.
                if (responseBean != null && !TextUtils.isEmpty(responseBean.sipID)) {
                    onSipInfoLoaded(true, responseBean.sipID, responseBean.password);
                } else {
                    onSipInfoFailed("sip_id_empty");
                }
            }

            @Override
            public void onError(ctrip.android.httpv2.CTHTTPError e) {
                onSipInfoFailed("sip_id_fail");
            }

            // falls back to the cached sip info before reporting a failure
            private void onSipInfoFailed(String reason) {
                if (null != listener) {
                    if(restoreSipFromCache(listener, voipKey)) {
                        return;
                    }
                    listener.onSipInfoResult("", false, "", "", true);
                }
                LogUtil.d("CtripCallAccountManager","get voip info fail");
            }

            private void onSipInfoLoaded(boolean auth, String sipId, String sipPassword) {
                LogUtil.d("CtripCallAccountManager", "read sipinfo from net");
                // Memory and storage are updated only when a listener is present.
                if(null != listener) {
                    SipAccountManager.voipKey = voipKey;
                    SipAccountManager.sipId = sipId;
                    SipAccountManager.sipPassword = sipPassword;

                    // The per-key entry is stored as voipKey;sipId;sipPassword and is read back by
                    // restoreSipFromCache and getCachedSipId. The second entry holds only
                    // sipId;sipPassword for the current account.
                    VoIPCTKVStorageUtil.setString("permission_data","new_mysipinfo_" + voipKey, voipKey + ";" + sipId + ";" + sipPassword);
                    VoIPCTKVStorageUtil.setString("permission_data","new_current_account_sipinfo", sipId + ";" + sipPassword);
                    listener.onSipInfoResult("", auth, sipId, sipPassword, true);
                }
            }
        });
    }

    /**
     * The outcome is only logged; nothing reaches the caller.
     */
    public static void sendPushCallBack(String callUuid, String userId) {
        final PushCallBack.PushCallBackRequest callBackRequest = new PushCallBack.PushCallBackRequest(callUuid, userId);
        CTHTTPRequest<PushCallBack.PushCallBackResponse> httpRequest = CTHTTPRequest.buildHTTPRequest(callBackRequest.getPath(), callBackRequest, PushCallBack.PushCallBackResponse.class);
        CTHTTPClient.getInstance().sendRequest(httpRequest, new ctrip.android.httpv2.CTHTTPCallback<PushCallBack.PushCallBackResponse>() {
            @Override
            public void onResponse(ctrip.android.httpv2.CTHTTPResponse<PushCallBack.PushCallBackResponse> pushCallBackResponse) {
                LogUtil.d("CtripCallAccountManager","sendPushCallBack onSuccess");
            }

            @Override
            public void onError(ctrip.android.httpv2.CTHTTPError error) {
                LogUtil.d("CtripCallAccountManager","sendPushCallBack onFailed");
            }
        });
    }

    /**
     * Same pattern as sendPushCallBack; all five values go into the request unchanged.
     */
    public static void updatePushTrack(String userId, String userSipId, String pushUuid, String fromUser, String foregroundState) {
        final UpdatePushTrack.UpdatePushTrackRequest request = new UpdatePushTrack.UpdatePushTrackRequest(userId, userSipId, pushUuid, fromUser, foregroundState);
        CTHTTPRequest<UpdatePushTrack.UpdatePushTrackResponse> httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, UpdatePushTrack.UpdatePushTrackResponse.class);
        CTHTTPClient.getInstance().sendRequest(httpRequest, new ctrip.android.httpv2.CTHTTPCallback<UpdatePushTrack.UpdatePushTrackResponse>() {
            @Override
            public void onResponse(ctrip.android.httpv2.CTHTTPResponse<UpdatePushTrack.UpdatePushTrackResponse> updatePushTrackResponse) {
                LogUtil.d("CtripCallAccountManager","updatePushTrack onSuccess");
            }

            @Override
            public void onError(ctrip.android.httpv2.CTHTTPError error) {
                LogUtil.d("CtripCallAccountManager","updatePushTrack onFailed");
            }
        });
    }

    /**
     * Reloads from storage when a field in memory is empty or memory holds another voipKey. It
     * succeeds only if the key in memory equals the requested voipKey and both credentials are
     * non-empty.
     */
    private static boolean restoreSipFromCache(final SipAccountListener listener, String voipKey) {
        // Storage is read only when memory is incomplete or tied to another key. A complete
        // in-memory match for voipKey is served without touching storage.
        if(StringUtil.isEmpty(SipAccountManager.voipKey) || StringUtil.isEmpty(sipId) || StringUtil.isEmpty(sipPassword)
                || !StringUtil.equals(voipKey, SipAccountManager.voipKey)) {
            String value = VoIPCTKVStorageUtil.getString("permission_data","new_mysipinfo_" + voipKey, "");
            if(!StringUtil.isEmpty(value)) {
                try {
                    // Limit -1 keeps trailing empty parts, so k;id; gives three parts with an
                    // empty password, which then fails the check below. A value with fewer than
                    // three parts throws and is logged here.
                    String[] ary = value.split(";", -1);
                    SipAccountManager.voipKey = ary[0];
                    sipId = ary[1];
                    sipPassword = ary[2];
                    VoIPCTKVStorageUtil.setString("permission_data","new_current_account_sipinfo", sipId + ";" + sipPassword);
                    LogUtil.d("CtripCallAccountManager", "read sipinfo from sp cache");
                } catch (Exception e) {
                    LogUtil.e("error when parse sp voip sip info", e);
                }
            }
        }

        // Runs whether or not storage was read. The listener is invoked later on the UI thread,
        // while the method returns true at once.
        if(StringUtil.equals(voipKey, SipAccountManager.voipKey) && !StringUtil.isEmpty(sipId) && !StringUtil.isEmpty(sipPassword)) {
            LogUtil.d("CtripCallAccountManager", "read sipinfo from mem");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSipInfoResult("", true, sipId, sipPassword, true);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Any non-empty sipId in memory is returned without comparing the in-memory voipKey to the
     * argument. Otherwise the stored entry also refills memory.
     */
    public static String getCachedSipId(String voipKey) {
        if(!TextUtils.isEmpty(sipId)) {
            return sipId;
        }

        String value = VoIPCTKVStorageUtil.getString("permission_data","new_mysipinfo_" + voipKey, "");
        if(StringUtil.isEmpty(value)) {
            return null;
        }
        // stored as "voipKey;sipId;sipPassword"
        String[] ary = value.split(";", -1);
        // Unlike restoreSipFromCache there is no catch here, so a stored value with fewer than
        // three parts throws ArrayIndexOutOfBoundsException to the caller.
        SipAccountManager.voipKey = ary[0];
        sipId = ary[1];
        sipPassword = ary[2];
        return sipId;
    }

    public static boolean isVoipExperimentB() {
        // Defaults to B, so a missing stored result counts as experiment B.
        String result = VoIPCTKVStorageUtil.getString("IMExpTestResult", "IMVoIPTExp", "B");
        return "B".equals(result);
    }

    public static boolean isAbTestGroupG(){
        CtripABTestingManager.CtripABTestResultModel abTestResultModel = CtripABTestingManager.getInstance().getABTestResultModelByExpCode("200107_BBZ_gbzx", null);
        // False when no result model exists or its version is anything other than G.
        if (abTestResultModel!=null&&StringUtil.equals(abTestResultModel.expVersion,"G")){
            return true;
        }
        return false;
    }
}
