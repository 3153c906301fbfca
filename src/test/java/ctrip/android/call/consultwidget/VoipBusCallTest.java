/*
 * Exercises the VoIP bus routes end to end against LocalBackend and NativePhone. setUp starts the
 * backend, sets the app id, the environment and the hotline config, grants the microphone, then
 * logs the call kit out and waits for that. signIn logs a user in through the login broadcast.
 * Each test sends a call through Bus.asyncCallData, drives the remote side with NativePhone and
 * reads the JSON result the listener collected. Because the work runs on other threads and on the
 * main looper, every check goes through await. tearDown hangs up any leftover call and clears the
 * login, so tests share neither a call nor a user.
 */
package ctrip.android.call.consultwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ctrip.basebiz.phoneclient.HangupStatus;
import com.ctrip.basebiz.phoneclient.NativePhone;
import com.ctrip.basebiz.phonesdk.wrap.core.PhoneClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.call.bean.VoipCallResult;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.voip.callkit.control.PhoneCallManager;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.UserInfoViewModel;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import localbackend.LocalBackend;

/**
 * call/makeVoipCall and call/toCtripCustomerCall as another module sends them: the hub resolves
 * the callee, the call kit places the call over the phone SDK, and the result JSON comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipBusCallTest {
    /**
     * A CopyOnWriteArrayList, so the listener can add from another thread while await reads the
     * list on the test thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * One listener shared by every test; it keeps only the first vararg, which is the result JSON
     * string.
     */
    private final BusObject.AsyncCallResultListener listener = new BusObject.AsyncCallResultListener() {
        @Override
        public void asyncCallResult(String s, Object... objects) {
            results.add((String) objects[0]);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Started first, so that the requests made during setUp and the tests have a backend to
        // reach.
        LocalBackend.start();
        System.setProperty("ctrip.appId", "5002");
        System.setProperty("ctrip.env", "FAT");
        // The hotline test expects this configured number, 95010, as the called number.
        CtripMobileConfigManager.setConfig("GetCtripServiceCallConfigForA", "{\"mainlandCtripServicePSTNNumberAndroid\":\"95010\"}");
        // The microphone is granted by default; the permission test denies it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // the call kit starts logged out, as in a fresh app
        Bus.callData(activity, "call/logoutInBackground");
        // The first clause covers a plugin context that was never set, when there is no kit to
        // wait on.
        await(() -> PluginContext.appContext == null || PhoneCallManager.getInstance().isLogout());
    }

    @After
    public void tearDown() throws Exception {
        // A test that fails mid-call leaves the call open; hanging up here lets the wait below
        // finish.
        if (NativePhone.callCount() > 0) {
            NativePhone.remoteHangup(HangupStatus.NORMAL, 200);
        }
        // Waits until both the phone and the call kit see the call as over, not only the phone.
        await(() -> NativePhone.callCount() == 0 && !ctrip.voip.callkit.control.CallManager.getInstance().isCalling());
        // Clears the user, so a later test that never calls signIn runs logged out, as the
        // unknown-callee and missing-parameter tests do.
        CtripLoginManager.setLoginUser(null, false);
    }

    /**
     * The service-hotline request that three tests share.
     */
    private static Map<String, String> hotelHotline() {
        Map<String, String> params = new HashMap<>();
        params.put("destinationType", "toCtripService");
        params.put("businessName", "Hotel_InlandHotel");
        params.put("pageId", "page_test");
        return params;
    }

    @Test
    public void serviceHotlineCallConnectsAndSendsTheBusinessCode() throws Exception {
        signIn("u1001");

        Bus.asyncCallData(activity, "call/makeVoipCall", listener, hotelHotline());

        // The call is placed asynchronously, and until one call exists there is nothing to answer.
        await(() -> NativePhone.callCount() == 1);
        assertEquals("95010", PhoneClient.create(activity).getCallInfos().get(0).getCalledNumber());
        // The result arrives only after this answer, so results is still empty before it.
        NativePhone.remoteAnswer();
        await(() -> !results.isEmpty());
        JSONObject result = new JSONObject(results.get(0));
        assertEquals("VOIP", result.getString("callType"));
        assertEquals(ctrip.voip.callkit.result.VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS.message, result.getString("errorMessage"));
        // After the answer, the test expects the digits 10 to have gone out as DTMF.
        assertEquals("10", NativePhone.remoteDtmf());
        // call/isCalling is a synchronous route and still reports true while the call is up.
        assertEquals(true, Bus.callData(activity, "call/isCalling"));

        NativePhone.remoteHangup(HangupStatus.NORMAL, 200);
        await(() -> NativePhone.callCount() == 0 && !ctrip.voip.callkit.control.CallManager.getInstance().isCalling());
        // The end reason is read from the UI kit's CallManager, a different class from the call
        // kit's CallManager waited on above; a remote NORMAL hangup shows as THERE_HANGUP.
        assertEquals(VoipCallStatus.CallEndReason.THERE_HANGUP, ctrip.voip.uikit.plugin.CallManager.getCallEndReason());
        // Logging out and waiting leaves the kit in the state that setUp produces.
        Bus.callData(activity, "call/logoutInBackground");
        await(() -> PhoneCallManager.getInstance().isLogout());
    }

    @Test
    public void callAfterP2PUnregisterFetchesTheCallersAccountAgain() throws Exception {
        signIn("u1001");
        Bus.callData(activity, "call/unregisterP2PCall");
        // the unregister empties the stored account while the caller's SIP id stays known
        await(() -> VoIPCTKVStorageUtil.getString("permission_data", "new_current_account_sipinfo", "").isEmpty());

        // The call must still succeed, so the kit has to obtain the account again before placing
        // it.
        Bus.asyncCallData(activity, "call/makeVoipCall", listener, hotelHotline());

        await(() -> NativePhone.callCount() == 1);
        NativePhone.remoteAnswer();
        await(() -> !results.isEmpty());
        assertEquals(ctrip.voip.callkit.result.VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS.message,
                new JSONObject(results.get(0)).getString("errorMessage"));
    }

    @Test
    public void microphoneIsAskedForThenTheCallIsPlaced() throws Exception {
        signIn("u1001");
        // Denied after signIn, so the login itself ran with the microphone granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);

        Bus.asyncCallData(activity, "call/makeVoipCall", listener, hotelHotline());

        // Instead of failing the call, the kit asks for the microphone.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The shadow grant matches the result delivered below, so any later permission check
        // agrees with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> NativePhone.callCount() == 1);
        // No result is reported while the placed call is still unanswered.
        assertEquals("[]", results.toString());
    }

    @Test
    public void unknownCalleeAnswersGetSipIdFailedWithAToast() throws Exception {
        // No signIn here; u9999 is a callee the hub cannot resolve.
        Map<String, String> params = new HashMap<>();
        params.put("destinationType", "toCtripCustomer");
        params.put("destinationNumber", "u9999");

        Bus.asyncCallData(activity, "call/makeVoipCall", listener, params);

        await(() -> !results.isEmpty());
        assertEquals(VoipCallResult.VOIP_CALL_RESPONSE_GET_SIPID_FAILED.message, new JSONObject(results.get(0)).getString("errorMessage"));
        // The toast is posted to the main looper, so it appears only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常，无法通话，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appUserCallDialsTheCalleesSipId() throws Exception {
        signIn("u1002");

        // This route takes positional arguments: the callee's user id, an empty string and a
        // display name.
        Bus.asyncCallData(activity, "call/toCtripCustomerCall", listener, "u1001", "", "Bob");

        await(() -> NativePhone.callCount() == 1);
        // The kit dials the SIP id resolved for u1001, not the user id itself.
        assertEquals("860999900000001", PhoneClient.create(activity).getCallInfos().get(0).getCalledNumber());
        // A REJECT hangup with 603 has to come back as the callee-reject result.
        NativePhone.remoteHangup(HangupStatus.REJECT, 603);
        await(() -> !results.isEmpty());
        assertEquals(ctrip.voip.callkit.result.VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_REJECT.message,
                new JSONObject(results.get(0)).getString("errorMessage"));
    }

    @Test
    public void missingParametersAnswerParamError() throws Exception {
        // With no arguments the route answers without waiting, so results is read here with no
        // await.
        Bus.asyncCallData(activity, "call/makeVoipCall", listener);

        assertEquals(VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR.message, new JSONObject(results.get(0)).getString("errorMessage"));
        assertEquals(0, NativePhone.callCount());
    }

    /** Signs in as the host app does: its login broadcast logs the call kit in with the user's SIP id. */
    private void signIn(String userId) throws Exception {
        UserInfoViewModel user = new UserInfoViewModel();
        user.userID = userId;
        CtripLoginManager.setLoginUser(user, true);
        // The kit is logged in by this broadcast, so the action string must match the one its
        // receiver listens for, spelling included.
        activity.sendBroadcast(new Intent("GLOABLE_LOGIN_SUCCESS_NOTIFICATION"));
        await(() -> PhoneCallManager.getInstance().isLogged());
    }

    /**
     * Polls condition for up to 20 seconds and fails with "timed out" after that. Each round
     * advances the main looper's clock by 50 ms, which runs posted and due delayed tasks, then
     * sleeps 10 ms so background threads can make progress. A condition that is already true
     * returns at once.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
