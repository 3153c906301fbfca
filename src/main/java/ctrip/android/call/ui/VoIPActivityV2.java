/*
 * Runs the screen for an outgoing VoIP call placed through AgoraVoIPCallManager, using the biz
 * code, phone number and channel code from the launching intent. onCreate wires the dial pad,
 * speaker toggle and hang-up button, registers a speaker-change receiver, a phone-state listener
 * and memory callbacks, and then starts the call. The manager reports numeric statuses to
 * onCallingStatusChange, which updates the status text and ends the screen, either directly or
 * through a rating dialog. Leaving the screen while the status is not 4, 5 or 7 shows a shared
 * floating view in the window manager, and tapping it relaunches this activity with the same
 * extras. onDestroy undoes the registrations and resumes music only if pauseMusic paused it.
 */
package ctrip.android.call.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.activity.manager.CtripDialogManager;
import ctrip.android.activity.model.CtripDialogType;
import ctrip.android.call.R;
import ctrip.android.call.CallInterruptHandler;
import ctrip.android.call.manager.agora.AgoraVoIPCallManager;
import ctrip.android.call.manager.CallRegionHelper;
import ctrip.android.call.manager.CallEventTracker;
import ctrip.android.fragment.dialog.CtripBaseDialogFragmentV2;
import ctrip.android.fragment.dialog.CtripDialogHandleEvent;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.component.controler.CtripAppController;
import ctrip.base.logical.model.exchangeModel.CtripDialogExchangeModel;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

/**
 * Registers itself as its own status listener, its click listener and its memory callbacks, so
 * each of these interfaces is served by the same instance.
 */
public class VoIPActivityV2 extends CtripBaseActivityV2 implements ComponentCallbacks2, OnClickListener,
        AgoraVoIPCallManager.StatusChangeListener {
    /**
     * Status texts shown in callingText; onKeyDown compares the current text against TRYING_TEXT
     * to decide what the headset button does.
     */
    private static final String CALL_FAIL_TEXT = "呼叫失败";
    private static final String NETWORK_CHECK_FAIL = "网络检测失败";
    private static final String INTERRUPT_TEXT = "通话中断";
    private static final String NETWORK_CHECKING = "网络检测中";
    private static final String TRYING_TEXT = "正在呼叫...";
    private static final String FINISHED_TEXT = "通话结束";

    private TextView hungup;
    private TextView description;
    private ImageView closeKeyboard;
    private TextView callingText;
    private ImageView speakerSwitch;
    private BroadcastReceiver mReceiver;
    /**
     * Taken from the application context in onCreate and used to attach the floating view when the
     * screen is left.
     */
    private WindowManager windowManager;//窗口服务
    private LinearLayout linearLayoutgridview;
    private AudioManager audioManager;
    /**
     * Set only when pauseMusic actually paused playback, so playMusic resumes only music this
     * screen stopped.
     */
    private boolean bMusicPlay = false;
    /**
     * Zero-based index of the chosen rating, written by the star listener and read by
     * commitAssess; it stays 0 until a star is tapped.
     */
    private int mCurCheckIndex = 0;

    private String mBizCode, mPhoneNumber, mChannelCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_ctrip_voip_calling_layout);
        if (!CallRegionHelper.isDomestic()) {
            findViewById(R.id.call_oversea_tip).setVisibility(View.VISIBLE);
        }
        // Extras may be absent and then stay null; they are passed unchanged to the manager, the
        // floating-view relaunch and the rating event.
        mBizCode = getIntent().getStringExtra("biz_code");
        mPhoneNumber = getIntent().getStringExtra("phone_number");
        mChannelCode = getIntent().getStringExtra("channel_code");
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        linearLayoutgridview = (LinearLayout) findViewById(R.id.voip_keyboard);
        closeKeyboard = (ImageView) findViewById(R.id.close_keyboard);
        speakerSwitch = (ImageView) findViewById(R.id.speaker_switch);
        hungup = (TextView) findViewById(R.id.hungup_call);
        description = (TextView) findViewById(R.id.calling_description);
        callingText = (TextView) findViewById(R.id.calling_text);
        callingText.setText(NETWORK_CHECKING);
        closeKeyboard.setOnClickListener(this);
        speakerSwitch.setOnClickListener(this);
        hungup.setOnClickListener(this);
        findViewById(R.id.btn_click_1).setOnClickListener(this);
        findViewById(R.id.btn_click_2).setOnClickListener(this);
        findViewById(R.id.btn_click_3).setOnClickListener(this);
        findViewById(R.id.btn_click_4).setOnClickListener(this);
        findViewById(R.id.btn_click_5).setOnClickListener(this);
        findViewById(R.id.btn_click_6).setOnClickListener(this);
        findViewById(R.id.btn_click_7).setOnClickListener(this);
        findViewById(R.id.btn_click_8).setOnClickListener(this);
        findViewById(R.id.btn_click_9).setOnClickListener(this);
        findViewById(R.id.btn_click_x).setOnClickListener(this);
        findViewById(R.id.btn_click_0).setOnClickListener(this);
        findViewById(R.id.btn_click_J).setOnClickListener(this);

        // 小浮窗口显示
        CtripDailView textView = CtripDailView.getFloatView();
        // Re-styles the shared floating view each time and gives it a click handler that captures
        // this instance's extras, so the relaunch reuses this call's codes.
        textView.setBackgroundResource(R.drawable.call_bg_voip_green);
        textView.setPadding(0,
                DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 10),
                0,
                DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 10));
        textView.setImageResource(R.drawable.call_icon_title_btn_phone);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后移除浮动的view，再启动通话界面
                WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
                // Detaches the floating view before relaunching, so the view is not left attached
                // while the full screen is open again.
                windowManager.removeView(v);
                Intent intent = new Intent(getApplicationContext(), VoIPActivityV2.class);
                intent.putExtra("biz_code", mBizCode);
                intent.putExtra("phone_number", mPhoneNumber);
                intent.putExtra("channel_code", mChannelCode);
                startActivity(intent);
            }
        });
        // Removes a floating view left over from an earlier exit; when none is attached removeView
        // throws, and the exception is ignored.
        try {
            windowManager.removeView(textView);
        } catch (Exception e) {
        }

        // The speaker is turned off here unless the status is 2, so reopening the screen while the
        // status is 2 keeps the user's speaker choice.
        if (AgoraVoIPCallManager.getInstance().getCurStatus() != 2) {
            if (CtripAppController.isSpeakerOn()) {
                CtripAppController.toggleSpeaker();
            }
        }

        // Syncs the speaker icon with the current speaker state before any click or broadcast can
        // change it.
        updateVoiceIcon();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CTRIP_SPEAKER_CHANGE");
        mReceiver = new SpeakerChangeReceiver();
        registerReceiver(mReceiver, intentFilter);
        // The listener is needed so a regular phone call answered after ringing can stop the VoIP
        // call; see phoneStateListener.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Registered on the application so onTrimMemory is called when the UI is hidden; onDestroy
        // unregisters it.
        getApplication().registerComponentCallbacks(this);

        // The listener must be set before the call starts, or the first status changes would not
        // reach this screen.
        AgoraVoIPCallManager.getInstance().setAgoraVoIPStatusChangeListener(this);
        AgoraVoIPCallManager.getInstance().makeAgoraVoIPCall(this, mBizCode, mPhoneNumber, mChannelCode);
        // Pauses other audio only after the call has been requested; the state is recorded in
        // bMusicPlay.
        pauseMusic();
        // Page code and description fields inherited from the base activity.
        PageCode = "100172";
        PageDescription = "网络电话呼叫页面";
    }

    /**
     * When the whole UI goes to the background while the status is 2, the floating view is
     * attached and this screen finishes, so only the floating view is left on screen; with any
     * other status nothing happens.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            int voiceStatus = AgoraVoIPCallManager.getInstance().getCurStatus();
            if (voiceStatus == 2) {
                try {
                    windowManager.addView(CtripDailView.getFloatView(),
                            CtripDailView.getFloatView().getWindowManagerParams());
                } catch (Exception e) {
                }
                finishCurrentActivity();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Reverses the registrations made in onCreate and resumes music paused by pauseMusic; all
     * steps share one try block, so an exception skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        try {
            getApplication().unregisterComponentCallbacks(this);
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            unregisterReceiver(this.mReceiver);
            AgoraVoIPCallManager.getInstance().removeAgoraVoIPStatusChangeListener();
            playMusic();
            bMusicPlay = false;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Handles the dial pad, hang-up, close-keyboard and speaker buttons registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click_0:
            case R.id.btn_click_1:
            case R.id.btn_click_2:
            case R.id.btn_click_3:
            case R.id.btn_click_4:
            case R.id.btn_click_5:
            case R.id.btn_click_6:
            case R.id.btn_click_7:
            case R.id.btn_click_8:
            case R.id.btn_click_9:
            case R.id.btn_click_x:
            case R.id.btn_click_J:
                // Each dial-pad button's own label is sent as the DTMF tone, so the keys rely on
                // their layout text; an empty label sends nothing.
                String text = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // send dtmf message;
                    AgoraVoIPCallManager.getInstance().sendDTMFMessage(text);
                }
                break;
            // Hang-up only asks the manager to quit; the screen closes later, when the resulting
            // status arrives in onCallingStatusChange.
            case R.id.hungup_call:
                AgoraVoIPCallManager.getInstance().quitAgora();
                CallEventTracker.trackEvent("o_a_voip_click_hungup_call", new HashMap<String, Object>());
                break;
            case R.id.close_keyboard:
                CallEventTracker.trackEvent("o_a_voip_click_close_keyboard", new HashMap<String, Object>());
                // For status 4 or 5 the error text is shown and the screen finishes after a second
                // without a floating view; any other status leaves the call running behind the
                // floating view.
                int voiceStatus = AgoraVoIPCallManager.getInstance().getCurStatus();
                if (4 == voiceStatus) {
                    onCheckCallError();
                } else if (5 == voiceStatus) {
                    onDialCallError();
                } else {
                    try {
                        windowManager.addView(CtripDailView.getFloatView(),
                                CtripDailView.getFloatView().getWindowManagerParams());
                    } catch (Exception e) {
                    }
                    finishCurrentActivity();
                }
                break;
            case R.id.speaker_switch:
                CallEventTracker.trackEvent("o_a_voip_click_speaker_switch", new HashMap<String, Object>());
                CtripAppController.toggleSpeaker();
                this.updateVoiceIcon();
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last accepted showAssessDialog call, used for a 200 ms guard against repeated
     * calls.
     */
    long mLastClickTime = 0;

    /**
     * Returns true for every key it handles and for every key while the status is 4, 5 or 7, where
     * only Back acts and finishes without a floating view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        int voiceStatus = AgoraVoIPCallManager.getInstance().getCurStatus();
        if (4 == voiceStatus
                || 5 == voiceStatus
                || 7 == voiceStatus) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finishCurrentActivity();
            }
            return result;
        }
        // Back keeps the call running: it attaches the floating view and finishes, as
        // close_keyboard does.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CallEventTracker.trackEvent("o_a_voip_key_back_press", new HashMap<String, Object>());
            try {
                windowManager.addView(CtripDailView.getFloatView(),
                        CtripDailView.getFloatView().getWindowManagerParams());
            } catch (Exception e) {
            }
            finishCurrentActivity();
        } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            // While the text is TRYING_TEXT the headset button cancels the call and closes the
            // screen after one second; at other times it only turns the speaker off if it is on.
            if (callingText.getText().toString().equals(TRYING_TEXT)) {
                AgoraVoIPCallManager.getInstance().quitAgora();
                callingText.setText(FINISHED_TEXT);
                linearLayoutgridview.postDelayed(finishRunnable, 1000);
            } else if (CtripAppController.isSpeakerOn()) {
                CtripAppController.toggleSpeaker();
            }
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // Volume keys act on the voice-call stream rather than the default stream and show the
            // system volume panel.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else {
            // Keys not handled here fall through to the base activity.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Refreshes the speaker icon when a CTRIP_SPEAKER_CHANGE broadcast arrives, so speaker changes
     * made elsewhere show up on this screen.
     */
    class SpeakerChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新扬声器
            if (intent != null
                    && intent.getAction().equals("CTRIP_SPEAKER_CHANGE")) {
                updateVoiceIcon();
            }
        }

    }

    /**
     * Maps manager statuses to screen updates; statuses other than 1 to 7 are ignored. Statuses 3,
     * 4, 5 and 7 all end the screen, while 1, 2 and 6 only change the text.
     */
    @Override
    public void onCallingStatusChange(int status) {
        switch (status) {
            case 1:
                callingText.setText(NETWORK_CHECKING);
                break;
            case 2:
                callingText.setText(TRYING_TEXT);
                break;
            // Status 6 refreshes the duration text, but updateTimeText draws it only while the
            // manager's current status is 2.
            case 6:
                this.updateTimeText();
                break;
            case 5:
                onDialCallError();
                break;
            case 4:
                onCheckCallError();
                break;
            case 7:
                onNetworkError();
                break;
            case 3:
                onFinishCalling();
                break;
        }
    }

    /**
     * Each terminal handler posts finishRunnable with a 1000 ms delay on a view, so its final text
     * stays readable for one second before the activity finishes.
     */
    private void onNetworkError() {
        callingText.setText(INTERRUPT_TEXT);
        linearLayoutgridview.postDelayed(finishRunnable, 1000);
    }

    /**
     * Shows the elapsed time formatted by StringUtil.getTalkTime; for example a duration of 65
     * seconds passes 65 to it, and the text is skipped when the status is not 2.
     */
    private void updateTimeText() {
        int voiceStatus = AgoraVoIPCallManager.getInstance().getCurStatus();
        if (voiceStatus == 2) {
            int timeSec = AgoraVoIPCallManager.getInstance().getCallDuration();
            String text = String.format("通话中　%s", StringUtil.getTalkTime(timeSec));
            callingText.setText(text);
        }
    }

    private void onCheckCallError() {
        callingText.setText(NETWORK_CHECK_FAIL);
        linearLayoutgridview.postDelayed(finishRunnable, 1000);
    }

    private void onDialCallError() {
        callingText.setText(CALL_FAIL_TEXT);
        linearLayoutgridview.postDelayed(finishRunnable, 1000);
    }

    /**
     * Called for status 3; it turns the speaker off, then asks for a rating only if the call
     * lasted longer than zero seconds, otherwise it closes after one second.
     */
    private void onFinishCalling() {
        callingText.setText(FINISHED_TEXT);
        // 结束通话关闭扬声器
        if (CtripAppController.isSpeakerOn()) {
            CtripAppController.toggleSpeaker();
        }
        if (AgoraVoIPCallManager.getInstance().getCallDuration() > 0) {
            showAssessDialog();
        } else {
            linearLayoutgridview.postDelayed(finishRunnable, 1000);
        }
    }

    /**
     * Chooses the selected icon when the speaker is on; called after every toggle and on each
     * speaker-change broadcast.
     */
    private void updateVoiceIcon() {
        if (CtripAppController.isSpeakerOn()) {
            speakerSwitch.setImageResource(R.drawable.call_icon_viop_voice_selected);
        } else {
            speakerSwitch.setImageResource(R.drawable.call_icon_viop_voice);
        }
    }

    /**
     * Shared by every delayed close, including the headset cancel in onKeyDown.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishCurrentActivity();
        }
    };

    /**
     * Called on the foreground instance of this activity by stopVoipCall to show that the call was
     * cut by a regular phone call.
     */
    public void interuptVoip() {
        callingText.setText("通话已中断");
        description.setText("由于您接听私人来电，云途免费网络电话已中断");
    }

    // 停止免费电话
    private void stopVoipCall() {
        // Quits the call first, then informs whichever activity is in front: an unfinished
        // VoIPActivityV2 updates its own text, and any other unfinished activity gets a tip from
        // CallInterruptHandler.
        AgoraVoIPCallManager.getInstance().quitAgora();
        if (CtripBaseApplication.getInstance().getCurrentActivity() != null) {
            if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof VoIPActivityV2) {
                VoIPActivityV2 activity = (VoIPActivityV2) CtripBaseApplication.getInstance()
                        .getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.interuptVoip();
                }
            } else if (CtripBaseApplication.getInstance().getCurrentActivity() != null) {
                CtripBaseActivityV2 activity = CtripBaseApplication.getInstance()
                        .getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    CallInterruptHandler.showInterruptTip(activity);
                }
            }
        }
    }

    /**
     * Stops the VoIP call only when the phone goes off-hook right after ringing, so an incoming
     * call that is answered ends it, while an outgoing regular call does not.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Reads the current state from the service rather than the state argument.
            TelephonyManager phoneService = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneService != null)
                switch (phoneService.getCallState()) {
                    // Idle clears the ringing flag, so a call that rang but was not answered has
                    // no later effect.
                    case TelephonyManager.CALL_STATE_IDLE:
                        comingCall = false;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (comingCall) {
                            comingCall = false;
                            stopVoipCall();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        comingCall = true;
                        break;
                    default:
                        break;
                }
        }
    };

    /**
     * True between a RINGING state and the next IDLE or OFF-HOOK state.
     */
    private boolean comingCall = false;

    /**
     * Sends the standard music-service pause command broadcast only when music is active, and
     * records that in bMusicPlay.
     */
    private void pauseMusic() {
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean isMusicActive = mAudioManager.isMusicActive();
        if (isMusicActive) {
            bMusicPlay = true;
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            sendBroadcast(intent);
        }
    }

    /**
     * Sends the matching play command only when pauseMusic had paused playback.
     */
    private void playMusic() {
        if (bMusicPlay) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "play");
            sendBroadcast(intent);
        }
    }

    /**
     * Holds the rating dialog so it is not shown twice and so commitAssess can dismiss it.
     */
    private CtripBaseDialogFragmentV2 mDialogFragment;

    /**
     * Shows the rating dialog once per finished call; a second call within 200 ms, or while the
     * dialog is visible, returns early.
     */
    private void showAssessDialog() {
        // For example, with mLastClickTime at 1000 a call at 1150 is dropped because 1200 > 1150,
        // while a call at 1250 goes on and stores 1250.
        long clickTime = System.currentTimeMillis();
        if (mLastClickTime + 200 > clickTime) {
            return;
        } else {
            mLastClickTime = clickTime;
        }
        if (mDialogFragment != null && mDialogFragment.isVisible()) {
            return;
        }
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(
                CtripDialogType.CUSTOMER, "voip common dialog");
        // The dialog cannot be cancelled or closed with Back, so it closes through its own
        // buttons.
        builder.setBussinessCancleable(false).setBackable(false).setSpaceable(true);
        // The fragment carries the rating view and is added under the tag "work" before being
        // passed to the dialog manager; commitAllowingStateLoss lets this run even after the
        // activity's state has been saved.
        VoipFragment voipFragment = new VoipFragment();
        final View contentView = getDialogView();
        voipFragment.setCustomView(contentView);
        getSupportFragmentManager().beginTransaction().add(voipFragment, "work").commitAllowingStateLoss();
        mDialogFragment = CtripDialogManager.showDialogFragment(getSupportFragmentManager(),
                builder.creat(), voipFragment, this);
        // Closing the dialog finishes the screen, so the activity ends only after the rating is
        // dismissed.
        mDialogFragment.dismissCallBack = new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                finishCurrentActivity();
            }
        };
    }

    /**
     * Builds the rating view: star check boxes whose tags give positions 1 to 5, a text that shows
     * the matching entry of assessTextList, and two buttons that submit.
     */
    private View getDialogView() {
        final View contentView = View
                .inflate(this, R.layout.call_voip_assess_dialog_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
        final TextView assessString = (TextView) contentView.findViewById(R.id.assessText);
        final ViewGroup assessRating = (ViewGroup) contentView.findViewById(R.id.assessRatingArr);
        final String[] strings = getResources().getStringArray(R.array.assessTextList);
        // The number of stars comes from the layout's child count, while the tag check below
        // accepts only positions 1 to 5.
        final int count = assessRating.getChildCount();

        // Tapping a star checks it and every star before it and unchecks the rest; for example tag
        // 3 checks stars 0 to 2, shows strings[2] and stores index 2. Tags outside 1 to 5 change
        // nothing except the text color.
        OnClickListener listerner = new OnClickListener() {
            @Override
            public void onClick(View view) {
                assessString.setTextColor(getResources()
                        .getColor(R.color.call_bottom_tips));
                int position = Integer.parseInt(String.valueOf(view.getTag()));
                if (position < 1 || position > 5) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    CheckBox checkbox = (CheckBox) assessRating.getChildAt(i);
                    if (i < position) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
                assessString.setText(strings[position - 1]);
                mCurCheckIndex = position - 1;
            }
        };
        // Starts with every star unchecked, so a submit without a tap fails the check in
        // submitListener.
        for (int i = 0; i < count; i++) {
            ((CheckBox) assessRating.getChildAt(i)).setChecked(false);
            assessRating.getChildAt(i).setOnClickListener(listerner);
        }

        // Both buttons require at least one checked star; otherwise the hint turns red and shows
        // must_assess_voip, and the dialog stays open.
        OnClickListener submitListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkedCount = 0;
                for (int i = 0; i < count; i++) {
                    CheckBox checkbox = (CheckBox) assessRating.getChildAt(i);
                    if (checkbox.isChecked()) {
                        checkedCount++;
                    }
                }
                if (checkedCount <= 0) {
                    assessString.setTextColor(Color.RED);
                    assessString.setText(getString(R.string.must_assess_voip));
                    return;
                }
                // The two buttons differ only in the toast: the finish button passes true, the top
                // close button false.
                commitAssess(view.getId() == R.id.finishAssessBtn, strings[mCurCheckIndex]);
            }
        };
        contentView.findViewById(R.id.finishAssessBtn).setOnClickListener(submitListener);
        contentView.findViewById(R.id.topCloseBtn).setOnClickListener(submitListener);
        return contentView;
    }

    /**
     * Sends the chosen index and text with the call's codes as one tracking event, then dismisses
     * the dialog.
     */
    private void commitAssess(boolean showToast, String result) {
        HashMap<String, Object> map = new HashMap<>();
        int getIndex = mCurCheckIndex;
        map.put("select_index", getIndex);
        map.put("select_assess", result);
        map.put("bizCode", mBizCode);
        map.put("channelCode", mChannelCode);
        map.put("phoneNumber", mPhoneNumber);
        CallEventTracker.trackEvent("o_a_voip_user_assess_result", map);
        // Only the finish button shows the close_dialog_toast message.
        if (showToast) {
            Toast.makeText(this, R.string.close_dialog_toast, Toast.LENGTH_SHORT).show();
        }

        if (mDialogFragment != null) {
            mDialogFragment.dismissSelf();
        }
    }
}
