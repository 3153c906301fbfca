/*
 * Starts an outgoing VoIP call off the calling thread and reports the outcome through an async bus
 * listener. dial checks its arguments, then wraps the work in a FutureTask run on a cached thread
 * pool. That work maps the destination type to a callee SIP ID and dialing-page style through
 * ConsultCallHelper, then finds or fetches the caller's SIP ID. It builds the dial parameter map
 * and hands it to CallManager. Later failures go through failWithResult and the call result
 * through deliverResult; both report to the stored listener only while the task is not cancelled,
 * then cancel it.
 */
package ctrip.android.call.consultwidget.dialing;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.BusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.account.SipAccountManager;
import ctrip.android.call.bean.CallType;
import ctrip.android.call.bean.DestinationType;
import ctrip.android.call.bean.VoipCallResult;
import ctrip.android.call.consultwidget.helper.ConsultCallHelper;
import ctrip.android.call.request.SetP2PData;
import ctrip.android.call.util.CallResultMessageSpliceUtil;
import ctrip.android.call.util.CallTrace;
import ctrip.android.call.util.ToastUtil;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.call.util.VoipCallThreadPool;
import ctrip.voip.callkit.control.CallManager;
import ctrip.voip.uikit.plugin.VoipDialingPageUIStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class ConsultCallTask {
    /**
     * Null until a dial gets past its argument check; each such dial replaces it with a new
     * FutureTask, and isRunning, isStopped and cancel all read its cancelled state.
     */
    private FutureTask<Boolean> task;
    /**
     * Set by every dial, even one that fails its argument check; failWithMessage and deliverResult
     * read this field, so they report to the listener of the latest dial.
     */
    private BusObject.AsyncCallResultListener listener;

    public ConsultCallTask() {
    }

    /**
     * args[0] must be a Map of string keys to string values, and extra elements are ignored.
     * Except for a missing argument, which is reported before returning, outcomes arrive later
     * through the listener.
     */
    public void dial(final Activity activity, final BusObject.AsyncCallResultListener listener, final Object... args) {
        // Stored before the argument check so failWithResult below can reach this listener.
        this.listener = listener;

        if (args == null || args.length < 1) {
            // With no live task (first use, or the previous one cancelled) failWithResult would do
            // nothing, so the error goes straight to the listener; with a live earlier task,
            // failWithResult reports it and cancels that task.
            if (!isStopped()) {
                failWithResult(VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);
            } else if (listener != null) {
                listener.asyncCallResult("", new Object[]{CallResultMessageSpliceUtil.spliceVoipCallResultMessage(null, VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR)});
            }

            VoipCallResult callResult = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
            // The trace gets no parameters, trace content or page id because none could be read.
            CallTrace.traceVoIPConditionCheckFailed(null, callResult.message, null, null);
            return;
        }

        // The Callable runs dialInBackground on a pool thread; exceptions from that body are
        // caught inside and turned into a parameter error rather than left in the FutureTask.
        task = new FutureTask<>(new Callable() {
            @Override
            public Object call() throws Exception {
                return dialInBackground();
            }

            public Boolean dialInBackground() throws Exception {
                try {
                    // Unchecked cast: a non-Map argument throws ClassCastException here and a null
                    // one fails on the first get, both ending in the catch below as a parameter
                    // error.
                    Map<String, String> params = (Map<String, String>) args[0];

                    String destinationTypeValue = (String) params.get("destinationType");
                    String destinationNumber = (String) params.get("destinationNumber");
                    String businessName = (String) params.get("businessName");
                    String channelNumber = (String) params.get("channelNumber");
                    String traceContent = (String) params.get("traceContent");
                    String pageId = (String) params.get("pageId");
                    String toUserAvatar = (String) params.get("toUserAvatar");
                    String toUserName = (String) params.get("toUserName");
                    String content = (String) params.get("content");

                    DestinationType destinationType = DestinationType.getCallTypeByStringValue(destinationTypeValue);

                    // A null result from the destination-type lookup is reported as a parameter
                    // error.
                    if (destinationType == null) {
                        failWithResult(VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);

                        VoipCallResult callResult = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
                        CallTrace.traceVoIPConditionCheckFailed(params, callResult.message, traceContent, pageId);

                        return false;
                    }

                    String calledSipID = "";
                    String uiStyle = null;

                    // Each case resolves the callee SIP ID and picks the dialing-page style: the
                    // app-customer and other-app targets hide the DTMF menu, and every other case
                    // shows it with feedback.
                    switch (destinationType) {
                        case DESTINATION_TYPE_TO_CUSTOME_SERVICE:
                            // The resolvers for this and the next three cases also receive the
                            // dial's listener parameter.
                            calledSipID = ConsultCallHelper.resolveCustomerServiceNumber(destinationNumber, channelNumber, pageId, listener);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value;
                            break;
                        case DESTINATION_TYPE_TO_CTRIP_CUSTOMER:
                            calledSipID = ConsultCallHelper.resolveAppUserNumber(destinationNumber, pageId, listener);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_HIDE_DTMF_MENU.value;
                            break;
                        case DESTINATION_TYPE_TO_CTRIP_AGENT:
                            calledSipID = ConsultCallHelper.resolveAgentNumber(destinationNumber, pageId, listener);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value;
                            break;
                        case DESTINATION_TYPE_TO_OTHER_APP:
                            calledSipID = ConsultCallHelper.resolveOtherAppNumber(destinationNumber, pageId, listener);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_HIDE_DTMF_MENU.value;
                            break;
                        case DESTINATION_TYPE_TO_CTRIP_SERVICE:
                            calledSipID = ConsultCallHelper.resolveServiceHotlineNumber(businessName, pageId);
                            // The hotline case ignores the supplied channelNumber and derives it
                            // from businessName instead.
                            channelNumber = ConsultCallHelper.resolveServiceHotlineChannel(businessName);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value;
                            break;
                        case DESTINATION_TYPE_TO_BUSINESS_TRAVEL:
                            calledSipID = ConsultCallHelper.resolveBusinessTravelNumber(pageId);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value;
                            break;
                        case DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP:
                            calledSipID = ConsultCallHelper.resolveVipNumber(pageId);

                            uiStyle = VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value;
                            break;
                        default:
                            // No resolver runs here, so calledSipID stays empty and the check
                            // below returns false.
                            failWithResult(VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);

                            VoipCallResult callResult = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
                            CallTrace.traceVoIPConditionCheckFailed(params, callResult.message, traceContent, pageId);

                            break;
                    }

                    // An empty callee ID from any resolver ends the task with GET_SIPID_FAILED.
                    if (TextUtils.isEmpty(calledSipID)) {
                        failWithResult(VoipCallResult.VOIP_CALL_RESPONSE_GET_SIPID_FAILED);

                        VoipCallResult callResult = VoipCallResult.VOIP_CALL_RESPONSE_GET_SIPID_FAILED;
                        CallTrace.traceVoIPConditionCheckFailed(params, callResult.message, traceContent, pageId);

                        return false;
                    }

                    // cancel() may have been called from another thread while the resolvers ran;
                    // in that case no caller ID is looked up and no call starts.
                    if (!isRunning()) {
                        return false;
                    }

                    // 获取主叫Sip ID
                    String currentUserId = SetP2PData.getVoipKey();
                    // The cache is keyed by the current user's VoIP key; only on a miss is a
                    // synchronous request made, and a successful answer is written to key-value
                    // storage in two forms.
                    String callerSipId = SipAccountManager.getCachedSipId(currentUserId);

                    if (TextUtils.isEmpty(callerSipId)) {
                        SetP2PData.VoipSipIDResponse sipIDResponse = SetP2PData.doSyncRequest();
                        if (sipIDResponse != null && !TextUtils.isEmpty(sipIDResponse.sipID)) {
                            callerSipId = sipIDResponse.sipID;
                            String password = sipIDResponse.password;
                            // Stored per user as userId;sipId;password, e.g. user u1, SIP ID s9,
                            // password p gives u1;s9;p; the next line stores the current account's
                            // pair without the user id, s9;p.
                            VoIPCTKVStorageUtil.setString("permission_data", "new_mysipinfo_" + currentUserId, currentUserId + ";" + callerSipId + ";" + password);
                            VoIPCTKVStorageUtil.setString("permission_data", "new_current_account_sipinfo", callerSipId + ";" + password);
                        }
                    }

                    // Reached when the cache missed and the request returned null or an empty SIP
                    // ID.
                    if (TextUtils.isEmpty(callerSipId)) {
                        failWithResult(VoipCallResult.VOIP_CALL_RESPONSE_GET_SIPID_FAILED);

                        VoipCallResult callResult = VoipCallResult.VOIP_CALL_RESPONSE_GET_SIPID_FAILED;
                        CallTrace.traceVoIPConditionCheckFailed(params, callResult.message, traceContent, pageId);

                        return false;
                    }

                    // Runs before the dial map is built, with the caller ID just found or fetched.
                    ConsultCallHelper.prepareSipAccount(activity, callerSipId);

                    // destinationNumber now holds the resolved callee SIP ID rather than the
                    // caller-supplied number, and callType is always VoIP.
                    Map<String, String> dialParams = new HashMap<>();
                    dialParams.put("callType", CallType.CALL_TYPE_VOIP.value);
                    dialParams.put("destinationNumber", calledSipID);
                    dialParams.put("channelNumber", channelNumber);
                    dialParams.put("uiStyle", uiStyle);
                    dialParams.put("toUserAvatar", toUserAvatar);
                    // An empty or missing toUserName falls back to the configured customer-service
                    // display name, and the same value is reused as callerName below.
                    String businessUserName = TextUtils.isEmpty(toUserName) ? ServiceNumberConfig.getCServiceDisplayName() : toUserName;
                    dialParams.put("toUserName", businessUserName);

                    dialParams.put("traceContent", traceContent);
                    dialParams.put("pageId", pageId);

                    // For these two targets the content becomes a JSON object with callerUserId,
                    // callerName and, only if non-empty, the original content, e.g. content "hi"
                    // ends up as that object's content field; toPush and callWithRetry are set to
                    // 1. Other targets pass content through unchanged and omit it when empty.
                    if (destinationType == DestinationType.DESTINATION_TYPE_TO_CTRIP_CUSTOMER ||
                            destinationType == DestinationType.DESTINATION_TYPE_TO_OTHER_APP) {
                        // org.json put can throw JSONException, which the outer catch turns into a
                        // parameter error.
                        JSONObject contentJSON = new JSONObject();

                        contentJSON.put("callerUserId", SetP2PData.getVoipKey());
                        contentJSON.put("callerName", businessUserName);

                        if (!TextUtils.isEmpty(content)) {
                            contentJSON.put("content", content);
                        }

                        dialParams.put("content", contentJSON.toString());
                        dialParams.put("toPush", "1");
                        dialParams.put("callWithRetry", "1");
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            dialParams.put("content", content);
                        }
                    }

                    if (activity instanceof CtripBaseActivity) {
                        ((CtripBaseActivity) activity).setAlwaysCallSuperOnActivityResult(true);
                    }

                    // The callback may fire after dialInBackground has returned; deliverResult
                    // still reaches the listener then, because a finished FutureTask is not
                    // cancelled and its cancel() call has no effect.
                    CallManager.getInstance().startVoipCall(activity, dialParams, new CallManager.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            deliverResult(result);
                        }
                    });
                } catch (Exception e) {
                    // Any exception above, including cast and JSON errors, ends as a parameter
                    // error traced without the request's context.
                    failWithResult(VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR);

                    VoipCallResult callResult = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
                    CallTrace.traceVoIPConditionCheckFailed(null, callResult.message, null, null);
                }

                return true;
            }
        });

        // Runs on the shared cached pool, so failWithResult calls made inside the task reach the
        // listener on a pool thread.
        VoipCallThreadPool.getCachedThreadPool().execute(task);
    }

    /**
     * True whenever a task exists and is not cancelled, which includes a task that has already
     * finished normally.
     */
    public boolean isRunning() {
        return task != null && !task.isCancelled();
    }

    /**
     * Exact negation of isRunning; the fail and deliver paths use it as their gate.
     */
    private boolean isStopped() {
        return task == null || task.isCancelled();
    }

    /**
     * cancel(true) interrupts the pool thread if the task is still running; on a finished task it
     * changes nothing, so isRunning stays true.
     */
    public void cancel() {
        if (isRunning()) {
            task.cancel(true);
        }
    }

    /**
     * Only the no-login code and the SIP-ID and registration failure codes show a toast; every
     * code reaches the listener as a spliced message string, and the task is then cancelled so
     * later reports from an unfinished task are dropped.
     */
    public void failWithMessage(String message, VoipCallResult errorCode) {
        if (!isStopped()) {
            if (errorCode == VoipCallResult.VOIP_CALL_RESPONSE_CTRIP_NO_LOGIN) {
                ToastUtil.showToast("请登录示例应用，以拨打网络电话");
            } else if (errorCode == VoipCallResult.VOIP_CALL_RESPONSE_GET_SIPID_FAILED ||
                    errorCode == VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED) {
                ToastUtil.showToast("网络异常，无法通话，请稍后再试");
            }

            if (listener != null) {
                listener.asyncCallResult("", new Object[]{CallResultMessageSpliceUtil.spliceVoipCallResultMessage(message, errorCode)});
            }

            cancel();
        }
    }

    /**
     * Same as failWithMessage with no message text.
     */
    public void failWithResult(VoipCallResult errorCode) {
        failWithMessage(null, errorCode);
    }

    /**
     * Forwards the CallManager result string unchanged as the single element of the listener's
     * argument array.
     */
    public void deliverResult(String result) {
        if (!isStopped()) {
            if (listener != null) {
                listener.asyncCallResult("", new Object[]{result});
            }

            cancel();
        }
    }
}
