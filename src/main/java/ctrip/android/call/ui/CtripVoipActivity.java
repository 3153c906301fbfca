/*
 * Runs the full-screen VoIP in-call screen for a call held by the VoIPSipManager singleton.
 * onCreate reads caller details from intent extras, binds the buttons, syncs icons with the
 * manager, registers callActionListener as an observer and draws the current call status at once.
 * Observer callbacks feed handleCallStatus and updateCallTime. A finished call or a hang-up tap
 * either opens the rating dialog or finishes the activity. Leaving the screen (stop, back key,
 * memory trim, shrink button) hands the call to the floating dial view through showFloatingWindow,
 * and onStart removes that view again.
 */
package ctrip.android.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.call.R;
import ctrip.android.call.util.CallTrace;
import ctrip.android.call.util.VoIPThreadUtils;
import ctrip.android.call.voip.CallDurationTimer;
import ctrip.android.call.voip.VoIPActionAdapter;
import ctrip.android.call.voip.VoIPCall;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.android.call.voip.VoIPSipManager;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPCallStatus.CallEndReason;
import ctrip.android.call.voip.VoIPCallStatus.CallStatus;
import ctrip.android.call.voip.VoIPCallStatus.InitStatus;
import ctrip.android.call.voip.VoIPCallStatus.RegStatus;
import ctrip.android.imlib.utils.StringUtils;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.image.CtripCircleImageView;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.pic.support.ImageLoaderHelper;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.VoiceUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One onClick handles every button on the screen and dispatches on the view id.
 */
public class CtripVoipActivity extends CtripBaseActivity implements View.OnClickListener {
    private AudioManager audioManager;

    private TextView statusText;

    private RelativeLayout rootLayout;

    /**
     * muteButton (iv_mute) toggles the speaker and is greyed out while a wired headset is plugged
     * in, while speakerButton (iv_speaker) toggles microphone mute through toggleMute.
     */
    private ImageView muteButton, speakerButton;

    private CtripDialFragment dialFragment;

    private CtripCircleImageView backgroundAvatar, realAvatar;

    private TextView name, tips, muteText;

    private String phoneNumber, channelCode;

    /**
     * These caller details come from intent extras and are passed again to showDialView, so the
     * floating view shows the same caller.
     */
    private String avatar, name$, tips$;

    private CtripBaseDialogFragmentV2 assessDialog;

    /**
     * callSequenceId is compared with the manager's activity sequence id, so the floating view
     * only appears for the call this activity was opened for.
     */
    private String callSequenceId, bizCode;

    /**
     * Defaults to true when the extra is missing; it controls both the tool row's visibility and
     * whether the rating dialog may appear.
     */
    private boolean assetEnabled = false;

    private boolean isDestrory = false;

    /**
     * Flipped on each speaker tap, but the drawable it selects is replaced straight afterwards by
     * updateSpeakerIcon, which reads the manager's state.
     */
    private boolean isspeakerOn = false;

    private boolean mIsInit = false;

    /**
     * Set to true by any screen on, off or unlock broadcast and never set back to false in this
     * class; once true, the rating dialog is skipped and the activity finishes instead.
     */
    private boolean isScreenChanged = false;

    private WindowManager wm;

    /**
     * All three screen actions take the same path: mark the screen as changed, then close any
     * visible rating dialog.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //开屏
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                isScreenChanged = true;
                onScreenChanged();
                LogUtil.d("ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isScreenChanged = true;
                onScreenChanged();
                LogUtil.d("ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {     //解锁
                isScreenChanged = true;
                onScreenChanged();
                LogUtil.d("ACTION_USER_PRESENT");
            }
        }
    };

    /**
     * Reacts to ACTION_HEADSET_PLUG, whose "state" extra is 0 when the headset is unplugged and 1
     * when it is plugged in.
     */
    private BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        /* 广播接收者，接收系统的广播 */
        @Override
        public void onReceive(Context context, Intent intent) {
            /* 取得数据 */
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // A disabled button means a headset had been plugged in, so on unplugging the
                    // speaker is switched off if it was on, audio returns to the earpiece and the
                    // user gets a toast.
                    if (!muteButton.isEnabled()) {
                        if (VoIPSipManager.getInstance().isSpeakerOn()) {
                            VoIPSipManager.getInstance().toggleSpeaker();
                        }
                        CommonUtil.showToast("拔出耳机后，声音将通过听筒播放");
                    }
                    // Once unplugged, the speaker toggle is usable again and shown in its normal
                    // colours.
                    muteButton.setEnabled(true);
                    muteButton.setImageResource(R.drawable.voip_voice_1);
                    muteText.setTextColor(Color.parseColor("#333333"));
                } else if (intent.getIntExtra("state", 0) == 1) {
                    // While a headset is plugged in, the speaker toggle is disabled and drawn
                    // greyed out.
                    muteButton.setEnabled(false);
                    muteButton.setImageResource(R.drawable.voip_voice_2);
                    muteText.setTextColor(Color.parseColor("#c2c2c2"));
                }
            }
        }

    };

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
    }

    private void registerHeadSetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headSetReceiver, filter);
    }

    /**
     * Registered in onCreate and removed in onDestroy; a failed SIP init or registration closes
     * the screen straight away.
     */
    private VoIPActionAdapter callActionListener = new VoIPActionAdapter() {

        @Override
        public void notifyInitState(boolean result) {
            if (!result) {
                LogUtil.d("finish when notifyInitState:" + result);
                finish();
            }
        }

        @Override
        public void notifyRegState(RegStatus regStatus, String statusText) {
            if (regStatus == RegStatus.REG_FAILED) {
                LogUtil.d("finish when REG_FAILED");
                finish();
            }

        }

        @Override
        public void notifyCallState(VoIPCall call, CallStatus status, CallEndReason reason) {
            // Call state changes go through the same handler that onCreate uses for the initial
            // status.
            handleCallStatus(status);
        }

        @Override
        public void notifyCallTimeAction(int time) {
            // The tick value is ignored; updateCallTime reads the elapsed count from the manager
            // again.
            updateCallTime();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ctrip_voip_main);
        LogUtil.d("enter new VoIPActivity start:" + System.currentTimeMillis() + this);
        Window window = getWindow();
        // Lets the call screen light up the display and appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        bizCode = getIntent().getStringExtra("biz_code");

        phoneNumber = getIntent().getStringExtra("phone_number");

        channelCode = getIntent().getStringExtra("channel_code");

        callSequenceId = getIntent().getStringExtra("call_sequence_id");

        // The dialog fragment and floating view read these fields later, so they must be set
        // before any status handling.
        assetEnabled = getIntent().getBooleanExtra("extra_asset", true);

        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        statusText = (TextView) findViewById(R.id.tv_callStatus);

        rootLayout = (RelativeLayout) findViewById(R.id.rootview);

        muteButton = (ImageView) findViewById(R.id.iv_mute);

        speakerButton = (ImageView) findViewById(R.id.iv_speaker);

        muteText = (TextView) findViewById(R.id.tv_mute);

        name = (TextView) findViewById(R.id.tv_name);

        realAvatar = (CtripCircleImageView) findViewById(R.id.iv_avatar);

        backgroundAvatar = (CtripCircleImageView) findViewById(R.id.iv_bg_avatar);

        tips = (TextView) findViewById(R.id.tv_tips);

        name$ = getIntent().getStringExtra("extra_name");

        avatar = getIntent().getStringExtra("extra_avatar");

        tips$ = getIntent().getStringExtra("extra_tips");

        muteButton.setOnClickListener(this);

        speakerButton.setOnClickListener(this);

        findViewById(R.id.iv_closeDialFragment).setOnClickListener(this);

        findViewById(R.id.iv_dialpan).setOnClickListener(this);

        findViewById(R.id.iv_hungup).setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the tool row's space in the layout when it is hidden.
        findViewById(R.id.layout_tool).setVisibility(assetEnabled ? View.VISIBLE : View.INVISIBLE);

        // Icons are taken from the manager's current speaker and mute state, which may already be
        // set if the call started earlier.
        updateSpeakerIcon();

        updateMuteIcon();

        updateCallerInfo(avatar, name$);

        prepareCall();

        // The full screen is now showing, so any floating dial view left from an earlier exit is
        // removed.
        VoIPSipManager.getInstance().removeDialView();

        VoIPSipManager.getInstance().addObserver(callActionListener);

        // Failed init or registration is only logged here; the observer callbacks handle closing
        // the screen.
        if (VoIPSipManager.getInitStatus() == InitStatus.INIT_FAILED || VoIPSipManager.getRegStatus() == RegStatus.REG_FAILED) {

            LogUtil.d("call status ：" + VoIPSipManager.getInitStatus() + "，" + VoIPSipManager.getRegStatus());
        }

        // Draws the status the manager already holds, so reopening during a call shows the right
        // text without waiting for the next callback.
        handleCallStatus(VoIPSipManager.getCallStatus());
        LogUtil.d("enter new VoIPActivity end:" + System.currentTimeMillis() + this);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            muteButton.setEnabled(false);
            muteButton.setImageResource(R.drawable.voip_voice_disabled);
        }

        //根据耳机设置静音按钮可用状态
        muteButton.setEnabled(!audioManager.isWiredHeadsetOn() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
        muteButton.setImageResource(audioManager.isWiredHeadsetOn() ? R.drawable.voip_voice_2 : R.drawable.voip_voice_1);
        muteText.setTextColor(audioManager.isWiredHeadsetOn() ? Color.parseColor("#c2c2c2") : Color.parseColor("#333333"));

        // With the speaker already on, the button shows the same drawable that updateMuteIcon uses
        // for that state.
        if (VoIPSipManager.getInstance().isSpeakerOn()) {
            muteButton.setImageResource(R.drawable.voip_voice_disabled);
        }

        // Both receivers are registered last and unregistered in onDestroy.
        registerScreenReceiver();
        registerHeadSetReceiver();
    }

    public void updateCallerInfo(String avatar, String name) {
        LogUtil.d("name is：" + name + "，avatar:" + avatar);
        if (!StringUtils.isEmpty(name)) {
            this.name.setText(name);
        }

        if (!StringUtils.isEmpty(avatar)) {
            if (avatar.startsWith("drawable://")) {
                try {
                    // If the part after the prefix is not an integer, the exception is swallowed
                    // and the avatar stays as it was.
                    int resId = Integer.valueOf(avatar.substring("drawable://".length()));
                    realAvatar.setBackgroundResource(resId);
                    backgroundAvatar.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            } else {
                backgroundAvatar.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(avatar, R.drawable.voip_icon_default_avatar, realAvatar);
            }
        }

        if (StringUtils.isEmpty(tips$)) {
            tips.setVisibility(View.GONE);
        } else {
            this.tips.setText(tips$);
            tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the UI is hidden during an active call, the floating view is attached through the
     * window manager and the activity finishes, so the call carries on in the floating view.
     */
    @Override
    public void onTrimMemory(int level) {
        //ui被释放
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //如果正在打电话，则显示浮窗并finish
            if (VoIPSipManager.getInstance().isCallActive()) {
                try {
                    // Any failure while attaching the floating view is ignored, and the activity
                    // still finishes.
                    wm.addView(CtripDailView.getFloatView(), CtripDailView.getFloatView().getWindowManagerParams());
                } catch (Exception e) {
                }

                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("quit new VoIPActivity " + System.currentTimeMillis() + this);
        // All cleanup runs in one try block, so an exception skips the remaining steps, but
        // super.onDestroy still runs.
        try {
            releaseResources();
            isDestrory = false;
            LogUtil.d("finish at CtripVoipActivity ondestroy");
            VoIPSipManager.getInstance().removeObserver(callActionListener);
            unregisterReceiver(screenReceiver);
            unregisterReceiver(headSetReceiver);
        } catch (Exception e) {
            LogUtil.e("error when ondestroy", e);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart: the floating view appears when the screen goes to the background
        // and is removed when it comes back.
        showFloatingWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        VoIPSipManager.getInstance().removeDialView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The count is read before hangupCall. For a talking call it is logged as a duration times
        // 1000, so 45 becomes "45000". A count above 30 with rating enabled opens the dialog; for
        // example, 20 finishes at once.
        if (id == R.id.iv_hungup) {
            statusText.setText("通话结束");
            int count = VoIPSipManager.getInstance().getTimeoutRemaining();
            if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.CALLING) {
                Map<String, String> ext = new HashMap<>();
                ext.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                CallTrace.logTrace("o_voip_call_hungup_call", ext);
            } else if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                if (VoIPSipManager.getInstance().isIncoming()) {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    CallTrace.logTrace("o_voip_calling_hungup_called", ext);
                } else {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    CallTrace.logTrace("o_voip_calling_hungup_call", ext);
                }
                Map<String, String> ext = new HashMap<>();
                ext.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                ext.put("duration", "" + count * 1000);
                CallTrace.logTrace("o_voip_calling_duration", ext);
            }

            VoIPSipManager.getInstance().hangupCall();

            if (count > 30 && assetEnabled) {
                showAssessDialog(count);
            } else {
                LogUtil.d("finsh when hungup_btn");
                finishCurrentActivity();
            }
        } else if (id == R.id.iv_closeDialFragment) {
            if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.CALLING) {

            }

            // The shrink button only acts in CALLING, CONNECTING or TALKING; in any other state
            // the tap does nothing.
            if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.CALLING
                    || VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.CONNECTING
                    || VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                showFloatingWindow();
                LogUtil.d("finsh when chat_narrow");
                finishCurrentActivity();
            }
        } else if (id == R.id.iv_mute) {
            // The iv_mute button switches the speaker, and its icon is then read back from the
            // manager.
            VoIPSipManager.getInstance().toggleSpeaker();
            updateMuteIcon();
        } else if (id == R.id.iv_speaker) {
            // The iv_speaker button switches the microphone mute; the icon that ends up showing
            // comes from updateSpeakerIcon, so it follows the manager's mute state.
            VoIPSipManager.getInstance().toggleMute();

            if (isspeakerOn) {
                speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock_speaker_unable));
                isspeakerOn = false;
            } else {
                isspeakerOn = true;
                speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock_speaker_able));
            }

            updateSpeakerIcon();
        } else if (id == R.id.iv_dialpan) {
            showDialFragment();
        }
    }

    /**
     * Looks up the dial pad by its class-name tag. A visible one is removed and added again, the
     * same instance is reused when found, and commitAllowingStateLoss avoids the exception thrown
     * after the activity has saved its state.
     */
    private void showDialFragment() {
        dialFragment = (CtripDialFragment) getSupportFragmentManager().findFragmentByTag(CtripDialFragment.class.getName());
        if (dialFragment != null && dialFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(dialFragment).commitAllowingStateLoss();
        }
        if (dialFragment == null) {
            dialFragment = new CtripDialFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.rl_container, dialFragment, CtripDialFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Back closes a visible dial pad, or else shows the floating view and finishes. The headset
     * button ends a call that is still ringing out, and otherwise calls closeSpeaker. The volume
     * keys adjust the voice-call stream with UI and sound. All of these return true and consume
     * the key; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (dialFragment != null && dialFragment.isVisible()) {
                if (getSupportFragmentManager() != null) {
                    getSupportFragmentManager().beginTransaction().remove(dialFragment).commitAllowingStateLoss();
                }
            } else {
                showFloatingWindow();
                LogUtil.d("finsh when KEYCODE_BACK");
                finish();
            }
        } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            // The ringing state is detected from the displayed text, so it depends on the text
            // that handleCallStatus sets for NONE and CALLING.
            if (statusText.getText().toString().equals("正在呼叫...")) {
                statusText.setText(("通话结束"));
                VoIPSipManager.getInstance().hangupCall();
                // Finishing is delayed by 2000 ms so the end-of-call text stays visible before the
                // screen closes.
                rootLayout.postDelayed(finishRunnable, 2 * 1000);
            } else {
                VoiceUtils.closeSpeaker();
            }
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }

    private void showFloatingWindow() {
        // Outgoing calls move to the floating view in TALKING, CALLING or CONNECTING, and incoming
        // calls only in TALKING; both cases also require the manager's sequence id to match this
        // activity's.
        if (StringUtil.equals(VoIPSipManager.getInstance().getActivitySequenceId(), callSequenceId) && (
                VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.TALKING
                        || VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.CALLING
                        || VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.CONNECTING
        ) && !VoIPSipManager.getInstance().isIncoming()) {
            // The view change is posted to the UI thread, since this method can be reached from
            // lifecycle and key callbacks.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VoIPSipManager.getInstance().showDialView(name$, avatar, assetEnabled);
                }
            });
        }

        if (StringUtil.equals(VoIPSipManager.getInstance().getActivitySequenceId(), callSequenceId) && VoIPSipManager.getInstance().isIncoming()) {
            if (VoIPSipManager.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VoIPSipManager.getInstance().showDialView(name$, avatar, assetEnabled);
                    }
                });
            }
        }
    }

    public void handleCallStatus(VoIPCallStatus.CallStatus status) {
        // The remaining count is read up front but only used in the FINISHED branch to decide on
        // the rating dialog.
        int count = VoIPSipManager.getInstance().getTimeoutRemaining();

        LogUtil.d("VoIPActivity change call status:" + status);

        // The dial pad, when open, gets every status change so it can mirror the call state.
        if (dialFragment != null) {
            dialFragment.updateCallingStatus(status);
        }

        switch (status) {
            case NONE:
                statusText.setText("正在呼叫...");
                break;
            case CALLING:
                statusText.setText("正在呼叫...");
                if (CtripDailView.getFloatView().isShowing()) {
                    VoIPSipManager.getInstance().removeDialView();
                }
                // Starts a timer with a 1000 ms interval and an empty listener; only its tick
                // count is used, read when the call moves to CONNECTING.
                CallDurationTimer.getInstance().startCounting(new CallDurationTimer.DurationListener() {
                    @Override
                    public void onTick(int time) {

                    }
                }, 1000);
                break;

            case CONNECTING:
                statusText.setText("正在连接...");
                if (CtripDailView.getFloatView().isShowing()) {
                    VoIPSipManager.getInstance().removeDialView();
                }
                // Stops the timer and logs the ticks times 1000 as the answer duration; for
                // example, 8 ticks are logged as "8000".
                CallDurationTimer.getInstance().stopCounting();
                Map<String, String> ext = new HashMap<>();
                ext.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                ext.put("duration", "" + CallDurationTimer.getInstance().getTickCount() * 1000);
                CallTrace.logTrace("o_voip_answer_duration", ext);
                break;

            case TALKING:
                if (CtripDailView.getFloatView().isShowing()) {
                    VoIPSipManager.getInstance().removeDialView();
                }
                updateCallTime();
                // heatCheck runs on the SIP thread, and the null check covers the case where the
                // current call has already gone by the time the task runs.
                VoIPThreadUtils.runOnSipThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VoIPSipManager.getInstance().getCurrentCall() != null) {
                            VoIPSipManager.getInstance().getCurrentCall().heatCheck();
                        }
                    }
                });
                break;

            case FINISHED:
                // Timeout, interruption and busy each get their own text; decline and any other
                // reason share the plain ended text.
                CallEndReason endReason = VoIPSipManager.getCallEndReason();
                if (endReason == CallEndReason.CALL_TIMEOUT) {
                    statusText.setText(("呼叫超时"));
                } else if (endReason == CallEndReason.INTERRUPT) {
                    statusText.setText(("通话中断"));
                } else if (endReason == CallEndReason.BUSY) {
                    statusText.setText(("通话正忙"));
                } else if (endReason == CallEndReason.DECLINE) {
                    statusText.setText(("通话结束"));
                } else {
                    statusText.setText("通话结束");
                }

                // The dialog needs a count above 30, rating enabled and no screen change; for
                // example, 31 opens it and 30 finishes straight away.
                if (count > 30 && assetEnabled && !isScreenChanged) {
                    showAssessDialog(count);
                } else {
                    LogUtil.d("finish when call FINISHED");
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void updateCallTime() {
        // Only a talking call shows elapsed time; in other states the status text is left as
        // handleCallStatus set it.
        if (VoIPSipManager.getCallStatus() == CallStatus.TALKING) {
            int count = VoIPSipManager.getInstance().getTimeoutRemaining();
            statusText.setText(String.format("通话中　%s", StringUtil.getTalkTime(count)));
            if (dialFragment != null) {
                dialFragment.updateCallTime();
            }
        }
    }

    /**
     * The iv_speaker button's icon reflects isMuted, not the speaker state.
     */
    private void updateSpeakerIcon() {
        if (VoIPSipManager.getInstance().isMuted()) {
            speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock_speaker_able));
        } else {
            speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock_speaker_unable));
        }
    }

    /**
     * The iv_mute button's icon reflects isSpeakerOn, drawn disabled while the speaker is on.
     */
    private void updateMuteIcon() {
        if (VoIPSipManager.getInstance().isSpeakerOn()) {
            muteButton.setImageDrawable(getResources().getDrawable(R.drawable.voip_voice_disabled));
        } else {
            muteButton.setImageDrawable(getResources().getDrawable(R.drawable.voip_voice_1));
        }
    }

    private void prepareCall() {
    }

    private void releaseResources() {
    }

    /**
     * Posted on rootLayout with a delay by the headset-button handler.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("finsh at finishRunnable");
            finish();
        }
    };

    /**
     * 屏幕状态变化处理
     */
    private void onScreenChanged() {
        // Only a visible rating dialog is acted on; it is dismissed and the activity finishes,
        // even if the dismissal throws.
        if (assessDialog != null && assessDialog.isVisible()) {
            try {
                assessDialog.dismissSelf();
            } catch (Exception e) {
                LogUtil.e("error when dismissSelf", e);
            }
            finishCurrentActivity();
        }
    }

    private void showAssessDialog(final int time) {
        // A screen change since the call began skips the dialog and finishes, matching
        // onScreenChanged.
        if (isScreenChanged) {
            LogUtil.d("screen has changed, so do not dialog");
            finishCurrentActivity();
            return;
        }
        // Removes an already visible dialog first, so two are not stacked.
        if (assessDialog != null && assessDialog.isVisible() && getSupportFragmentManager() != null) {
            getSupportFragmentManager().beginTransaction().remove(assessDialog).commitAllowingStateLoss();
        }

        // No dialog is built once the activity is finishing, for example after the headset button
        // queued finishRunnable.
        if (isFinishing()) {
            LogUtil.d("activity is finishing");
            return;
        }

        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "voip_common_dialog");
        // The dialog cannot be cancelled by the business code or by back, so the user leaves it
        // through a rating or through dismissal.
        builder.setBussinessCancleable(false).setBackable(false).setSpaceable(true);
        VoipFragment fragment = new VoipFragment();
        fragment.setCustomView(buildAssessView(time));
        // The VoipFragment holding the rating view is added under the tag "work" before the dialog
        // manager shows it.
        getSupportFragmentManager().beginTransaction().add(fragment, "work").commitAllowingStateLoss();
        assessDialog = CtripDialogManager.showDialogFragment(getSupportFragmentManager(),
                builder.creat(), fragment, this);

        // Every dismissal, including the one in submitAssess, finishes the activity through this
        // callback.
        assessDialog.dismissCallBack = new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                LogUtil.d("finish when call showAssessDialog");
                finishCurrentActivity();
            }
        };
    }

    private View buildAssessView(final int time) {
        View assessView = View.inflate(CtripVoipActivity.this, R.layout.voip_assess_dialog, null);

        // The rating view is centred and full width, with its height set by its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;

        assessView.setLayoutParams(layoutParams);

        View.OnClickListener clickListener = new View.OnClickListener() {
            // The option strings are loaded once, when the listener is created.
            final String[] assessOptions = getResources().getStringArray(R.array.voip_assess_options);
            @Override
            public void onClick(View v) {
                // Four stars maps to index 3, two to 1 and three to 2; any other listened view,
                // which here is the five-star button, keeps index 0.
                int selectedTip = 0;
                int viewId = v.getId();
                if (viewId == R.id.tv_assess_submit) {
                    // The submit button only shows a toast asking the user to tap a rating below;
                    // it sends nothing.
                    Toast.makeText(CtripVoipActivity.this, "请点击下方评分", Toast.LENGTH_SHORT).show();
                } else {
                    if (viewId == R.id.imagebutton_four_star) {
                        selectedTip = 3;
                    } else if (viewId == R.id.imagebutton_two_star) {
                        selectedTip = 1;
                    } else if (viewId == R.id.imagebutton_three_star) {
                        selectedTip = 2;
                    }
                    submitAssess(assessOptions[selectedTip], time);
                }
            }
        };

        assessView.findViewById(R.id.tv_assess_submit).setOnClickListener(clickListener);
        assessView.findViewById(R.id.imagebutton_four_star).setOnClickListener(clickListener);
        assessView.findViewById(R.id.imagebutton_two_star).setOnClickListener(clickListener);
        assessView.findViewById(R.id.imagebutton_three_star).setOnClickListener(clickListener);
        assessView.findViewById(R.id.imagebutton_five_star).setOnClickListener(clickListener);

        return assessView;
    }

    /**
     * Logs the chosen option with biz, channel and phone details, using time as the metric value
     * and as a string such as "45s". It then thanks the user and dismisses the dialog, which
     * finishes the activity through dismissCallBack.
     */
    private void submitAssess(String select, int time) {
        Map<String, String> map = new HashMap<>();
        map.put("select_assess", select);
        map.put("bizCode", bizCode);
        map.put("channelCode", channelCode);
        map.put("phoneNumber", phoneNumber);
        map.put("duration", time + "s");
        CtripActionLogUtil.logMetrics("o_voip_user_assess_result_v2", time, map);
        Toast.makeText(this, R.string.voip_thanks_for_assess, Toast.LENGTH_SHORT).show();
        if (assessDialog != null) {
            assessDialog.dismissSelf();
        }
    }
}
