/*
 * Supplies the account data a VoIP call needs. The user's SIP id and password are found in three
 * tiers: the static fields, then the key-value storage entry for the current voip key, then a
 * network request whose result fills both tiers. Other server calls fetch an operator number and
 * per-key user SIP ids, and the remaining helpers build account models, read A/B test flags, mask
 * names and hex-encode a message. The singleton holds only per-call values (business name, callee
 * number, P2P callee), while the SIP credentials are static and shared by every caller;
 * clearSipInfoCache empties memory and storage so the next fetchSipAccount goes to the network.
 */
package ctrip.android.call.account;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.call.request.GetOpNumber;
import ctrip.android.call.request.GetUserSip;
import ctrip.android.call.request.PushCallBack;
import ctrip.android.call.request.SetP2PData;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.call.voip.CtripVoIPAccountModel;
import ctrip.android.call.voip.VoIPMessageUserInfo;
import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.SOAHTTPHelperV2;
import ctrip.android.service.abtest.CtripABTestingManager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.call.P2PUserInfo;
import ctrip.business.config.CtripConfig;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.User;
import ctrip.android.call.config.CallConfig;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CallAccountManager {
    private String accountName;
    private String accountId;
    private String accountDomain;
    private String accountPassword;
    private String bizName;
    private String calleeNumber;
    private String p2pCallee;
    /**
     * The cached credentials are valid as a set only while voipId equals the key being asked for;
     * loadSipInfo checks all three fields together.
     */
    private static String voipId;
    private static String sipId;
    private static String sipPassword;
    /**
     * Created lazily by getInstance; it carries none of the static SIP credentials.
     */
    private static CallAccountManager instance;

    /**
     * Server chosen by resolveServer; once it is non-empty it is returned for every voip id for
     * the rest of the process.
     */
    private static String savedServer;

    /**
     * Every fetch method reports through this once per request; failures pass empty id and
     * password.
     */
    public interface AccountInfoCallback {
        /**
         * @param key for this callback
         * @param success true means success
         * @param id accountid
         * @param pwd password
         * @param isValid for link user
         */
        void onAccountInfo(final String key, final boolean success, final String id, final String pwd,
                           final boolean isValid);
    }

    public static CallAccountManager getInstance() {
        if (null == instance) {
            instance = new CallAccountManager();
        }

        return instance;
    }

    /**
     * 获取sip账号信息，优先读取内存和本地缓存
     */
    public static void fetchSipAccount(final AccountInfoCallback callback) {

        // Captured as a final local so the network callback stores the credentials under the key
        // that was requested.
        final String voipKey = SetP2PData.getVoipKey();
        // On a memory or storage hit, loadSipInfo answers the callback itself and returns true, so
        // no request is sent.
        if (loadSipInfo(callback, voipKey)) {
            return;
        }
        SetP2PData.VoipSipIDRequest request = new SetP2PData.VoipSipIDRequest(voipKey);
        SOAHTTPHelperV2.getInstance().sendRequest(request, SetP2PData.VoipSipIDResponse.class,
                new SOAHTTPHelperV2.HttpCallback<SetP2PData.VoipSipIDResponse>() {
            public void onSuccess(Object responseObject) {
                handleResponse((SetP2PData.VoipSipIDResponse)responseObject);
            }

            public void onFailed(BaseHTTPRequest request, Exception e) {
                // A network failure and an empty response end the same way: success false, empty
                // id and password, isValid true.
                notifyFailure("");
            }

            public void handleResponse(SetP2PData.VoipSipIDResponse response) {
                // A missing sipID counts as failure, while an empty password is passed through
                // unchanged.
                if (response == null || TextUtils.isEmpty(response.sipID)) {
                    notifyFailure("sip_id_empty");
                } else {
                    notifyResult(true, response.sipID, response.password);
                }
            }

            private void notifyFailure(String cause) {
                if (callback != null) {
                    callback.onAccountInfo("", false, "", "", true);
                }
                LogUtil.d("CtripCallAccountManager", "get voip info fail");

            }

            private void notifyResult(boolean success, String id, String pwd) {
                LogUtil.d("CtripCallAccountManager", "read sipinfo from net");

                // Memory and storage are updated only inside this check, so a request made with a
                // null callback caches nothing.
                if (callback != null) {
                    voipId = voipKey;
                    sipId = id;
                    sipPassword = pwd;
                    // Stored as "key;id;pwd" (for example "k1;s1;p1") so loadSipInfo can split it
                    // on ';' into exactly three parts; the second entry keeps just "id;pwd" for
                    // the current account.
                    VoIPCTKVStorageUtil.setString("permission_data", "new_mysipinfo_" + voipKey,
                            voipKey + ";" + id + ";" + pwd);
                    VoIPCTKVStorageUtil.setString("permission_data", "new_current_account_sipinfo", id + ";"
                            + pwd);
                    callback.onAccountInfo("", success, id, pwd, true);
                }
            }

        });
    }

    /**
     * get opNumber info
     */
    @SuppressWarnings("unused")
    public static void fetchOpNumber(final String key, final AccountInfoCallback callback, String opNumCode) {
        // The caller's key comes back only on success; failures report an empty key.
        GetOpNumber.GetOpNumberRequest request = new GetOpNumber.GetOpNumberRequest(opNumCode);
        SOAHTTPHelperV2.getInstance().sendRequest(request, GetOpNumber.GetOpNumberResponse.class,
                new SOAHTTPHelperV2.HttpCallback<GetOpNumber.GetOpNumberResponse>() {
            @Override
            public void onSuccess(Object responseObject) {
                handleResponse((GetOpNumber.GetOpNumberResponse) responseObject);
            }

            @Override
            public void onFailed(BaseHTTPRequest baseHTTPRequest, Exception e) {
                notifyFailure("get opNumber fail");
            }

            public void handleResponse(GetOpNumber.GetOpNumberResponse response) {
                // A missing response, agentDto or defaultOpNum counts as failure, while an empty
                // opNumPwd is passed through unchanged.
                if (response == null || response.agentDto == null || TextUtils.isEmpty(response.agentDto.defaultOpNum)) {
                    notifyFailure("opNumber empty");
                } else {
                    notifyResult(true, response.agentDto.defaultOpNum, response.agentDto.opNumPwd);
                }
            }

            private void notifyFailure(String cause) {
                if (callback != null) {
                    callback.onAccountInfo("", false, "", "", true);
                }
                LogUtil.d("CtripCallAccountManager", "get opNumber info fail");
            }

            private void notifyResult(boolean success, String id, String pwd) {
                if (callback != null) {
                    callback.onAccountInfo(key, success, id, pwd, true);
                }
            }
        });
    }


    /**
     * Nothing comes back to the caller; both outcomes are only logged.
     */
    public static void sendPushCallBack(String callUuid, String userId) {
        PushCallBack.PushCallBackRequest request = new PushCallBack.PushCallBackRequest(callUuid, userId);
        SOAHTTPHelperV2.getInstance().sendRequest(request, PushCallBack.PushCallBackResponse.class,
                new SOAHTTPHelperV2.HttpCallback<PushCallBack.PushCallBackResponse>() {
            public void onSuccess(Object responseObject) {
                handleResponse((PushCallBack.PushCallBackResponse) responseObject);

            }

            public void onFailed(BaseHTTPRequest request, Exception e) {
                LogUtil.d("CtripCallAccountManager", "sendPushCallBack onFailed");
            }

            public void handleResponse(PushCallBack.PushCallBackResponse response) {
                LogUtil.d("CtripCallAccountManager", "sendPushCallBack onSuccess");
            }
        });
    }



    private static boolean loadSipInfo(final AccountInfoCallback callback, final String voipKey) {
        // Memory is treated as stale when any credential is empty or it belongs to another voip
        // key; only then is the storage entry for this key read.
        if (StringUtil.isEmpty(voipId) || StringUtil.isEmpty(sipId) || StringUtil.isEmpty(sipPassword)
                || !StringUtil.equals(voipKey, voipId)) {
            String cache = VoIPCTKVStorageUtil.getString("permission_data",
                    "new_mysipinfo_" + voipKey, "");
            if (!StringUtil.isEmpty(cache)) {
                try {
                    // For "k1;s1;p1" this gives voipId k1, sipId s1 and sipPassword p1; a string
                    // with fewer than three parts throws at indexing, which is logged, and the
                    // check below decides the outcome.
                    String[] cache_pairs = cache.split(";");
                    voipId = cache_pairs[0];
                    sipId = cache_pairs[1];
                    sipPassword = cache_pairs[2];
                    // A storage hit also refreshes the current-account entry, matching what the
                    // network path writes.
                    VoIPCTKVStorageUtil.setString("permission_data", "new_current_account_sipinfo", sipId
                            + ";" + sipPassword);

                    LogUtil.d("CtripCallAccountManager", "read sipinfo from sp cache");

                } catch (Exception e) {
                    LogUtil.e("error when parse sp voip sip info", e);
                }
            }
        }

        // Decides the hit for both tiers: the key must match and both id and password must be
        // non-empty.
        if (StringUtil.equals(voipKey, voipId) && !StringUtil.isEmpty(sipId) && !StringUtil.isEmpty(sipPassword)) {
            LogUtil.d("CtripCallAccountManager", "read sipinfo from mem");
            // The static fields are read when the runnable runs, not when it is posted, so the
            // callback sees whatever they hold at that moment.
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onAccountInfo("", true, sipId, sipPassword, true);
                }
            });
            return true;
        }

        return false;
    }


    public String getSipId() {
        return sipId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * 客服电话号码（P2S呼叫的被叫号码）
     */
    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public String getServiceNumber() {
        return calleeNumber;
    }

    public String getServiceCode() {
        // Derived from whatever bizName setBizName stored last.
        return CallNumberManager.getBizCode(bizName);
    }

    /**
     * P2P呼叫的被叫用户
     */
    public void setP2PCallee(String userId) {
        this.p2pCallee = userId;
    }

    public String getCalleeId() {
        return p2pCallee;
    }

    /**
     * 来电方，来电时从User-to-User头解析得到
     */
    public String getCallerId() {
        // Read from CallConfig each time rather than from a field of this instance.
        return CallConfig.getInstance().getUserId();
    }

    /**
     * 当前通话是否经由CallControlService
     */
    public static boolean isServiceCall() {
        return CallControlService.getInstance().isInCall();
    }

    /**
     * 客服电话是否直接走渠道拨打
     */
    public static boolean isDirectChannel() {
        // Each of these flags is true only when the attribute is exactly the string "true"; a
        // missing test result, attrs map or attribute gives false.
        return "true".equals(getAbTestAttr("directChannel"));
    }

    public static boolean isTcpEnabled() {
        return "true".equals(getAbTestAttr("tcpEnabled"));
    }

    public static boolean isP2STcpEnabled() {
        return "true".equals(getAbTestAttr("p2sTcpEnabled"));
    }

    /**
     * Returns null when there is no test result or it has no attrs, and the callers treat null as
     * off.
     */
    private static String getAbTestAttr(String key) {
        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "", null);
        if (null != resultModel && null != resultModel.attrs) {
            return resultModel.attrs.getString(key);
        }
        return null;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDefaultValue() {
        return "";
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public void setAccountDomain(String accountDomain) {
        this.accountDomain = accountDomain;
    }

    public String getAccountDomain() {
        return accountDomain;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public static void clearSipInfoCache() {
        LogUtil.d("CtripCallAccountManager", "clear sp sipinfo cache");
        // Only the entry for the current voip key is cleared; entries stored under other keys stay
        // in storage.
        VoIPCTKVStorageUtil.setString("permission_data", "new_mysipinfo_" + SetP2PData.getVoipKey(), "");
        VoIPCTKVStorageUtil.setString("permission_data", "new_current_account_sipinfo", "");
        voipId = "";
        sipPassword = "";
        sipId = "";
    }

    /**
     * Written by fetchUserSip: a valid sip id is stored under its fetchKey, and the key is removed
     * when the server marks the user invalid.
     */
    private static ArrayMap<String, String> sipIdCache = new ArrayMap<String, String>();
    /**
     * Last sip id that came back with isValid true.
     */
    private static String userSipId;
    /**
     * 根据参数fetchKey获取用户sipid
     */
    public static void fetchUserSip(final String successKey, final String fetchKey, final AccountInfoCallback callback) {

        requestUserSip(fetchKey, new SOAHTTPHelperV2.HttpCallback<GetUserSip.GetUserSipResponse>() {
            @Override
            public void onSuccess(Object responseObject) {
                handleResponse((GetUserSip.GetUserSipResponse) responseObject);
            }

            @Override
            public void onFailed(BaseHTTPRequest baseHTTPRequest, Exception e) {
                notifyResult(false, "", false);
            }

            public void handleResponse(GetUserSip.GetUserSipResponse response) {

                // Success needs resultCode 1 and a non-empty sipID; on failure the server's
                // isValid is still forwarded.
                if (response.resultCode != 1 || StringUtil.isEmpty(response.sipID)) {
                    notifyResult(false, "", response.isValid);
                } else if (response.isValid) {
                    userSipId = response.sipID;
                    sipIdCache.put(fetchKey, response.sipID);
                    notifyResult(true, response.sipID, response.isValid);
                } else {
                    sipIdCache.remove(fetchKey);
                    notifyResult(true, response.sipID, response.isValid);
                }

            }

            // No password exists for this lookup, and successKey is returned on failure as well as
            // on success.
            private void notifyResult(boolean success, String sipid, boolean isValid) {
                if (callback != null) {
                    LogUtil.d("CtripCallAccountManager", "invoke sipid callback :" + sipid);
                    callback.onAccountInfo(successKey, success, sipid, "", isValid);
                }
            }

        });
    }

    private static void requestUserSip(String key,SOAHTTPHelperV2.HttpCallback<GetUserSip.GetUserSipResponse> callback) {
        // The request pairs the logged-in user's id with the caller's key.
        GetUserSip.GetUserSipRequest request = new GetUserSip.GetUserSipRequest(CtripLoginManager.getUserModel().userID, key);
        SOAHTTPHelperV2.getInstance().sendRequest(request, GetUserSip.GetUserSipResponse.class,
                callback);
    }

    /**
     * build voip account config
     */
    public static CtripVoIPAccountModel createVoIPAccount(String voipID, String voipPassword) {
        CtripVoIPAccountModel model;
        // When the separate-voip experiment returns true, the account comes from
        // createServerAccount with its domain replaced; otherwise fixed host and port values are
        // used.
        if (isSeparateVoipExp()) {
            LogUtil.d("CtripCallAccountManager", "voip is not sepatate!");
            model = createServerAccount(voipID, voipPassword);
            model.domain = "aura.ctrip.com";
            if (CtripConfig.getEnv() == CtripConfig.EnvType.PRO) {
                model.voipNumber = "";
            } else {
                model.voipNumber = "";
            }
        } else {
            LogUtil.d("CtripCallAccountManager", "voip is sepatate!");
            model = new CtripVoIPAccountModel();
            model.voipID = voipID;
            model.password = voipPassword;
            model.voipNumber = "";
            model.realm = "voip.ctrip.com";
            model.domain = "voip.ctrip.com";
            model.domainPort = "5060";
            // Outside production the proxy is left empty.
            if (CtripConfig.getEnv() == CtripConfig.EnvType.PRO) {
                model.proxy = "voip.ctrip.com";
            } else {
                model.proxy = "";
                model.voipNumber = "";
            }
            model.proxyPort = "5060";
        }
        return model;
    }


    /**
     * Host order: production first asks resolveServer, then a non-empty "voip_server_ip"
     * preference overrides in every environment; the result is used as both realm and proxy, so
     * outside production without the preference both are empty.
     */
    public static CtripVoIPAccountModel createServerAccount(String voipID, String voipPassword) {

        String ip = "";
        if (CtripConfig.getEnv() == CtripConfig.EnvType.PRO) {
            ip = resolveServer(voipID);
        }

        String hostIP = SharedPreferenceUtil.getString("voip_server_ip", "");
        if (!StringUtil.isEmpty(hostIP)) {
            ip = SharedPreferenceUtil.getString("voip_server_ip", "");
            LogUtil.d("CtripCallAccountManager", "voip server ip from setting--->" + ip);
        }
        CtripVoIPAccountModel model = new CtripVoIPAccountModel();
        model.voipID = voipID;
        model.password = voipPassword;
        model.realm = ip;
        model.domain = "voip.ctrip.com";
        model.domainPort = "5060";
        model.proxy = ip;
        model.proxyPort = "5060";
        return model;
    }

    /**
     * Chooses one entry of the comma-separated server list by the last character of the voip id,
     * and memoizes the choice.
     */
    private static String resolveServer(String voipID) {
        if (!StringUtil.isEmpty(savedServer)) {
            LogUtil.d("CtripCallAccountManager", "use saved server:" + savedServer);
            return savedServer;
        }

        SharedPreferences sharedPreferences =
                CtripBaseApplication.getInstance().getApplicationContext()
                .getSharedPreferences("IMExpTestResult", Context.MODE_PRIVATE);
        String serverList = sharedPreferences.getString("IMVoIPTExpServerList", "");
        if (!StringUtil.isEmpty(serverList)) {
            try {
                // The last character's offset from '0' is the index. For "1007" with list "a,b,c",
                // index 7 is past the end, so the last entry "c" is used. A letter gives a large
                // index, which also picks the last entry. A character below '0' or an empty id
                // throws, is caught and falls to the default.
                int index = voipID.charAt(voipID.length() - 1) - '0';
                String[] servers = serverList.split(",");
                String server = null;
                if (index < servers.length) {
                    server = servers[index];
                } else {
                    server = servers[servers.length - 1];
                }

                // An empty entry, as in "a,,c", is not memoized, so later calls try the list
                // again.
                if (!StringUtil.isEmpty(server)) {
                    savedServer = server;
                    LogUtil.d("CtripCallAccountManager",
                            "use server from config:" + savedServer + "," + JsonUtils.toJson(savedServer));
                    return savedServer;
                }
            } catch (Exception e) {
                LogUtil.e("error in json", e);
            }
        }

        LogUtil.d("CtripCallAccountManager", "use default server:" + "");
        return "";
    }


    /**
     * Builds the current user's message info, falling back to the masked user id when there is no
     * nickname.
     */
    public static VoIPMessageUserInfo getCurrentUserInfo() {
        String aid = CtripLoginManager.getUserModel().userID;

        String uname = CtripLoginManager.getUserModel().nickName;
        String uicon = "";
        if (CtripLoginManager.getUserModel().userIconList != null
                && CtripLoginManager.getUserModel().userIconList.size() > 0) {
            // Only the first icon's itemValue is used; if it is empty, a bundled drawable
            // placeholder is used instead.
            uicon = ((BasicItemSettingModel) CtripLoginManager.getUserModel().userIconList.get(0)).itemValue;
        }
        VoIPMessageUserInfo ret =
                new VoIPMessageUserInfo(StringUtil.isEmpty(uname) ? maskName(aid) : uname, aid,
                        StringUtil.isEmpty(uicon) ? "drawable://1442971676" : uicon);
        return ret;

    }

    public static boolean isPrefFlagEmpty() {
        String value = "";
        SharedPreferences sharedPreferences =
                CtripBaseApplication.getInstance().getApplicationContext()
                .getSharedPreferences("IMExpTestResult", Context.MODE_PRIVATE);
        String sharedPreferencesValue = sharedPreferences.getString("", "");
        if (!value.equals(sharedPreferencesValue)) {
            return false;
        }
        return true;
    }

    public static boolean isDefaultAbTest() {
        boolean ret = false;

        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "", null);
        // Unlike isAbTestBlank, a missing test result counts as true here.
        if (null != resultModel) {
            ret = StringUtil.equals(resultModel.expVersion, "");
        } else {
            ret = true;
        }

        return ret;

    }

    public static boolean isFeatureDisabled() {
        return false;
    }


    /**
     * Uses the same "true" attribute rule as getAbTestAttr, but also logs the attrs.
     */
    public static boolean canCloseEvaluationDialog() {
        boolean ret = false;

        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "", null);
        if (null != resultModel && null != resultModel.attrs) {
            LogUtil.d("CtripCallAccountManager", "" + resultModel.attrs);
            ret = "true".equals(resultModel.attrs.getString("canCloseEvaluationDialog"));
        } else {
            ret = false;
        }

        return ret;

    }

    public static boolean isAbTestBlank() {
        boolean ret = false;

        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "", null);
        if (null != resultModel) {
            LogUtil.d("CtripCallAccountManager", "" + resultModel.expVersion);
            ret = StringUtil.equals(resultModel.expVersion, "");
        } else {
            ret = false;
        }

        return ret;
    }

    public static boolean isVoipPriorityExp() {
        boolean ret = false;

        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "170829_IMC_voipp", null);
        // A missing test result gives false, in this method and the two experiment checks below.
        if (null != resultModel) {
            LogUtil.d("CtripCallAccountManager", "" + resultModel.expVersion);
            ret = StringUtil.equals(resultModel.expVersion, "");
        } else {
            ret = false;
        }

        return ret;
    }

    public static boolean isVoipLExp() {
        boolean ret = false;
        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "170828_IMC_voipl", null);
        if (null != resultModel) {
            LogUtil.d("CtripCallAccountManager", "" + resultModel.expVersion);
            ret = StringUtil.equals(resultModel.expVersion, "");
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Its result picks the branch in createVoIPAccount.
     */
    public static boolean isSeparateVoipExp() {
        boolean ret = false;
        CtripABTestingManager.CtripABTestResultModel resultModel =
                CtripABTestingManager.getInstance().getABTestResultModelByExpCode(
                        "170828_IMC_voips", null);
        if (null != resultModel) {
            LogUtil.d("CtripCallAccountManager", "isUsedBaseServer=" + resultModel.expVersion);
            ret = StringUtil.equals(resultModel.expVersion, "");
        } else {
            ret = false;
        }
        return ret;
    }


    /**
     * Shows the first third of the name, hides up to one more than that, and keeps any tail. For
     * "abcdefg": reveal 2, hide min(3, 5) = 3, giving "ab***fg". For "abc" the result is "a**";
     * null, empty and one-character names are returned unchanged.
     */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name) || name.length() == 1) {
            return name;
        } else if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        //name.lengh > 2
        int mReveal = name.length() / 3;
        StringBuilder mResult = new StringBuilder();
        mResult.append(name.subSequence(0, mReveal));
        int mHideLen = Math.min(mReveal + 1, name.length() - mReveal);
        for (int i = 0; i < mHideLen; i++) {
            mResult.append('*');
        }

        // When the hidden run reaches the end of the name there is no tail to append.
        if (mReveal + mHideLen == name.length()) {
            return mResult.toString();
        } else {
            mResult.append(name.subSequence(mReveal + mHideLen, name.length()));
            return mResult.toString();
        }
    }



    /**
     * Builds "&uid=<id>&servicetype=<buType><groupId>", hex-encodes it, and prefixes the fixed
     * header and a count in unpadded hex.
     */
    public static String buildHexMessage(P2PUserInfo p2p) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("&uid=").append(User.getUserID());
        stringBuilder.append("&servicetype=").append(p2p.buType).append("").append(p2p.groupId);

        String msg_old = stringBuilder.toString();
        String msg = toHex(msg_old);

        // The count is hex digits halved, which equals the character count only when every
        // character encodes to two digits. For example, 26 ASCII characters give 52 digits, a
        // count of 26, written "1a".
        int msgcount = msg.length() / 2;
        String sbt = String.format("00C8%s%s;encoding=hex", Integer.toHexString(msgcount), msg);

        LogUtil.e("CtripCallAccountManager", "" + msgcount + "convertStringToHex=" + msg);
        LogUtil.e("CtripCallAccountManager", "convertStringToHex msg=" + sbt);

        return sbt;
    }

    /**
     * Each char becomes its unpadded hex code, so "&u" gives "2675". Chars below 0x10 yield one
     * digit and those above 0xFF yield three or four, so the output is not fixed width; null or
     * empty input gives "".
     */
    public static String toHex(String str) {
        if (StringUtil.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int)chars[i]));
        }
        return hex.toString();
    }
}
