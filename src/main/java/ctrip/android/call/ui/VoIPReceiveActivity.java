/*
 * Runs the incoming VoIP call screen. On creation it reads the caller name, avatar, tips text and
 * an asset flag from the launching intent and fills the views. It starts the ringtone if the
 * engine reports CALLING or COMMING, registers an observer with the call engine, asks for
 * microphone permission under request code 10, and tracks wired headset plug events. The observer
 * refreshes the caller info when partner data arrives and closes the screen when the call reaches
 * FINISHED. On teardown it unregisters everything, stops the ring under device-dependent
 * conditions, and asks CallManager to show the incoming screen again if the activity died without
 * finish() while the call was still ringing.
 */
package ctrip.android.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.account.CallControlService;
import ctrip.android.call.account.CallManager;
import ctrip.android.call.voip.CallRingtonePlayer;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPActionAdapter;
import ctrip.android.call.voip.VoIPCall;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.android.call.voip.VoIPMessageUserInfo;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.ui.image.CtripCircleImageView;
import ctrip.business.pic.support.ImageLoaderHelper;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class VoIPReceiveActivity extends FragmentActivity implements View.OnClickListener {
    private CtripCircleImageView avatarView;
    private AudioManager audioManager;
    /**
     * Set only by the overridden finish(). onDestroy uses it to tell a deliberate close apart from
     * the system destroying the activity while the call is still active.
     */
    private boolean finished;
    /**
     * Seeded from AudioManager.isWiredHeadsetOn in onCreate and then kept current by
     * headsetReceiver. It decides whether the unplug toast is shown.
     */
    private boolean headsetPlugged;
    private ImageView ivVoipSave;
    /**
     * Comes from the need_show_asset extra and defaults to false. When true, updateCallerInfo
     * switches the layout to the phone-number and save variant.
     */
    private boolean needShowAsset;
    private TextView nameView;
    private TextView promptView;
    private TextView tipsView;
    private TextView phoneNumberView;
    private TextView s2pPromptView;
    private TextView p2sTipsView;
    /**
     * partnerName and avatarUrl start from the intent extras. They are overwritten whenever the
     * engine supplies partner info, and they are passed on to the dialing screen when the call is
     * answered.
     */
    private String partnerName;
    private String avatarUrl;
    private String tipsText;
    /**
     * Receives PermissionsDispatcher callbacks. Request code 10 is the code onCreate uses for
     * RECORD_AUDIO, so results for any other code are only logged.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionsGranted(int requestCode, int[] grantResults, String... permission) {
            if (requestCode == 10 && permission != null && permission.length > 0) {
                int index = 0;
                while (true) {
                    if (index >= permission.length) {
                        break;
                    }
                    // Granting the microphone only logs; answering still waits for the user to tap
                    // the answer button.
                    if ("android.permission.RECORD_AUDIO".equalsIgnoreCase(permission[index])) {
                        LogUtil.d("ReceiveVoipActivity", "Grant voip audio permission");
                    }
                    index++;
                }
            }
            LogUtil.d("ReceiveVoipActivity", "Grant voip audio permission granted:" + requestCode);
        }

        @Override
        public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
            if (requestCode == 10 && permissions != null && permissions.length > 0) {
                int index = 0;
                while (true) {
                    if (index >= permissions.length) {
                        break;
                    }
                    if ("android.permission.RECORD_AUDIO".equalsIgnoreCase(permissions[index])) {
                        LogUtil.d("ReceiveVoipActivity", "Grant voip audio denied");
                        // Denying the microphone refuses the call through the engine without
                        // calling finish() here. The screen closes when the observer sees
                        // FINISHED.
                        VoIPCallEngine.getInstance().refuseCall();
                    }
                    index++;
                }
            }
            LogUtil.d("ReceiveVoipActivity", "voip audio permission denied:" + requestCode);
        }

        @Override
        public void onPermissionsError(int requestCode, int[] grantResults, String error, String... permission) {
        }

        @Override
        public void onShowRequestPermissionRationale(int requestCode, boolean alwaysAskEnable, String... permissions) {
            LogUtil.d("ReceiveVoipActivity", "voip audio permission onShowRequestPermissionRationale:" + requestCode);
            // The permission is asked for again only when alwaysAskEnable is true. Otherwise
            // nothing happens and the call keeps ringing.
            if (alwaysAskEnable) {
                PermissionsDispatcher.requestPermissions(VoIPReceiveActivity.this, requestCode, permissions);
            }
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy, so engine callbacks reach this activity
     * only while it exists.
     */
    private VoIPActionAdapter voipActionAdapter = new VoIPActionAdapter() {
        @Override
        public void notifyCallState(VoIPCall voipCall, VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason callEndReason) {
            // Only FINISHED closes the screen; every other status is ignored here.
            if (callStatus == VoIPCallStatus.CallStatus.FINISHED) {
                LogUtil.d("ReceiveVoipActivity", "ReceiveVoipActivity will finish when notifyCallState : " + VoIPCallEngine.getCallStatus());
                VoIPReceiveActivity.this.finish();
            }
        }

        @Override
        public void notifyComingData(String callID) {
            VoIPMessageUserInfo partenerInfo;
            // Without a current call or partner info, the update is skipped and the values taken
            // from the intent stay on screen. The assignment inside the condition captures the
            // partner info for use below.
            if (VoIPCallEngine.getInstance().getCurrentCall() == null || (partenerInfo = VoIPCallEngine.getInstance().getVoipAccount().getCurrentPartenerInfo()) == null) {
                return;
            }
            VoIPReceiveActivity.this.partnerName = partenerInfo.name;
            VoIPReceiveActivity.this.avatarUrl = partenerInfo.avatar;
            VoIPReceiveActivity.this.updateCallerInfo(partenerInfo.avatar, partenerInfo.name);
        }
    };
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // HEADSET_PLUG broadcasts carry state 0 for unplugged and 1 for plugged; intents
            // without that extra are ignored. The toast appears only on a plugged-to-unplugged
            // change, not on repeated unplug broadcasts.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (VoIPReceiveActivity.this.headsetPlugged) {
                        CommonUtil.showToast("拔出耳机后，声音将通过听筒播放");
                    }
                    VoIPReceiveActivity.this.headsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    VoIPReceiveActivity.this.headsetPlugged = true;
                }
            }
        }
    };

    private void registerHeadsetReceiver() {
        IntentFilter headSetIF = new IntentFilter();
        headSetIF.addAction("android.intent.action.HEADSET_PLUG");
        // Registered in onCreate and unregistered in onDestroy.
        registerReceiver(this.headsetReceiver, headSetIF);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_voip);
        // keep screen on, show when locked, turn screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.avatarView = (CtripCircleImageView) findViewById(R.id.voip_client_head);
        this.nameView = (TextView) findViewById(R.id.voip_client_name);
        this.tipsView = (TextView) findViewById(R.id.voip_client_tips);
        this.promptView = (TextView) findViewById(R.id.voip_prompt);
        this.phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        this.s2pPromptView = (TextView) findViewById(R.id.tv_s2p_prompt);
        this.p2sTipsView = (TextView) findViewById(R.id.tv_p2s_bottom_tips);
        this.ivVoipSave = (ImageView) findViewById(R.id.iv_voip_save);
        findViewById(R.id.answer_btn).setOnClickListener(this);
        findViewById(R.id.hungup_btn).setOnClickListener(this);
        LogUtil.d("ReceiveVoipActivity", "enter ReceiveVoipActivity");
        this.partnerName = getIntent().getStringExtra("extra_name");
        this.avatarUrl = getIntent().getStringExtra("extra_avatar");
        this.tipsText = getIntent().getStringExtra("extra_tips");
        this.needShowAsset = getIntent().getBooleanExtra("need_show_asset", false);
        // The views are filled from the intent before ringing starts, so the caller is visible as
        // soon as the phone rings.
        updateCallerInfo(this.avatarUrl, this.partnerName);
        playRingtoneIfCallActive();
        VoIPDailView.removeDialViewIfNeed();
        // The observer is added before the FINISHED check, so the early-exit path below still
        // removes it in onDestroy.
        VoIPCallEngine.getInstance().addObserver(this.voipActionAdapter);
        // The call may already have ended before this screen was created; in that case it closes
        // at once and skips the permission and headset setup.
        if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.FINISHED) {
            LogUtil.d("ReceiveVoipActivity", "ReceiveVoipActivity will finish when onCreate : " + VoIPCallEngine.getCallStatus());
            finish();
            return;
        }
        // The permission request is hosted by the application's current activity rather than by
        // this instance. Its results reach permissionListener through onRequestPermissionsResult
        // below.
        PermissionsDispatcher.checkPermissions(CtripBaseApplication.getInstance().getCurrentActivity(), 10, this.permissionListener, "android.permission.RECORD_AUDIO");
        HashMap<String, String> param = new HashMap<>();
        param.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
        // The same param map, type only, is reported for both the incoming event and
        // o_voip_call_start.
        VoIPLogWriter.reportCallEvent(VoIPLogWriter.INCOMING_TIMES_EVENT, param);
        this.audioManager = (AudioManager) getSystemService("audio");
        this.headsetPlugged = this.audioManager.isWiredHeadsetOn();
        registerHeadsetReceiver();
        VoIPLogWriter.reportCallEvent("o_voip_call_start", param);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the dispatcher is what triggers the permissionListener callbacks.
        PermissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, this.permissionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only between onResume and onPause, so the engine's shared flag reflects
        // whether this screen is in the foreground.
        VoIPCallEngine.isReceiveViewShowing = true;
        // Partner info may have arrived while the screen was paused, so each resume reapplies it
        // the same way notifyComingData does.
        if (VoIPCallEngine.getInstance().getCurrentCall() != null) {
            VoIPMessageUserInfo userInfo = VoIPCallEngine.getInstance().getVoipAccount().getCurrentPartenerInfo();
            if (userInfo != null) {
                this.partnerName = userInfo.name;
                this.avatarUrl = userInfo.avatar;
                updateCallerInfo(userInfo.avatar, userInfo.name);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoIPCallEngine.isReceiveViewShowing = false;
    }

    /**
     * An empty name or avatar leaves the current view content unchanged, so a later call with
     * partial data does not blank what is already shown.
     */
    public void updateCallerInfo(String avatarUrl, String name) {
        if (!StringUtil.isEmpty(name)) {
            this.nameView.setText(name);
        }
        if (!StringUtil.isEmpty(avatarUrl)) {
            if (avatarUrl.startsWith("drawable://")) {
                try {
                    int resId = Integer.valueOf(avatarUrl.substring("drawable://".length())).intValue();
                    this.avatarView.setBackgroundResource(resId);
                } catch (Exception e) {
                }
            } else {
                // Any other value is loaded as an image URL, with the default user icon as the
                // placeholder.
                ImageLoaderHelper.displayImage(avatarUrl, R.drawable.chat_user_icon_default, this.avatarView);
            }
        }
        // The views are only switched on here and never switched back, so once the asset layout is
        // shown it stays shown.
        if (this.needShowAsset) {
            this.s2pPromptView.setVisibility(View.VISIBLE);
            this.phoneNumberView.setVisibility(View.VISIBLE);
            this.p2sTipsView.setVisibility(View.VISIBLE);
            this.promptView.setVisibility(View.GONE);
            this.ivVoipSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("ReceiveVoipActivity", "back ReceiveVoipActivity");
    }

    private void playRingtoneIfCallActive() {
        // Ringing starts only for CALLING or COMMING; a call in any other state stays silent.
        if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.COMMING) {
            CallRingtonePlayer.getInstance().startRingAndVibrate();
        }
    }

    /**
     * Service calls are hung up through CallControlService and return early, with no event logged
     * and no finish(). The screen then closes only if the engine later reports FINISHED.
     */
    private void refuseCall() {
        if (CallAccountManager.isServiceCall()) {
            CallControlService.getInstance().hangup();
            return;
        }
        VoIPCallEngine.getInstance().refuseCall();
        LogUtil.d("ReceiveVoipActivity", "refuseVoip");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
        map.put("action", VoIPLogWriter.HUNGUP_CODE);
        map.put("view", "normalview");
        VoIPLogWriter.reportCallEvent(VoIPLogWriter.ANSWER_EVENT, map);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.answer_btn) {
            HashMap<String, String> map3 = new HashMap<>();
            map3.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
            map3.put("action", VoIPLogWriter.ANSWER_CODE);
            map3.put("view", "normalview");
            VoIPLogWriter.reportCallEvent(VoIPLogWriter.ANSWER_EVENT, map3);
            // A confirmation dialog appears only when a network is available and its type is not
            // WIFI. With no network or on WIFI, the call is answered directly. Cancel refuses the
            // call; continue answers it.
            if (NetworkStateUtil.checkNetworkState() && !"WIFI".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                CallDialog mobileDataConfirmDialog = new CallDialog(this);
                mobileDataConfirmDialog.show("当前为移动网络，通话会产生手机流量，是否接听？", "取消", "继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View cancelView) {
                        VoIPReceiveActivity.this.refuseCall();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View confirmView) {
                        VoIPCallEngine.getInstance().answerCall();
                        // The asset flag is read again from the intent instead of the
                        // needShowAsset field; both come from the same extra.
                        CallManager.showDialingActivity(VoIPReceiveActivity.this, VoIPReceiveActivity.this.avatarUrl, VoIPReceiveActivity.this.partnerName, VoIPReceiveActivity.this.tipsText, VoIPReceiveActivity.this.getIntent().getBooleanExtra("need_show_asset", false));
                        // finish() sets finished, so onDestroy will not bring the incoming screen
                        // back after answering.
                        VoIPReceiveActivity.this.finish();
                    }
                });
                return;
            }
            VoIPCallEngine.getInstance().answerCall();
            CallManager.showDialingActivity(this, this.avatarUrl, this.partnerName, this.tipsText, getIntent().getBooleanExtra("need_show_asset", false));
            finish();
        } else if (id == R.id.hungup_btn) {
            refuseCall();
        }
    }

    /**
     * Back presses are swallowed, so the screen can only be left by answering, hanging up, or the
     * call ending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is set after super.finish(). It is still in place by the time onDestroy runs
        // for this close.
        this.finished = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("ReceiveVoipActivity", "finish at receiveVoipActivity:" + this.finished + "," + VoIPCallEngine.getCallStatus());
        try {
            unregisterReceiver(this.headsetReceiver);
            // On devices other than mx5 the ring stops only if the screen is on. On mx5 it stops
            // unless the status is CALLING.
            PowerManager myPowerManager = (PowerManager) getSystemService("power");
            boolean isOn = myPowerManager.isScreenOn();
            if (!"mx5".equalsIgnoreCase(DeviceUtil.getDeviceModel()) && isOn) {
                CallRingtonePlayer.getInstance().stopRing();
                LogUtil.e("ReceiveVoipActivity", "onDestroy===stopRing");
            } else if ("mx5".equalsIgnoreCase(DeviceUtil.getDeviceModel()) && VoIPCallEngine.getCallStatus() != VoIPCallStatus.CallStatus.CALLING) {
                CallRingtonePlayer.getInstance().stopRing();
                LogUtil.e("ReceiveVoipActivity", "onDestroy===stopRing--mx5--" + VoIPCallEngine.getCallStatus());
            }
        } catch (Exception e) {
            LogUtil.e("error when unregisterReceiver headSetBroadcast", e);
        }
        VoIPCallEngine.getInstance().removeObserver(this.voipActionAdapter);
        // The incoming screen is shown again only when the activity is destroyed without finish()
        // and the status is still COMMING or CALLING. For example, if the system destroys it while
        // ringing, the current call's partner info is used to show it again.
        if (!this.finished && (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.COMMING || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING)) {
            LogUtil.d("ReceiveVoipActivity", "restart receiveVoipActivity");
            if (VoIPCallEngine.getInstance().getCurrentCall() != null) {
                CallManager.showIncomingCallScreen(VoIPCallEngine.getInstance().getCurrentCall().getPartenerInfo());
            }
        }
    }

    // volume keys adjust the voice call stream, the mute key is swallowed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the three volume keys keeps the system from applying its default
        // volume handling.
        AudioManager volumeManager = (AudioManager) getSystemService("audio");
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
