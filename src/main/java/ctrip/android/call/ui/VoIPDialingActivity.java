/*
 * Runs the full-screen VoIP call screen: it reads the contact's name, avatar, tips and display
 * flag from intent extras, registers itself as an observer of the call engine singleton, and
 * replays the engine's current call status so the screen matches a call already in progress. Each
 * status callback then drives the prompt text, the duration timer, analytics events and closing.
 * The buttons hang up, toggle speaker or mute, open the dial pad fragment, or shrink the call into
 * the floating dial view. Screen and headset broadcast receivers are registered at the end of
 * onCreate and released in onDestroy together with the engine observer. When a call ends with a
 * timer count above 30, the display flag on and no screen event seen, a rating dialog is shown and
 * its answer is reported before the activity closes; otherwise the activity finishes directly.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.account.CallControlService;
import ctrip.android.call.account.CallManager;
import ctrip.android.call.voip.CallRingtonePlayer;
import ctrip.android.call.voip.CallDurationTimer;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.call.util.VoIPThreadUtils;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPActionAdapter;
import ctrip.android.call.voip.VoIPCall;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.image.CtripCircleImageView;
import ctrip.business.pic.support.ImageLoaderHelper;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.VoiceUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;

public class VoIPDialingActivity extends CtripBaseActivity implements View.OnClickListener {
    private boolean isDestroyed = false;
    private WindowManager windowManager;
    private TextView promptText;
    private ImageView handsfreeButton;
    private ImageView turnOffButton;
    private TextView clientNameText;
    private CtripCircleImageView clientHeadImage;
    private TextView clientTipsText;
    private TextView handsfreeText;
    private AudioManager audioManager;
    /**
     * Comes from the "extra_asset" extra and defaults to true. It chooses the menu layout, shows
     * or hides the phone number and safe icon, gates the rating dialog and is passed on to the
     * floating dial view.
     */
    private boolean isAssetVisible = false;
    /**
     * Flipped by the mute button. The icon that button shows is then reset by updateTurnOffIcon
     * from the engine's own mute state.
     */
    private boolean isTurnOffHeld = false;
    private String clientName;
    private String clientAvatarUrl;
    private String clientTips;
    private String bizCode,phoneNumber,channelCode;
    private ImageView safeIcon;
    private boolean isFinishHandled = false;
    private VoIPDialFragment dialFragment;
    /**
     * Set to true only when this screen hangs up the call itself, so onStop skips trackCallLeave
     * and no floating view is put up for a call that is over.
     */
    private boolean isCallEnded;
    /**
     * The rating dialog returned by the dialog manager. onScreenStateChanged, the close button and
     * submitAssess all read it; it stays null until showAssessDialog runs.
     */
    private CtripBaseDialogFragmentV2 dialogFragment;
    /**
     * Set by any screen broadcast and never cleared. Once it is true, a finished call closes the
     * screen instead of asking for a rating.
     */
    private boolean isScreenChanged=false;
    private RelativeLayout menuContainer;
    /**
     * All three screen actions are handled the same way: the flag is set, and a visible rating
     * dialog is closed together with the activity.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                isScreenChanged = true;
                onScreenStateChanged();
                LogUtil.d("CtripVoipActivity", "ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isScreenChanged = true;
                onScreenStateChanged();
                LogUtil.d("CtripVoipActivity", "ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isScreenChanged = true;
                onScreenStateChanged();
                LogUtil.d("CtripVoipActivity", "ACTION_USER_PRESENT");
            }
        }
    };

    /**
     * Registered against this activity's context, so onDestroy must unregister it or the receiver
     * leaks with the activity.
     */
    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, intentFilter);
    }


    /**
     * ACTION_HEADSET_PLUG carries "state" 0 for unplugged and 1 for plugged. The speaker button is
     * disabled while a headset is in and enabled again when it comes out.
     */
    private BroadcastReceiver headsetReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // A disabled button means a headset was plugged in until now. If the speaker
                    // was left on it is switched off so audio goes back to the earpiece, and a
                    // toast tells the user.
                    if (!handsfreeButton.isEnabled()){
                        if (VoIPCallEngine.getInstance().isSpeakerOn()) {
                            VoIPCallEngine.getInstance().toggleSpeaker();
                        }
                        CommonUtil.showToast("\u62d4\u51fa\u8033\u673a\u540e\uff0c\u58f0\u97f3\u5c06\u901a\u8fc7\u542c\u7b52\u64ad\u653e");
                    }
                    handsfreeButton.setEnabled(true);
                    handsfreeButton.setImageResource(R.drawable.chat_handsfree);
                    handsfreeText.setTextColor(Color.parseColor("#333333"));
                } else if (intent.getIntExtra("state", 0) == 1) {
                    handsfreeButton.setEnabled(false);
                    handsfreeButton.setImageResource(R.drawable.chat_handsfree_disable);
                    handsfreeText.setTextColor(Color.parseColor("#c2c2c2"));

                }
                // Runs for both states and replaces the image just set with one chosen only by
                // whether the engine's speaker is on.
                updateHandsfreeIcon();
            }
        }
    };

    private void registerHeadsetReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver,intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any floating dial view is removed first, because the full screen now shows the call.
        VoIPDailView.removeDialViewIfNeed();
        setContentView(R.layout.activity_dailing);
        isCallEnded = false;
        LogUtil.d("CtripVoipActivity", "enter new VoIPActivity start:" + System.currentTimeMillis() + this);
        // These flags let the call screen appear over the lock screen and wake the display when it
        // opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        menuContainer=(RelativeLayout)findViewById(R.id.chat_menu);
        bizCode = getIntent().getStringExtra("biz_code");
        phoneNumber = getIntent().getStringExtra("phone_number");
        channelCode = getIntent().getStringExtra("channel_code");
        // Must be read before initMenuView, which picks its layout from this flag.
        isAssetVisible = getIntent().getBooleanExtra("extra_asset",true);

        initMenuView();

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        promptText = (TextView)findViewById(R.id.voip_prompt);

        handsfreeButton = (ImageView)findViewById(R.id.handsfree_btn);
        turnOffButton = (ImageView)findViewById(R.id.turnoff_btn);
        handsfreeText = (TextView)findViewById(R.id.tv_handsfree_txt);
        clientNameText = (TextView)findViewById(R.id.voip_client_name);
        clientHeadImage = (CtripCircleImageView) findViewById(R.id.voip_client_head);
        clientTipsText = (TextView)findViewById(R.id.voip_client_tips);
        safeIcon = (ImageView)findViewById(R.id.iv_voip_safe);

        clientName = getIntent().getStringExtra("extra_name");
        clientAvatarUrl = getIntent().getStringExtra("extra_avatar");
        clientTips = getIntent().getStringExtra("extra_tips");

        handsfreeButton.setOnClickListener(this);
        turnOffButton.setOnClickListener(this);
        findViewById(R.id.chat_narrow).setOnClickListener(this);
        findViewById(R.id.dial_btn).setOnClickListener(this);
        findViewById(R.id.hungup_btn).setOnClickListener(this);


        if (isAssetVisible) {
            findViewById(R.id.tv_phone_number).setVisibility(View.VISIBLE);
            safeIcon.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_phone_number).setVisibility(View.INVISIBLE);
            safeIcon.setVisibility(View.INVISIBLE);
        }

        updateTurnOffIcon();
        updateHandsfreeIcon();
        updateClientInfo(clientAvatarUrl,clientName);

        // The observer is added before the status replay below, so no change between the two steps
        // is lost.
        VoIPCallEngine.getInstance().addObserver(voipActionAdapter);
        if (VoIPCallEngine.getInitStatus() == VoIPCallStatus.InitStatus.INIT_FAILED
                || VoIPCallEngine.getRegStatus() == VoIPCallStatus.RegStatus.REG_FAILED) {
            LogUtil.d("CtripVoipActivity", "call status \uff1a" + VoIPCallEngine.getInitStatus() + "\uff0c" + VoIPCallEngine.getRegStatus());
        }
        // Replays the engine's current status. A call that is already FINISHED can therefore close
        // this activity, or show the rating dialog, before onCreate returns.
        onCallStatusChanged(VoIPCallEngine.getCallStatus());
        LogUtil.d("CtripVoipActivity", "enter new VoIPActivity end:" + System.currentTimeMillis() + this);

        if (hasTelephonyFeature()) {

            handsfreeButton.setEnabled(false);
            handsfreeButton.setImageResource(R.drawable.chat_handsfree_hold);

        }

        // The final enabled state and colour of the speaker button depend only on whether a wired
        // headset is in, and they replace the values set in the telephony branch above.
        handsfreeButton.setEnabled(!audioManager.isWiredHeadsetOn());
        handsfreeButton.setImageResource(audioManager.isWiredHeadsetOn()?R.drawable.chat_handsfree_disable:R.drawable.chat_handsfree);
        handsfreeText.setTextColor(audioManager.isWiredHeadsetOn() ? Color.parseColor("#c2c2c2"):Color.parseColor("#333333"));
        // The ringtone resumes on entry and is silenced again at once if the speaker is already
        // on.
        CallRingtonePlayer.getInstance().resumeRing();
        if (VoIPCallEngine.getInstance().isSpeakerOn()) {
            handsfreeButton.setImageResource(R.drawable.chat_handsfree_hold);
            CallRingtonePlayer.getInstance().silenceRing();
        }
        registerScreenReceiver();
        registerHeadsetReceiver();
    }


    private void initMenuView(){
        // Inflated with no parent and swapped in after the container is emptied, so calling this
        // again leaves one menu, not two.
        View menuView = LayoutInflater.from(this).inflate(isAssetVisible?R.layout.view_menu_service:R.layout.view_menu_p2p, null);
        menuContainer.removeAllViews();
        menuContainer.addView(menuView);

    }

    private boolean hasTelephonyFeature(){
        return CtripBaseApplication.getInstance().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public void updateClientInfo(String avatar,String name) {
        LogUtil.d("CtripVoipActivity","name is\uff1a" + name + "\uff0cavatar:" + avatar);
        if (!StringUtil.isEmpty(name)) {
            clientNameText.setText(name);
        }
        if (!StringUtil.isEmpty(avatar)) {
            if (avatar.startsWith("drawable://")) {
                try {
                    int resId = Integer.valueOf(avatar.substring("drawable://".length()));
                    clientHeadImage.setBackgroundResource(resId);
                } catch (Exception e) {
                }
            } else {
                ImageLoaderHelper.displayImage(avatar, R.drawable.chat_user_icon_default, clientHeadImage);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN means this UI is no longer visible. An active call is moved into
        // the floating view added to the window manager, any exception from adding it is ignored,
        // and the activity is finished either way.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (VoIPCallEngine.getInstance().isCallActive()) {
                try {
                    windowManager.addView(VoIPDailView.getFloatView(), VoIPDailView.getFloatView().getWindowManagerParams());
                } catch (Exception e) {
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("CtripVoipActivity", "quit new VoIPActivity " + System.currentTimeMillis() + this);
        // The observer removal and both unregister calls share one try, so an exception from any
        // of them skips the ones after it and is only logged.
        try {
            isDestroyed = false;
            LogUtil.d("CtripVoipActivity", "finish at CtripVoipActivity ondestroy");
            VoIPCallEngine.getInstance().removeObserver(voipActionAdapter);
            unregisterReceiver(screenReceiver);
            unregisterReceiver(headsetReceiver);
        }catch (Exception e){
            LogUtil.e("CtripVoipActivity","error when ondestroy",e);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isCallEnded is set only by the hang-up button and the headset button while calling. Any
        // other stop, including a call that ended remotely, goes through trackCallLeave, which
        // checks the call status itself.
        if (!isCallEnded) {
            trackCallLeave();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to this screen removes the floating dial view, so the call is not shown in two
        // places.
        VoIPDailView.removeDialViewIfNeed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hang-up: the call is marked as ended locally before the engine is told, so onStop does
        // not treat it as leaving a live call.
        if (id == R.id.hungup_btn) {
            VoIPCallEngine.getInstance().setHangupLocal(true);
            isCallEnded = true;
            promptText.setText("\u901a\u8bdd\u7ed3\u675f");
            // The timer count is read before any hang-up call and later decides whether the rating
            // dialog is shown.
            int talkTime = VoIPCallEngine.getInstance().getCallTimerCount();
            // Hanging up while still CALLING is reported as a failed pre-call with the stop code.
            // In TALKING the hang-up code depends on isS2PCall, and the duration and finished
            // events share one map.
            if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                map.put("success", "no");
                map.put("errorcode", VoIPLogWriter.STOP_CALL);
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.PRECALL_EVENT, map);
            } else if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                if (VoIPCallEngine.getInstance().isS2PCall()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("errorcode", VoIPLogWriter.CALL_HUNGUP_CODE);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALL_HUNGUP_EVENT, map);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("errorcode", VoIPLogWriter.CALLER_HUNGUP);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALL_HUNGUP_EVENT, map);
                }
                HashMap<String, String> callLogMap = new HashMap<String, String>();
                callLogMap.put("BU", VoIPLogWriter.BASE_BU);
                callLogMap.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                callLogMap.put("duration", "" + VoIPCallEngine.getInstance().getCallDuration());
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_DURATION_EVENT, callLogMap);
                VoIPLogWriter.reportCallEvent("o_voip_call_finished", callLogMap);
            }

            // Service calls end through the control service with reason NORMAL; all other calls
            // are hung up directly on the engine.
            if (CallAccountManager.isServiceCall()) {
                VoIPCallEngine.getInstance().setCallEndReason(VoIPCallStatus.CallEndReason.NORMAL);
                CallControlService.getInstance().hangup();
            } else {
                VoIPCallEngine.getInstance().hangupCall();
            }

            // For example, a count of 45 with the display flag on opens the rating dialog; a count
            // of 30 or less, or the flag off, finishes the activity 1000 ms later.
            if (talkTime > 30 && isAssetVisible) {
                showAssessDialog(talkTime);
            } else {
                LogUtil.d("CtripVoipActivity", "finsh when hungup_btn");
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                            finishCurrentActivity();

                    }
                },1000);
            }
        } else if (id == R.id.chat_narrow) {
            if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING) {
            }
            // The shrink button only acts while a call is CALLING, CONNECTING or TALKING; it puts
            // up the floating view and then closes this screen.
            if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING
                    || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CONNECTING || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
                trackCallLeave();
                LogUtil.d("CtripVoipActivity", "finsh when chat_narrow");
                finishCurrentActivity();
            }
        } else if (id == R.id.handsfree_btn) {
            // The icon is read back from the engine after toggling, so it follows the real speaker
            // state.
            VoIPCallEngine.getInstance().toggleSpeaker();
            updateHandsfreeIcon();
        } else if (id == R.id.turnoff_btn) {
            VoIPCallEngine.getInstance().toggleMute();
            if (isTurnOffHeld) {
                turnOffButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_turnoff));
                isTurnOffHeld = false;
            } else {
                isTurnOffHeld = true;
                turnOffButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_turnoff_hold));
            }
            updateTurnOffIcon();
        } else if (id == R.id.dial_btn) {
            showDialFragment();
        }
    }

    /**
     * The fragment is looked up by its class-name tag. A visible one is removed and the same
     * instance is added again; when none exists a new one is created. Commits allow state loss, so
     * they do not throw after the state has been saved.
     */
    private void showDialFragment() {
        dialFragment = (VoIPDialFragment)getSupportFragmentManager().
                findFragmentByTag(VoIPDialFragment.class.getName());
        if (dialFragment != null && dialFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(dialFragment).commitAllowingStateLoss();
        }
        if (dialFragment == null) {
            dialFragment = new VoIPDialFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.content_View, dialFragment, VoIPDialFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes a visible dial pad. Only when none is visible does it finish the
            // activity and hand a live call to the floating view. The key is always consumed.
            if (dialFragment != null && dialFragment.isVisible()) {

                if (null != getSupportFragmentManager()) {
                    getSupportFragmentManager().beginTransaction().remove(dialFragment).commitAllowingStateLoss();
                }
            } else {
                finish();
                trackCallLeave();
                LogUtil.d("CtripVoipActivity", "finsh when KEYCODE_BACK");
            }
            return true;
        } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            // The headset button compares the prompt with the ringing text set for NONE and
            // CALLING. It hangs up exactly like the hang-up button, but sends no analytics, and
            // finishes through finishRunnable 2000 ms later. At any other time it only switches
            // the speaker off.
            if (promptText.getText().toString().equals("\u6b63\u5728\u547c\u53eb...")) {
                VoIPCallEngine.getInstance().setHangupLocal(true);
                isCallEnded = true;
                promptText.setText("\u901a\u8bdd\u7ed3\u675f");
                if (CallAccountManager.isServiceCall()) {
                    VoIPCallEngine.getInstance().setCallEndReason(VoIPCallStatus.CallEndReason.NORMAL);
                    CallControlService.getInstance().hangup();
                } else {
                    VoIPCallEngine.getInstance().hangupCall();
                }
                menuContainer.postDelayed(finishRunnable,2000);
            } else {
                VoiceUtils.closeSpeaker();
            }
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // Volume keys adjust the voice-call stream and are consumed, so the default stream the
            // system would pick is left unchanged.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The two conditions cannot both hold, since one needs isS2PCall false and the other true, so
     * at most one floating view is posted. A call that is not S2P keeps the view in CALLING,
     * CONNECTING or TALKING; an S2P call keeps it only in TALKING.
     */
    private void trackCallLeave() {
        if ((VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING
                || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING
                || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CONNECTING) && !VoIPCallEngine.getInstance().isS2PCall()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallManager.showDialView(clientName, clientAvatarUrl,isAssetVisible);
                }
            });
        }
        if (VoIPCallEngine.getInstance().isS2PCall() && VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallManager.showDialView(clientName, clientAvatarUrl,isAssetVisible);
                }
            });
        }
    }

    /**
     * Called both from the engine observer and once from onCreate. The timer count read here is
     * used only by FINISHED, and statuses not listed in the switch change nothing. The dial pad is
     * updated before this screen.
     */
    public void onCallStatusChanged(VoIPCallStatus.CallStatus callStatus) {
        int talkTime = VoIPCallEngine.getInstance().getCallTimerCount();
        LogUtil.d("CtripVoipActivity", "VoIPActivity change call status:" + callStatus);
        if (dialFragment != null) {
            dialFragment.updateCallingStatus(callStatus);
        }
        switch (callStatus) {
            case NONE:
                promptText.setText("\u6b63\u5728\u547c\u53eb...");
                break;
            case CALLING:
                promptText.setText("\u6b63\u5728\u547c\u53eb...");
                if (VoIPDailView.getFloatView().isShowing()) {
                    VoIPDailView.removeDialViewIfNeed();
                }
                if (!VoIPCallEngine.getInstance().isS2PCall()) {
                    // Only calls that are not S2P start the one-second duration timer; CONNECTING
                    // stops it and reports the measured duration.
                    CallDurationTimer.getInstance().startCounting(new CallDurationTimer.DurationListener() {
                        @Override
                        public void onTick(int runTime) {
                        }
                    }, 1 * 1000);
                }
                if (CallAccountManager.isServiceCall()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("success", "yes");
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.ANSWER_EVENT, map);
                }
                break;
            case CONNECTING:
                promptText.setText("\u6b63\u5728\u8fde\u63a5...");
                if (VoIPDailView.getFloatView().isShowing()) {
                    VoIPDailView.removeDialViewIfNeed();
                }
                if (!VoIPCallEngine.getInstance().isS2PCall()) {
                    CallDurationTimer.getInstance().stopCounting();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("duration", "" + VoIPCallEngine.getInstance().getCallDuration());
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.ANSWER_DURATION_EVENT, map);
                }
                // The answer event is reported in CONNECTING for every call, so a service call
                // reports it once in CALLING and again here.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                map.put("success", "yes");
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.ANSWER_EVENT, map);
                HashMap<String, String> callLogMap = new HashMap<String, String>();
                callLogMap.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                VoIPLogWriter.reportCallEvent("o_voip_call_established", callLogMap);
                break;
            case TALKING:
                if (VoIPDailView.getFloatView().isShowing()) {
                    VoIPDailView.removeDialViewIfNeed();
                }
                updateTalkTime();
                // The heat check runs on the SIP thread and reads the current call again there,
                // because it may be gone by the time the task runs.
                VoIPThreadUtils.runOnSipThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VoIPCallEngine.getInstance().getCurrentCall() != null) {
                            VoIPCallEngine.getInstance().getCurrentCall().heatCheck();
                        }
                    }
                });
                break;
            case FINISHED:
                VoIPCallStatus.CallEndReason reason = VoIPCallEngine.getEndReason();
                // DECLINE and any other reason show the same ended text; only timeout, interrupt
                // and busy differ.
                if (reason == VoIPCallStatus.CallEndReason.CALL_TIMEOUT) {
                    promptText.setText("\u547c\u53eb\u8d85\u65f6");
                } else if (reason == VoIPCallStatus.CallEndReason.INTERRUPT) {
                    promptText.setText("\u901a\u8bdd\u4e2d\u65ad");
                } else if (reason == VoIPCallStatus.CallEndReason.BUSY) {
                    promptText.setText("\u901a\u8bdd\u6b63\u5fd9");
                } else if (reason == VoIPCallStatus.CallEndReason.DECLINE) {
                    promptText.setText("\u901a\u8bdd\u7ed3\u675f");
                } else {
                    promptText.setText("\u901a\u8bdd\u7ed3\u675f");
                }

                // Same threshold as the hang-up button, plus the screen flag. For example, a count
                // of 31 with the display flag on and no screen event opens the dialog; any screen
                // event finishes the activity at once.
                if (talkTime > 30 && isAssetVisible&&!isScreenChanged) {
                    showAssessDialog(talkTime);
                } else {
                    LogUtil.d("CtripVoipActivity", "finish when call FINISHED");
                    finish();
                }
                break;
        }
    }

    private void updateTalkTime() {
        // Does nothing outside TALKING, so a late timer tick after the call changes state cannot
        // overwrite the prompt text.
        if (VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING) {
            int talkTime = VoIPCallEngine.getInstance().getCallTimerCount();
            promptText.setText(StringUtil.getTalkTime(talkTime));
            if (dialFragment != null) {
                dialFragment.updateCallTime();
            }
        }
    }

    private void updateTurnOffIcon(){
        // The icon is taken from the engine's mute state, not from isTurnOffHeld.
        if (VoIPCallEngine.getInstance().isMuted()) {
            turnOffButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_turnoff_hold));
        } else {
            turnOffButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_turnoff));
        }
    }

    private void updateHandsfreeIcon(){
        if (VoIPCallEngine.getInstance().isSpeakerOn()) {
            handsfreeButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_handsfree_hold));
        } else {
            handsfreeButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_handsfree));
        }
    }

    /**
     * The engine calls this adapter for every state change. A registration or initialisation
     * failure closes the screen, and each call-time tick refreshes the talk time shown.
     */
    private VoIPActionAdapter voipActionAdapter = new VoIPActionAdapter() {
        @Override
        public void notifyCallState(VoIPCall call,VoIPCallStatus.CallStatus callStatus, VoIPCallStatus.CallEndReason callEndReason) {
            onCallStatusChanged(callStatus);
        }

        @Override
        public void notifyRegState(VoIPCallStatus.RegStatus regStatus,String message) {
            if (regStatus == VoIPCallStatus.RegStatus.REG_FAILED){
                LogUtil.d("CtripVoipActivity", "finish when REG_FAILED");
                finish();
            }
        }

        @Override
        public void notifyInitState(boolean success) {
            if (!success){
                LogUtil.d("CtripVoipActivity", "finish when notifyInitState:" + success);
                finish();
            }
        }

        @Override
        public void notifyCallTimeAction(int mCallTime) {
            updateTalkTime();
        }


    };

    private void onScreenStateChanged() {
        // Acts only while the rating dialog is visible: any screen event dismisses it and closes
        // the activity, so no rating is sent.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            try {
                dialogFragment.dismissSelf();
            } catch (Exception e) {
                LogUtil.e("CtripVoipActivity", "error when dismissSelf", e);
            }
            finishCurrentActivity();
        }
    }

    private void showAssessDialog(final int talkTime) {
        // This check comes first, so a hang-up after any screen event finishes instead of showing
        // a dialog.
        if (isScreenChanged){
            LogUtil.d("CtripVoipActivity", "screen has changed, so do not dialog");
            finishCurrentActivity();
        }else {
        // remove the assess dialog if it is already showing
        if (dialogFragment != null && dialogFragment.isVisible() && null != getSupportFragmentManager()) {
            getSupportFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }
        if (isFinishing()) {
            LogUtil.d("CtripVoipActivity", "activity is finishing");
            return;
        }

        // The dialog can't be cancelled by the business, the back key or a tap outside, so only
        // its own buttons close it.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder dialogModelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "voip_common_dialog");
        dialogModelBuilder.setBussinessCancleable(false).setBackable(false).setSpaceable(false);

        VoipFragment presult = new VoipFragment();
        presult.setCustomView(createAssessView(talkTime));

        // The content fragment is added under the "work" tag, and the fragment the dialog manager
        // returns is kept for later dismissal.
        getSupportFragmentManager().beginTransaction().add(presult, "work").commitAllowingStateLoss();
        dialogFragment = CtripDialogManager.showDialogFragment(this.getSupportFragmentManager(), dialogModelBuilder.creat(), presult, this);
      }
    }

    private View createAssessView(final int talkTime){
        View assessView = View.inflate(this, R.layout.call_voip_assess_dialog_view,null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        assessView.setLayoutParams(layoutParams);
        View.OnClickListener listener = new View.OnClickListener() {
            // Loaded when the listener is created. The array needs at least four entries, since
            // index 3 is the highest used.
            final String[] assessTexts = getResources().getStringArray(R.array.assessTextList);
            @Override
            public void onClick(View v) {
                int assessIndex = 0;
                int id = v.getId();
                if (id == R.id.topCloseBtn) {
                    // Whether the close button may skip rating is decided by the account manager;
                    // when it may not, a toast asks for a score. If the dialog reference is null
                    // the close does nothing.
                    if (CallAccountManager.canCloseEvaluationDialog()) {
                        if (dialogFragment != null) {
                            dialogFragment.dismissSelf();
                            finishCurrentActivity();
                        }
                    } else {
                        Toast.makeText(VoIPDialingActivity.this, "\u8bf7\u70b9\u51fb\u4e0b\u65b9\u8bc4\u5206", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // any other button, including no answer, counts as index 0
                    if (id == R.id.call_interrupt_btn) {
                        // For example, the delay button gives index 2, and assessTexts[2] is
                        // reported as the chosen text.
                        assessIndex = 3;
                    } else if (id == R.id.call_smooth_btn) {
                        assessIndex = 1;
                    } else if (id == R.id.call_delay_btn) {
                        assessIndex = 2;
                    }
                    submitAssess(assessIndex,assessTexts[assessIndex], talkTime);
                }

            }
        };
        assessView.findViewById(R.id.topCloseBtn).setOnClickListener(listener);
        assessView.findViewById(R.id.call_interrupt_btn).setOnClickListener(listener);
        assessView.findViewById(R.id.call_smooth_btn).setOnClickListener(listener);
        assessView.findViewById(R.id.call_delay_btn).setOnClickListener(listener);
        assessView.findViewById(R.id.no_answer_btn).setOnClickListener(listener);
        return assessView;
    }

    /**
     * bizCode and phoneNumber come from CallAccountManager, not from the intent extras stored on this
     * activity.
     */
    private void submitAssess(int index,String text, int talkTime) {
        HashMap<String,String> map = new HashMap<String, String>();
        // The same map is sent as two events, so both receive identical index, text and service
        // fields.
        map.put("type", VoIPCallEngine.getInstance().isS2PCall() ? "S2P" : "P2S");
        map.put("select_index", index+"");
        map.put("select_assess", text);
        map.put("bizCode", CallAccountManager.getInstance().getServiceCode());
        map.put("phoneNumber", CallAccountManager.getInstance().getServiceNumber());
        VoIPLogWriter.reportCallEvent(VoIPLogWriter.USER_ASSESS_RESULT_EVENT, map);
        VoIPLogWriter.reportCallEvent("o_voip_comment", map);
        Toast.makeText(VoIPDialingActivity.this, R.string.close_dialog_toast, Toast.LENGTH_SHORT).show();
        if (dialogFragment != null) {
            dialogFragment.dismissSelf();
        }
        VoIPDialingActivity voIPActivity = null;
        // The activity that is finished is whichever one is in front, and only if it is a
        // VoIPDialingActivity; if another activity is on top, nothing is finished here.
        if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof VoIPDialingActivity) {
            voIPActivity = (VoIPDialingActivity) CtripBaseApplication.getInstance().getCurrentActivity();
        }
        if (voIPActivity != null) {
            voIPActivity.finish();
        }
    }

    /**
     * Posted on the menu container by the headset button after a local hang-up, giving the ended
     * text time to show before the screen closes.
     */
    private Runnable finishRunnable =new Runnable() {
        @Override
        public void run() {
            LogUtil.d("CtripVoipActivity", "finsh at finishRunnable");
            finish();
        }
    };
}
