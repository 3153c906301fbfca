/*
 * Incoming-call screen that shows the caller's name and avatar over a blurred copy of the avatar,
 * with answer, reject and hide buttons. onCreate inflates the views, applies one of two themes,
 * registers callStatusListener with CallManager, plays the ringtone while the status is CALLING or
 * COMMING, and starts listening for headset plug broadcasts. onDestroy may stop the sound and
 * undoes both registrations. callController is read from VoipUiManager in initData and again on
 * each resume. Leaving the screen while the call still rings hands it to a floating view through
 * restoreIncomingCall, unless hang up was pressed.
 */
package ctrip.voip.uikit.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.floatview.FloatViewManager;
import ctrip.voip.uikit.image.ImageLoadListener;
import ctrip.voip.uikit.image.ImageLoader;
import ctrip.voip.uikit.callback.ActivityListener;
import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.thread.BlurUtil;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.ScreenUtil;
import ctrip.voip.uikit.thread.TextFormatUtil;
import ctrip.voip.uikit.thread.ThreadUtil;
import ctrip.voip.uikit.thread.ToastUtil;
import ctrip.voip.uikit.thread.VoipConfig;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.plugin.VoipDialingPageUIStyle;
import ctrip.voip.uikit.plugin.CallStatusListener;
import ctrip.voip.uikit.plugin.CallManager;
import ctrip.voip.uikit.plugin.CallSoundPlayer;
import ctrip.voip.uikit.plugin.PluginContext;

public class VoipReceiveActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Extra keys are shared by createIntent and initData, so a key changed in one place must
     * change in the other.
     */
    private static final String EXTRA_NAME = "extra_name";

    private static final String EXTRA_SIPID = "extra_sipid";

    private static final String EXTRA_AVATAR = "extra_avatar";

    private static final String EXTRA_UI_STYLE = "ui_style";

    private CircleImageView backgroundAvatar;
    private ImageView answerButton;
    private ImageView hangupButton;
    private ImageView hideDialingButton;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView answerText;
    private TextView hangupText;
    private TextView callStatusText;
    private View backgroundView;
    private ImageView safeguardImage;

    private AudioManager audioManager;
    private boolean headsetPlugged;
    /**
     * Re-read in onResume, so whichever listener is current at that point receives answer and
     * reject; while it is null the answer button does nothing.
     */
    private ActivityListener callController;

    private String sipId;
    private String avatarUrl;
    private String userName;
    private String uiStyle;
    /**
     * Set by the hang-up button so that onStop does not reopen the call as a floating view while
     * the delayed finish is pending.
     */
    private boolean hangupPressed = false;

    /**
     * Builds the launch intent. Any argument may be null; initData then reads null, and bindCaller
     * falls back to its defaults.
     */
    public static Intent createIntent(Context context, String targetSipId, String avatarUrl, String callerName, String uiStyle) {
        Intent intent = new Intent(context, VoipReceiveActivity.class);
        intent.putExtra(EXTRA_SIPID, targetSipId);
        intent.putExtra(EXTRA_AVATAR, avatarUrl);
        intent.putExtra(EXTRA_NAME, callerName);
        intent.putExtra(EXTRA_UI_STYLE, uiStyle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.f.uikit_activity_incoming);
        initViews();
        initData();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs whenever this screen is covered or left, so restoreIncomingCall decides here
        // whether the still-ringing call needs the floating view.
        restoreIncomingCall();
    }

    /**
     * Any floating call view is dismissed because this screen now shows the call. updateSafeguard
     * can run here because uiStyle is already set by initData, which runs before the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSafeguard();
        callController = VoipUiManager.getInstance().getActivityListener();
        FloatViewManager.getInstance().dismiss();
        if (callController != null) {
            callController.onActivityAttached(this);
        }
    }

    private void initViews() {
        backgroundAvatar = findViewById(R.e.bg_avatar);
        answerButton = findViewById(R.e.im_incoming_content_answer);
        hangupButton = findViewById(R.e.im_incoming_content_hangup);
        hideDialingButton = findViewById(R.e.iv_hide_dialing_page);
        avatarImage = findViewById(R.e.iv_avatar);
        nameText = findViewById(R.e.tv_name);
        answerText = findViewById(R.e.tv_answer);
        hangupText = findViewById(R.e.tv_hangup);
        callStatusText = findViewById(R.e.tv_call_status);
        backgroundView = findViewById(R.e.view_background);
        safeguardImage = findViewById(R.e.im_incoming_page_service_safeguard);
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        hideDialingButton.setOnClickListener(this);
        applyTheme();
    }

    /**
     * VoipConfig.isLogEnabled() picks between two drawable and color sets. The first set also
     * hides the blurred background avatar; the second shows it.
     */
    private void applyTheme() {
        if (VoipConfig.isLogEnabled()) {
            hideDialingButton.setImageResource(R.d.uikit_trip_voip_hide_dialing_page);
            backgroundView.setBackgroundColor(getResources().getColor(R.b.uikit_trip_main_background_color));
            safeguardImage.setImageResource(R.d.uikit_trip_service_safeguard);
            backgroundAvatar.setVisibility(View.GONE);
            hangupButton.setImageResource(R.d.uikit_trip_voip_hangup);
            hangupButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_hangup_background));
            answerButton.setImageResource(R.d.uikit_trip_voip_answer);
            answerButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_answer_background));
        } else {
            hideDialingButton.setImageResource(R.d.uikit_ctrip_voip_hide_dialing_page);
            backgroundView.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_main_background_color));
            safeguardImage.setImageResource(R.d.uikit_ctrip_service_safeguard);
            backgroundAvatar.setVisibility(View.VISIBLE);
            hangupButton.setImageResource(R.d.uikit_ctrip_voip_hangup);
            hangupButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_hangup_background));
            answerButton.setImageResource(R.d.uikit_ctrip_voip_answer);
            answerButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_answer_background));
        }
    }

    /**
     * The status observer is registered before the ringtone starts. headsetPlugged is read before
     * the receiver is registered, so the first plug event is compared against the current state.
     */
    private void initData() {
        callController = VoipUiManager.getInstance().getActivityListener();
        CallManager.getInstance().addObserver(callStatusListener);

        dismissDialingPageIfActive();

        Intent intent = this.getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra(EXTRA_SIPID);
            avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
            userName = intent.getStringExtra(EXTRA_NAME);
            uiStyle = intent.getStringExtra(EXTRA_UI_STYLE);
        }

        // Extras may be missing or the intent absent; the resulting nulls are handled by
        // bindCaller's fallbacks.
        bindCaller(sipId, avatarUrl, userName);
        bindLabels();

        //检查是否插入有线耳机
        headsetPlugged = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();

        registerHeadsetReceiver();
    }

    /**
     * Each label uses the localized string for its key, with the bundled string resource passed as
     * the fallback.
     */
    private void bindLabels() {
        answerText.setText(
                LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_answer, getString(R.h.uikit_answer))
        );
        hangupText.setText(
                LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_hang_up, getString(R.h.uikit_hangup))
        );
        callStatusText.setText(
                LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_incoming_notice, getString(R.h.uikit_incoming_notice))
        );
    }

    /**
     * 显示对方信息
     */
    private void bindCaller(String calleeNumber, String imageUrl, String name) {
        // Name precedence: a non-empty name wins. Otherwise an empty number shows the localized
        // customer-service title, and a non-empty number is shown through
        // TextFormatUtil.maskPhone.
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        } else if (TextUtils.isEmpty(calleeNumber)) {
            nameText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_title_customerService, getString(R.h.uikit_ctrip_customer_name)));
        } else {
            nameText.setText(TextFormatUtil.maskPhone(calleeNumber));
        }

        // Without a URL or without a configured ImageLoader, the bundled service drawable is used
        // for both the avatar and its background, blurred with radius 25.
        ImageLoader imageLoader = VoipConfig.getImageLoader();
        if (!TextUtils.isEmpty(imageUrl) && imageLoader != null) {
            if (imageUrl.startsWith("drawable://")) {
                try {
                    int drawableId = Integer.valueOf(imageUrl.substring(11));
                    avatarImage.setBackgroundResource(drawableId);
                    backgroundAvatar.setImageBitmap(BlurUtil.blur(VoipReceiveActivity.this, BitmapFactory.decodeResource(getResources(), drawableId), 25));
                } catch (Exception ignore) {
                }
            } else {
                imageLoader.load(imageUrl, new ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        avatarImage.setImageBitmap(bitmap);
                        // The blur gets its own mutable ARGB_8888 copy, so avatarImage keeps the
                        // original bitmap object.
                        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        backgroundAvatar.setImageBitmap(BlurUtil.blur(VoipReceiveActivity.this, copy, 25));
                    }

                    @Override
                    public void onLoadFailed(String url) {
                        // A failed load falls back to the same bundled service drawable used when
                        // there is no URL.
                        avatarImage.setImageResource(R.d.uikit_chat_service);
                        backgroundAvatar.setImageBitmap(BlurUtil.blur(VoipReceiveActivity.this, BitmapFactory.decodeResource(getResources(), R.d.uikit_chat_service), 25));
                    }
                });
            }
        } else {
            avatarImage.setImageResource(R.d.uikit_chat_service);
            backgroundAvatar.setImageBitmap(BlurUtil.blur(VoipReceiveActivity.this, BitmapFactory.decodeResource(getResources(), R.d.uikit_chat_service), 25));
        }
    }

    /**
     * The safeguard badge stays visible when uiStyle is null or empty, or equals either DTMF-menu
     * style value ignoring case. Any other style hides it.
     */
    private void updateSafeguard() {
        if (!TextUtils.isEmpty(uiStyle) && !(uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU.value)
                || uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value))) {
            safeguardImage.setVisibility(View.GONE);
        } else {
            safeguardImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the screen when the call reaches FINISHED, whatever the end reason; other statuses
     * and duration ticks are ignored.
     */
    private CallStatusListener callStatusListener = new CallStatusListener() {
        @Override
        public void onCallStatusChanged(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason callEndReason) {
            if (status == VoipCallStatus.CallStatus.FINISHED) {
                finish();
            }
        }

        @Override
        public void onCallDuration(int duration) {

        }
    };

    private void restoreIncomingCall() {
        // The floating view is shown only while hang up was not pressed, CallManager's floating
        // flag is on and the status is still COMMING. The show call is posted to the main thread
        // rather than run inside onStop.
        if (!hangupPressed && CallManager.getInstance().getFloating() && CallManager.getCallStatus() == VoipCallStatus.CallStatus.COMMING) {
            ThreadUtil.postOnMain(new Runnable() {
                @Override
                public void run() {
                    CallManager.showDialingFloatView(VoipReceiveActivity.this, sipId, userName, avatarUrl, uiStyle);
                }
            });
        }
    }

    /**
     * Starts the ringtone only when the status is CALLING or COMMING; for any other status no
     * sound starts here.
     */
    private void dismissDialingPageIfActive() {
        if (CallManager.getCallStatus() == VoipCallStatus.CallStatus.CALLING || CallManager.getCallStatus() == VoipCallStatus.CallStatus.COMMING) {
            CallSoundPlayer.getInstance().playRingtone();
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();

        // Answering needs a listener. It answers, moves the status to CONNECTING, opens
        // VoipDialingActivity with the same caller data and closes this screen.
        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context
        // rather than this activity.
        if (vid == R.e.im_incoming_content_answer) {
            if (callController != null) {
                callController.answer();
                CallManager.setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
                Intent intent = VoipDialingActivity.createIntent(this, sipId, avatarUrl, userName, uiStyle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PluginContext.appContext.startActivity(intent);
                finish();
            }
        } else if (vid == R.e.im_incoming_content_hangup) {
            // Rejecting closes the screen after 1000 ms even without a listener, and hangupPressed
            // keeps restoreIncomingCall from reopening the call in the meantime.
            hangupPressed = true;
            if (callController != null) {
                callController.reject();
            }
            ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else if (vid == R.e.iv_hide_dialing_page) {
            // Hiding only finishes; the following onStop may then move the ringing call to the
            // floating view.
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On devices whose model is not "mx5", the sound stops only if the screen is on. On "mx5"
        // it stops unless the status is CALLING. In the remaining cases the player keeps running
        // after this screen is gone.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!"mx5".equalsIgnoreCase(ScreenUtil.getDeviceModel()) && isScreenOn) {
            CallSoundPlayer.getInstance().stop();
        } else if ("mx5".equalsIgnoreCase(ScreenUtil.getDeviceModel())
                && CallManager.getCallStatus() != VoipCallStatus.CallStatus.CALLING) {
            CallSoundPlayer.getInstance().stop();
        }
        // Undoes both registrations made in initData; the receiver passed here is the one
        // registered by registerHeadsetReceiver.
        CallManager.getInstance().removeObserver(callStatusListener);
        unregisterReceiver(headsetReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            // Volume keys adjust the voice-call stream rather than the ringer and show the system
            // volume UI; the event is consumed so the default handling does not run.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                //拦截静音键，不做处理
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * ACTION_HEADSET_PLUG reports state 0 for unplugged and 1 for plugged. A toast appears only on
     * a change from plugged to unplugged, and broadcasts without the state extra are ignored.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (headsetPlugged) {
                        ToastUtil.showToastIn(VoipReceiveActivity.this, LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_label_earphoneUnplugin, getString(R.h.uikit_play_sound_by_phone_when_head_set_off)));
                    }
                    headsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                }
            }
        }
    };

    /**
     * Registered from initData and unregistered in onDestroy, so the receiver lives for the whole
     * activity.
     */
    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, filter);
    }

}
