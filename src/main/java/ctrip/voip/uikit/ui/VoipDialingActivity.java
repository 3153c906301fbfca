/*
 * Runs the screen for a VoIP call in progress: it shows the contact's name, an avatar over a
 * blurred copy of it, a status or duration line, and mute, keypad, speaker and hang-up controls.
 * onCreate calls initViews and then initData. initData registers callStatusListener with
 * CallManager and a headset-plug receiver, and onDestroy removes both. Each status change goes
 * through onCallStatusChanged, which sets the text, starts or stops CallTimer, rearranges the
 * controls, and then either finishes the page or shows a feedback fragment. While an active call
 * is off screen it is kept reachable through a float view and a notification service. The
 * hangupRequested flag turns both of these off once the user ends the call.
 */
package ctrip.voip.uikit.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.callback.CallControl;
import ctrip.voip.uikit.floatview.FloatViewManager;
import ctrip.voip.uikit.image.ImageLoadListener;
import ctrip.voip.uikit.image.ImageLoader;
import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.plugin.CallManager;
import ctrip.voip.uikit.plugin.CallSoundPlayer;
import ctrip.voip.uikit.plugin.CallStatusListener;
import ctrip.voip.uikit.plugin.CallTimer;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.plugin.VoipDialingPageUIStyle;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.thread.BlurUtil;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.ScreenUtil;
import ctrip.voip.uikit.thread.TextFormatUtil;
import ctrip.voip.uikit.thread.ThreadUtil;
import ctrip.voip.uikit.thread.ToastUtil;
import ctrip.voip.uikit.thread.VoipConfig;

/**
 * One onClick handles all five buttons wired in initViews by checking the clicked view's id. Both
 * key handling and the headset receiver feed into the same audio-route and finish logic.
 */
public class VoipDialingActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView muteButton;
    private ImageView dialingMenuButton;
    private ImageView speakerButton;
    private ImageView hangupButton;
    private CircleImageView avatarBackground;
    private TextView statusText;
    private TextView nameText;
    private CircleImageView avatarImage;
    private String sipId;
    private String avatarUrl;
    private String contactName;
    private String uiStyle;
    private ImageView hideButton;
    private AudioManager audioManager;
    /**
     * Set only by hangUp and never reset here. Once it is true, relaunchCallIfActive does nothing,
     * onStop starts no notification, and the FINISHED branch leaves finishing to the delay that
     * hangUp posted.
     */
    private boolean hangupRequested = false;
    /**
     * These status strings are static, so every instance shares them and each onCreate overwrites
     * them in initData. The headset-hook handler tells the calling state apart by comparing
     * statusText to callingText as strings.
     */
    private static String callingText;
    private static String connectingText;
    private static String finishedText;
    private static String interruptedText;
    private static String timeoutText;
    private static String busyText;
    /**
     * Read from VoipUiManager in initData and again on every onResume. It can be null, so every
     * use is guarded, and a null controller leaves the mute and speaker icons untouched.
     */
    private CallControl callController;
    /**
     * Assigned only by showDialingMenu, so refreshCallTime forwards ticks only after the keypad
     * has been opened once. onKeyDown does its own lookup by tag instead of reading this field.
     */
    private VoipDialingFragment dialingFragment;
    private VoipFeedbackFragment feedbackFragment;
    /**
     * True only when the ui_style extra equals UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK, ignoring
     * case. A feedback fragment replaces finishing only when this is true and CallTimer seconds
     * are at least VoipConfig.getRetryLimit().
     */
    private boolean feedbackEnabled = false;

    /**
     * Ignores the end reason passed in, because the FINISHED branch reads it again from
     * CallManager.getCallEndReason(). The duration value is also ignored, since refreshCallTime
     * reads CallTimer itself.
     */
    private CallStatusListener callStatusListener = new CallStatusListener() {
        @Override
        public void onCallStatusChanged(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason reason) {
            VoipDialingActivity.this.onCallStatusChanged(status);
        }

        @Override
        public void onCallDuration(int i) {
            refreshCallTime();
        }
    };

    private LinearLayout muteLayout, speakerLayout, menuLayout;
    private VoipWaveView waveView;
    private ImageView safeguardIcon;
    private View backgroundView;

    /**
     * Stores four strings under the keys that initData reads back. startNotificationService copies
     * these same extras into the service intent. Null or empty values are allowed, because
     * bindContact falls back to defaults.
     */
    public static Intent createIntent(Context context, String sipId, String avatarUrl,
                                      String userName, String uiStyle) {
        Intent intent = new Intent(context, VoipDialingActivity.class);
        intent.putExtra("extra_sipid", sipId);
        intent.putExtra("extra_avatar", avatarUrl);
        intent.putExtra("extra_name", userName);
        intent.putExtra("ui_style", uiStyle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up views. initViews has to run before
        // initData, because initData's mute, audio-route and contact updates write into those
        // views.
        setContentView(R.f.uikit_activity_dialing);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on resume, so a controller that was null when initData ran is picked up
        // once it exists.
        callController = VoipUiManager.getInstance().getCallControl();
        // When the page comes back into view, the control layout and safeguard icon are recomputed
        // from the current status and uiStyle.
        updateLayoutForCallStyle();
        updateSafeguardVisibility();
        // The full page is now showing, so the float view opened on leaving it is removed.
        FloatViewManager.getInstance().dismiss();
        // If RECORD_AUDIO is not granted, the page closes on every resume. The call itself is not
        // ended here.
        checkRecordPermission();
        // Stops the notification that onStop started while the page was hidden.
        stopNotificationService();
        // The screen stays on only while the page is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page during an active call brings up the float view, unless the user has
        // already hung up.
        relaunchCallIfActive();
        // A notification is started only for calls the user did not end. It carries the launch
        // extras, so the page can be reopened with the same contact.
        if (!hangupRequested) {
            startNotificationService();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.e.im_mute) {
            toggleMute();
        } else if (id == R.e.im_dialing_menu) {
            showDialingMenu();
        } else if (id == R.e.im_speaker_switch) {
            toggleSpeaker();
        } else if (id == R.e.im_hangup) {
            hangUp();
        } else if (id == R.e.iv_hide_dialing_page) {
            // Hiding the page does not end the call. It finishes the activity and, for an active
            // call, posts the float view in its place.
            finish();
            relaunchCallIfActive();
        }
    }

    /**
     * Changes the text only in TALKING, replacing the status label with CallTimer's seconds
     * formatted by TextFormatUtil. It is called on every duration tick and again on entering
     * TALKING, and it passes the tick on to the keypad fragment when one exists.
     */
    private void refreshCallTime() {
        if (CallManager.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            statusText.setText(TextFormatUtil.formatDuration(CallTimer.getInstance().getSeconds()));
            if (dialingFragment != null) {
                dialingFragment.updateCallTime();
            }
        }
    }

    /**
     * Covers two cases. In the first, the status is TALKING, CALLING or CONNECTING with no float
     * view yet; in the second, a float view exists and the status is TALKING. For example, CALLING
     * with no float view posts one, while CALLING with a float view posts nothing. The view is
     * posted to the main thread, so it appears after the current lifecycle or click callback has
     * returned.
     */
    private void relaunchCallIfActive() {
        if (!hangupRequested) {
            if ((CallManager.getCallStatus() == VoipCallStatus.CallStatus.TALKING
                    || CallManager.getCallStatus() == VoipCallStatus.CallStatus.CALLING
                    || CallManager.getCallStatus() == VoipCallStatus.CallStatus.CONNECTING)
                    && !CallManager.getInstance().getFloating()) {
                ThreadUtil.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CallManager.showDialingFloatView(VoipDialingActivity.this,
                                sipId, contactName, avatarUrl, uiStyle);
                    }
                });
            }
            if (CallManager.getInstance().getFloating() && CallManager.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
                ThreadUtil.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CallManager.showDialingFloatView(VoipDialingActivity.this, sipId, contactName, avatarUrl, uiStyle);
                    }
                });
            }
        }
    }

    private void startNotificationService() {
        Intent serviceIntent = new Intent(this, VoIPNotificationService.class);
        // the notification reopens the page with the page's own extras
        serviceIntent.putExtras(getIntent());
        startService(serviceIntent);
    }

    /**
     * Called from onResume, from onDestroy, and when a call reaches FINISHED, so no notification
     * outlives the call.
     */
    private void stopNotificationService() {
        Intent serviceIntent = new Intent(this, VoIPNotificationService.class);
        stopService(serviceIntent);
    }

    /**
     * After the toggle, the UI is redrawn from isSpeakerOn() instead of being flipped locally, so
     * the icon follows the controller's real state. A wired headset still forces the disabled
     * look.
     */
    private void toggleSpeaker() {
        if (callController != null) {
            callController.toggleSpeaker();
            updateAudioRouteUi();
        }
    }

    /**
     * Reads the "state" extra of ACTION_HEADSET_PLUG, where 0 means unplugged and 1 means plugged.
     * That broadcast is sticky, so registering in initData can deliver the current state right
     * away.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // A disabled speaker button marks that a headset was plugged in. The speaker
                    // reset and toast therefore happen only on a real unplug, not when an
                    // unplugged state arrives while the button is already enabled.
                    if (!speakerButton.isEnabled()) {
                        if (callController != null && callController.isSpeakerOn()) {
                            callController.toggleSpeaker();
                        }
                        ToastUtil.showToastIn(context, "拔出耳机后，声音将通过听筒播放");
                    }
                    speakerButton.setEnabled(true);
                    updateAudioRouteUi();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    speakerButton.setEnabled(false);
                    // With a headset in, the speaker button is disabled and drawn as off, whatever
                    // the controller reports.
                    setSpeakerOffUi();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. An open keypad fragment handles it itself; without one, the
        // page hides and the float view takes over for an active call.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            VoipDialingFragment dialingFragment = (VoipDialingFragment) getSupportFragmentManager().findFragmentByTag(VoipDialingFragment.class.getName());
            if (dialingFragment != null) {
                dialingFragment.onBackPress();
            } else {
                finish();
                relaunchCallIfActive();
            }
            return true;
        }
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            // The headset button while the calling text is shown ends the call, marks it finished and
            // closes the page after 2000 ms. Any other state routes audio to the earpiece instead.
            if (statusText.getText().toString().equals(callingText)) {
                if (callController != null) {
                    callController.hangUp();
                }
                statusText.setText(finishedText);
                statusText.postDelayed(finishRunnable, 2000L);
            } else {
                CallSoundPlayer.getInstance().switchToEarpiece();
            }
            return true;
        }
        // The volume keys adjust the voice-call stream instead of the default stream, show the
        // system volume UI and play feedback, and the event is consumed.
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and receiver registered in initData, so a destroyed page gets no
        // more status or headset callbacks.
        CallManager.getInstance().removeObserver(callStatusListener);
        unregisterReceiver(headsetReceiver);
        stopNotificationService();
    }

    private void initViews() {
        muteButton = findViewById(R.e.im_mute);
        dialingMenuButton = findViewById(R.e.im_dialing_menu);
        speakerButton = findViewById(R.e.im_speaker_switch);
        hangupButton = findViewById(R.e.im_hangup);
        avatarBackground = findViewById(R.e.bg_avatar);
        hideButton = findViewById(R.e.iv_hide_dialing_page);
        statusText = findViewById(R.e.tv_call_status);
        nameText = findViewById(R.e.tv_name);
        avatarImage = findViewById(R.e.iv_avatar);
        muteLayout = findViewById(R.e.ll_mute);
        speakerLayout = findViewById(R.e.ll_speaker_switch);
        menuLayout = findViewById(R.e.ll_dialing_menu);
        waveView = findViewById(R.e.im_wave);
        safeguardIcon = findViewById(R.e.im_service_safeguard);
        backgroundView = findViewById(R.e.view_background);
        TextView muteLabel = findViewById(R.e.tv_mute);
        TextView dialingMenuLabel = findViewById(R.e.tv_dialing_menu);
        TextView speakerLabel = findViewById(R.e.tv_speaker_switch);
        TextView hangupLabel = findViewById(R.e.tv_hangup);
        // Each label text comes from LocalizedStrings.getLocalizedString, which is given a key and
        // the matching string resource.
        muteLabel.setText(LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_button_mute,
                getString(R.h.uikit_mute)
        ));
        dialingMenuLabel.setText(LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_button_keypad,
                getString(R.h.uikit_dialing_menu)
        ));
        speakerLabel.setText(LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_button_speaker,
                getString(R.h.uikit_speaker_switch)
        ));
        hangupLabel.setText(LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_hang_up,
                getString(R.h.uikit_hangup)
        ));
        muteButton.setOnClickListener(this);
        dialingMenuButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        // Runs last, after every view it restyles has been found.
        applyThemeStyle();
    }

    /**
     * Posted on statusText with a 2000 ms delay by the headset-hook handler after it hangs up
     * during the calling state.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Picks one of two drawable and colour sets using VoipConfig.isLogEnabled(). The first set
     * hides avatarBackground, so no blurred backdrop shows; the second set shows it. The mute and
     * speaker icon methods branch on the same flag.
     */
    private void applyThemeStyle() {
        if (VoipConfig.isLogEnabled()) {
            hideButton.setImageResource(R.d.uikit_trip_voip_hide_dialing_page);
            safeguardIcon.setImageResource(R.d.uikit_trip_service_safeguard);
            hangupButton.setImageResource(R.d.uikit_trip_voip_hangup);
            hangupButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_hangup_background));
            backgroundView.setBackgroundColor(getResources().getColor(R.b.uikit_trip_main_background_color));
            avatarBackground.setVisibility(View.GONE);
            dialingMenuButton.setImageResource(R.d.uikit_trip_voip_dialing_menu);
            dialingMenuButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_dialing_menu_button_background));
        } else {
            hideButton.setImageResource(R.d.uikit_ctrip_voip_hide_dialing_page);
            safeguardIcon.setImageResource(R.d.uikit_ctrip_service_safeguard);
            hangupButton.setImageResource(R.d.uikit_ctrip_voip_hangup);
            hangupButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_hangup_background));
            backgroundView.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_main_background_color));
            avatarBackground.setVisibility(View.VISIBLE);
            dialingMenuButton.setImageResource(R.d.uikit_ctrip_voip_dialing_menu);
            dialingMenuButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_dialing_menu_button_background));
        }
    }

    /**
     * The status strings are filled first because onCallStatusChanged at the end of this method
     * displays them. The controller is fetched before the mute and audio-route UI reads it.
     */
    private void initData() {
        callingText = LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_label_calling,
                getString(R.h.uikit_try_calling)
        );
        connectingText = LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_label_connecting,
                getString(R.h.uikit_try_connecting)
        );
        finishedText = LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_state_call_finished,
                getString(R.h.uikit_call_finished)
        );
        interruptedText = LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_state_call_interrupted,
                getString(R.h.uikit_call_interrupted)
        );
        timeoutText = LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_call_timeout,
                getString(R.h.uikit_call_timeout)
        );
        busyText = LocalizedStrings.getLocalizedString(
                R.h.uikit_key_voip_call_busy,
                getString(R.h.uikit_call_refused)
        );
        // Needed by updateAudioRouteUi two lines below to detect a wired headset, and by the
        // volume-key handling.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        callController = VoipUiManager.getInstance().getCallControl();
        updateMuteUi();
        updateAudioRouteUi();
        // Matched by unregisterReceiver in onDestroy.
        registerHeadsetReceiver();
        CallManager.getInstance().addObserver(callStatusListener);
        Intent intent = getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra("extra_sipid");
            avatarUrl = intent.getStringExtra("extra_avatar");
            contactName = intent.getStringExtra("extra_name");
            uiStyle = intent.getStringExtra("ui_style");
            // Only the feedback style value enables the feedback fragment. An empty or null style
            // leaves it off.
            if (!TextUtils.isEmpty(uiStyle) && uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                feedbackEnabled = true;
            }
        }
        bindContact(sipId, avatarUrl, contactName);
        // Applies the current status once, so the page is correct even if no change follows. A
        // call that is already FINISHED can close the page straight away.
        onCallStatusChanged(CallManager.getCallStatus());
    }

    /**
     * Name fallback: with no contactName and no sipId, the localized customer-service title is
     * shown; with a sipId, TextFormatUtil.maskPhone(sipId) is shown. The avatar comes from a
     * drawable resource id, from the image loader, or from the default service image, and each
     * path also sets a blurred copy on avatarBackground.
     */
    private void bindContact(String sipId, String avatarUrl, String contactName) {
        if (TextUtils.isEmpty(contactName)) {
            if (TextUtils.isEmpty(sipId)) {
                String serviceName = LocalizedStrings.getLocalizedString(
                        R.h.uikit_key_voip_title_customerService,
                        getString(R.h.uikit_ctrip_customer_name)
                );
                contactName = serviceName;
            } else {
                contactName = TextFormatUtil.maskPhone(sipId);
            }
        }
        nameText.setText(contactName);
        ImageLoader imageLoader = VoipConfig.getImageLoader();
        if (!TextUtils.isEmpty(avatarUrl) && imageLoader != null) {
            if (avatarUrl.startsWith("drawable://")) {
                try {
                    String drawableId = avatarUrl.substring(11);
                    int drawableResId = Integer.valueOf(drawableId);
                    // In this path the resource is set as the view's background, not as its image
                    // bitmap.
                    avatarImage.setBackgroundResource(drawableResId);
                    Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
                    Bitmap blurredBitmap = BlurUtil.blur(this, originalBitmap, 25);
                    avatarBackground.setImageBitmap(blurredBitmap);
                } catch (Exception e) {
                    // an invalid resource id leaves the avatar unchanged
                }
            } else {
                imageLoader.load(avatarUrl, new ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        avatarImage.setImageBitmap(bitmap);
                        // The blur is applied to a mutable ARGB_8888 copy, so avatarImage keeps
                        // the loaded bitmap unchanged.
                        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap blurredBitmap = BlurUtil.blur(VoipDialingActivity.this, mutableBitmap, 25);
                        avatarBackground.setImageBitmap(blurredBitmap);
                    }

                    @Override
                    public void onLoadFailed(String s) {
                        avatarImage.setImageResource(R.d.uikit_chat_service);
                        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.d.uikit_chat_service);
                        Bitmap blurredBitmap = BlurUtil.blur(VoipDialingActivity.this, originalBitmap, 25);
                        avatarBackground.setImageBitmap(blurredBitmap);
                    }
                });
            }
        } else {
            // Used when there is no avatarUrl or no image loader is configured in VoipConfig.
            avatarImage.setImageResource(R.d.uikit_chat_service);
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.d.uikit_chat_service);
            Bitmap blurredBitmap = BlurUtil.blur(this, originalBitmap, 25);
            avatarBackground.setImageBitmap(blurredBitmap);
        }
    }

    /**
     * Looks up the keypad fragment by its class-name tag. A visible instance is removed and then
     * added again on top, and only when none is found is a new one created.
     * commitAllowingStateLoss lets this run even after the activity state has been saved.
     */
    private void showDialingMenu() {
        dialingFragment = (VoipDialingFragment) getSupportFragmentManager()
                .findFragmentByTag(VoipDialingFragment.class.getName());
        if (dialingFragment != null && dialingFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(dialingFragment).commitAllowingStateLoss();
        }
        if (dialingFragment == null) {
            dialingFragment = new VoipDialingFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.e.content_view, dialingFragment, VoipDialingFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Follows the same find, remove and re-add pattern as showDialingMenu, with the feedback
     * fragment placed in the same container.
     */
    private void showFeedbackFragment() {
        feedbackFragment = (VoipFeedbackFragment) getSupportFragmentManager()
                .findFragmentByTag(VoipFeedbackFragment.class.getName());
        if (feedbackFragment != null && feedbackFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(feedbackFragment).commitAllowingStateLoss();
        }
        if (feedbackFragment == null) {
            feedbackFragment = new VoipFeedbackFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.e.content_view, feedbackFragment, VoipFeedbackFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * The icon is redrawn only when toggleMute() returns true, so a refused toggle leaves the UI
     * as it is.
     */
    private void toggleMute() {
        if (callController != null && callController.toggleMute()) {
            updateMuteUi();
        }
    }

    /**
     * The flag is set first so that onStop and the FINISHED callback do not treat this as a remote
     * hang-up. For example, with a retry limit of 10, a feedback-style call that has counted 12
     * seconds shows the feedback fragment and stays open. Otherwise the page finishes after 1000
     * ms.
     */
    private void hangUp() {
        hangupRequested = true;
        if (callController != null) {
            callController.hangUp();
        }
        statusText.setText(finishedText);
        if (CallTimer.getInstance().getSeconds() >= VoipConfig.getRetryLimit() && feedbackEnabled) {
            showFeedbackFragment();
        } else {
            ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000L);
        }
    }

    /**
     * The controller's speaker state picks the on or off icon, then a wired headset overrides it
     * with a disabled button and the disabled background. Without a headset, the button is
     * re-enabled even when the controller is null.
     */
    public void updateAudioRouteUi() {
        if (callController != null) {
            if (callController.isSpeakerOn()) {
                setSpeakerOnUi();
            } else {
                setSpeakerOffUi();
            }
        }
        if (!audioManager.isWiredHeadsetOn()) {
            speakerButton.setEnabled(true);
        } else {
            speakerButton.setEnabled(false);
            setSpeakerDisabledUi();
        }
    }

    private void setSpeakerOnUi() {
        if (VoipConfig.isLogEnabled()) {
            speakerButton.setImageResource(R.d.uikit_trip_voip_speaker_on);
            speakerButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_speaker_on_button_background));
        } else {
            speakerButton.setImageResource(R.d.uikit_ctrip_voip_speaker_on);
            speakerButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_speaker_on_button_background));
        }
    }

    private void setSpeakerOffUi() {
        if (VoipConfig.isLogEnabled()) {
            speakerButton.setImageResource(R.d.uikit_trip_voip_speaker_off);
            speakerButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_speaker_off_button_background));
        } else {
            speakerButton.setImageResource(R.d.uikit_ctrip_voip_speaker_off);
            speakerButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_speaker_off_button_background));
        }
    }

    /**
     * Uses the same image as the off state and differs only in the disabled background.
     */
    private void setSpeakerDisabledUi() {
        if (VoipConfig.isLogEnabled()) {
            speakerButton.setImageResource(R.d.uikit_trip_voip_speaker_off);
            speakerButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_speaker_disable_button_background));
        } else {
            speakerButton.setImageResource(R.d.uikit_ctrip_voip_speaker_off);
            speakerButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_speaker_disable_button_background));
        }
    }

    /**
     * Does nothing when the controller is null. Otherwise it picks one of four image and
     * background pairs, based on the mute state and VoipConfig.isLogEnabled().
     */
    public void updateMuteUi() {
        if (callController != null) {
            if (callController.isMuted()) {
                if (VoipConfig.isLogEnabled()) {
                    muteButton.setImageResource(R.d.uikit_trip_voip_mute);
                    muteButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_mute_button_background));
                } else {
                    muteButton.setImageResource(R.d.uikit_ctrip_voip_mute);
                    muteButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_mute_button_background));
                }
            } else {
                if (VoipConfig.isLogEnabled()) {
                    muteButton.setImageResource(R.d.uikit_trip_voip_no_mute);
                    muteButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_no_mute_button_background));
                } else {
                    muteButton.setImageResource(R.d.uikit_ctrip_voip_no_mute);
                    muteButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_no_mute_button_background));
                }
            }
        }
    }

    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }

    /**
     * NONE and CALLING show the calling text. CALLING and CONNECTING also dismiss the float view
     * and, when not floating, start or stop CallTimer. TALKING rearranges the controls and shows
     * the duration. COMMING closes the page. FINISHED maps the end reason to a message and then
     * closes the page or offers feedback.
     */
    private void onCallStatusChanged(VoipCallStatus.CallStatus status) {
        switch (status) {
            case NONE:
                statusText.setText(callingText);
                break;
            case CALLING:
                statusText.setText(callingText);
                FloatViewManager.getInstance().dismiss();
                if (!CallManager.getInstance().getFloating()) {
                    // The tick listener does nothing. Duration updates reach the page through
                    // callStatusListener.onCallDuration instead.
                    CallTimer.getInstance().start(new CallTimer.TickListener() {
                        @Override
                        public void onTick(int i) {
                        }
                    }, 1000L);
                }
                break;
            case CONNECTING:
                statusText.setText(connectingText);
                FloatViewManager.getInstance().dismiss();
                if (!CallManager.getInstance().getFloating()) {
                    CallTimer.getInstance().stop();
                }
                break;
            case TALKING:
                FloatViewManager.getInstance().dismiss();
                updateLayoutForCallStyle();
                refreshCallTime();
                break;
            case COMMING:
                finish();
                break;
            case FINISHED:
                // The call is over, so its notification is stopped even if the page stays open for
                // feedback or the error dialog.
                stopNotificationService();
                VoipCallStatus.CallEndReason endReason = CallManager.getCallEndReason();
                if (endReason == VoipCallStatus.CallEndReason.CALL_TIMEOUT) {
                    statusText.setText(timeoutText);
                } else if (endReason == VoipCallStatus.CallEndReason.INTERRUPT) {
                    statusText.setText(interruptedText);
                } else if (endReason == VoipCallStatus.CallEndReason.BUSY) {
                    statusText.setText(busyText);
                } else if (endReason == VoipCallStatus.CallEndReason.DECLINE) {
                    statusText.setText(finishedText);
                } else if (endReason == VoipCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR) {
                    // Returns without finishing; the dialog's OK button closes the page instead.
                    showNetworkErrorDialog();
                    return;
                } else {
                    statusText.setText(finishedText);
                }
                // When the user hung up, hangUp has already chosen between feedback and a delayed
                // finish, so nothing more is done here.
                if (!hangupRequested) {
                    if (CallTimer.getInstance().getSeconds() >= VoipConfig.getRetryLimit() && feedbackEnabled) {
                        showFeedbackFragment();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showNetworkErrorDialog() {
        OverlayPermissionDialog dialog = new OverlayPermissionDialog(this);
        // Not cancelable, so only the OK button, which calls finish(), dismisses it.
        dialog.setCancelable(false);
        dialog.showMessage(LocalizedStrings.getLocalizedString(
                        R.h.uikit_key_voip_network_check_failed,
                        getString(R.h.uikit_network_error_interrupt)
                ),
                LocalizedStrings.getLocalizedString(
                        R.h.uikit_key_old_ok,
                        getString(R.h.uikit_ok)
                ),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    /**
     * Only TALKING shows the controls. An empty style, SHOW_DTMF_MENU or
     * SHOW_DTMF_MENU_WITH_FEEDBACK places mute and speaker below the wave view with no top margin
     * and shows the keypad button. HIDE_DTMF_MENU places them 20 dp below the keypad row and hides
     * that row. Any other style leaves the layout unchanged.
     */
    private void updateLayoutForCallStyle() {
        if (CallManager.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            if (TextUtils.isEmpty(uiStyle) ||
                    uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU.value) ||
                    uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) muteLayout.getLayoutParams();
                params.topMargin = 0;
                params.addRule(RelativeLayout.BELOW, R.e.im_wave);
                muteLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams speakerParams = (RelativeLayout.LayoutParams) speakerLayout.getLayoutParams();
                speakerParams.topMargin = 0;
                speakerParams.addRule(RelativeLayout.BELOW, R.e.im_wave);
                speakerLayout.setLayoutParams(speakerParams);
                muteLayout.setVisibility(View.VISIBLE);
                speakerLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the wave view's space in the layout, which the
                // BELOW rule above is anchored to.
                waveView.setVisibility(View.INVISIBLE);
            } else if (uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_HIDE_DTMF_MENU.value)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) muteLayout.getLayoutParams();
                params.topMargin = ScreenUtil.dpToPx(getResources().getDisplayMetrics(), 20.0F);
                params.addRule(RelativeLayout.BELOW, R.e.ll_dialing_menu);
                muteLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams speakerParams = (RelativeLayout.LayoutParams) speakerLayout.getLayoutParams();
                speakerParams.topMargin = ScreenUtil.dpToPx(getResources().getDisplayMetrics(), 20.0F);
                speakerParams.addRule(RelativeLayout.BELOW, R.e.ll_dialing_menu);
                speakerLayout.setLayoutParams(speakerParams);
                // The keypad row stays INVISIBLE so it still takes up space as the anchor for mute
                // and speaker.
                menuLayout.setVisibility(View.INVISIBLE);
                muteLayout.setVisibility(View.VISIBLE);
                speakerLayout.setVisibility(View.VISIBLE);
                waveView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside TALKING, all three control rows are hidden and only the wave view shows.
            menuLayout.setVisibility(View.INVISIBLE);
            muteLayout.setVisibility(View.INVISIBLE);
            speakerLayout.setVisibility(View.INVISIBLE);
            waveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same style test as the TALKING layout: the safeguard icon shows for an empty style
     * or either DTMF-menu-shown value, and is GONE for any other value.
     */
    private void updateSafeguardVisibility() {
        if (TextUtils.isEmpty(uiStyle) ||
                uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU.value) ||
                uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
            safeguardIcon.setVisibility(View.VISIBLE);
        } else {
            safeguardIcon.setVisibility(View.GONE);
        }
    }
}
