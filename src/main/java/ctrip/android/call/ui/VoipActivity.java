/*
 * Runs the in-call screen for a network (VoIP) call: it binds the dial pad, speaker, hide-keypad
 * and hang-up controls, and mirrors the shared status in CtripCallStatusManager into callingText.
 * Status, speaker and talk-time changes arrive as broadcasts to VoipStateReceiver, which calls
 * refreshCallStatus or the icon and time updaters. End states release VoipCallManager and post
 * runnables on keyboardLayout that finish the screen about a second later, so the final text stays
 * visible. The text in callingText doubles as UI state that onKeyDown, onRestart and the hang-up
 * button read back. Leaving during a live call adds the CtripDailView floating button to the
 * window so the user can return, and a phone-state listener interrupts the call when a cellular
 * call is answered.
 */
package ctrip.android.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.activity.manager.CtripDialogManager;
import ctrip.android.activity.model.CtripDialogType;
import ctrip.android.call.CtripVoipHeadsetReceiver;
import ctrip.android.call.R;
import ctrip.android.call.CallLauncher;
import ctrip.android.call.CallSession;
import ctrip.android.call.manager.CtripCallStatusManager;
import ctrip.android.call.manager.CtripCallStatusManager.ServiceStatus;
import ctrip.android.call.manager.CtripCallStatusManager.VoIPStatus;
import ctrip.android.call.manager.VoipCallManager;
import ctrip.android.call.manager.CallRegionHelper;
import ctrip.android.call.manager.VoipQualityChecker;
import ctrip.android.call.manager.VoipTraceLogger;
import ctrip.android.call.util.CtripSipCallBack;
import ctrip.android.call.util.ctrip_app;
import ctrip.android.fragment.dialog.CtripDialogHandleEvent;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.component.controler.CtripAppController;
import ctrip.base.logical.model.exchangeModel.CtripDialogExchangeModel;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class VoipActivity extends CtripBaseActivityV2 implements View.OnClickListener
{
    private LinearLayout keyboardLayout;

    private ImageView closeKeyboardButton, speakerSwitch;

    private VoipStateReceiver stateReceiver;

    private BroadcastReceiver networkErrorReceiver;

    private CtripVoipHeadsetReceiver headsetReceiver;

    private TextView callingText, hungupButton, callingDescription;

    private VoipCallManager callManager;

    private AudioManager audioManager;

    private WindowManager windowManager;

    /**
     * Set on a ringing cellular call, so a later OFFHOOK can be told apart as answering an
     * incoming call rather than dialing out.
     */
    private boolean wasRinging = false;

    private String bizCode, phoneNumber, channelCode;

    /**
     * Records whether pauseMusic actually sent a pause, so resumeMusic only restarts playback this
     * screen stopped.
     */
    private boolean musicPaused = false;

    /**
     * Posted after end states and network failure. The network receiver is unregistered first; the
     * exception is swallowed because onDestroy unregisters it again and this runnable can be
     * posted more than once.
     */
    private Runnable finishRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                unregisterReceiver(networkErrorReceiver);
            }
            catch (Exception e)
            {

            }
            finishCurrentActivity();
        }
    };

    /**
     * Same as finishRunnable, but also releases the call manager and logs a failed-call trace;
     * posted only for CALL_FAIL.
     */
    private Runnable callFailRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                unregisterReceiver(networkErrorReceiver);
            }
            catch (Exception e)
            {

            }
            VoipCallManager.release();
            finishCurrentActivity();
            VoipTraceLogger.logTrace("o_voip_voipfailedcall", "");
        }
    };

    /**
     * Posted rather than called directly so the dialog opens from the view's message queue after
     * the current broadcast handling returns.
     */
    private Runnable showErrorDialogRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            showErrorDialog();
        }

    };

    /**
     * Interrupts the VoIP call when the user picks up an incoming cellular call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        public void onCallStateChanged(int state, String incomingNumber)
        {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
            {
                // Switches on the state read back from TelephonyManager, not on the state
                // argument.
                switch (tm.getCallState())
                {
                case TelephonyManager.CALL_STATE_RINGING:
                    wasRinging = true;
                    break;
                    
                case TelephonyManager.CALL_STATE_IDLE:
                    wasRinging = false;
                    break;
                    
                // 接听来电后中断网络电话
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // OFFHOOK that follows RINGING means an incoming call was answered; OFFHOOK
                    // with no ring before it is ignored.
                    if (wasRinging)
                    {
                        wasRinging = false;
                        // Only a call that is registering, trying or connected is interrupted;
                        // false is passed as the fromNetwork flag.
                        if (CtripCallStatusManager.getVoIPStatus() == VoIPStatus.REGING
                                || CtripCallStatusManager.getVoIPStatus() == VoIPStatus.TRYING
                                || CtripCallStatusManager.getVoIPStatus() == VoIPStatus.CALLING)
                        {
                            notifyInterrupt(false);
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // The menu item with id 4097 is disabled and given the disabled phone icon while this
        // screen is shown.
        menu.findItem(4097).setEnabled(false);
        menu.findItem(4097).setIcon(R.drawable.call_nenu_iconphone_disable);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_ctrip_voip_calling_layout);
        // 海外国际电话提示
        if (!VoipQualityChecker.isNotOverseas())
        {
            findViewById(R.id.call_oversea_tip).setVisibility(View.VISIBLE);
        }

        bizCode = getIntent().getStringExtra("biz_code");
        phoneNumber = getIntent().getStringExtra("phone_number");
        channelCode = getIntent().getStringExtra("channel_code");
        callManager = VoipCallManager.getInstance();

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        keyboardLayout = (LinearLayout) findViewById(R.id.voip_keyboard);
        closeKeyboardButton = (ImageView) findViewById(R.id.close_keyboard);
        speakerSwitch = (ImageView) findViewById(R.id.speaker_switch);
        hungupButton = (TextView) findViewById(R.id.hungup_call);
        callingDescription = (TextView) findViewById(R.id.calling_description);
        callingText = (TextView) findViewById(R.id.calling_text);
        // Initial text; the hang-up button compares against this exact string to skip recording a
        // hang-up time.
        callingText.setText("网络检测中");

        closeKeyboardButton.setOnClickListener(this);
        speakerSwitch.setOnClickListener(this);

        hungupButton.setOnClickListener(this);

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

        // The floating button is shared. Its click removes it from the window and reopens this
        // screen; removeView throws when the view is not attached, which is ignored so onCreate
        // continues.
        final CtripDailView floatView = CtripDailView.getFloatView();
        floatView.setBackgroundResource(R.drawable.call_bg_voip_green);
        floatView.setPadding(0, DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 10.0F), 0,
                DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 10.0F));
        floatView.setImageResource(R.drawable.call_icon_title_btn_phone);
        floatView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(v);
                startActivity(new Intent(VoipActivity.this.getApplicationContext(), VoipActivity.class));
            }
        });
        try
        {
            windowManager.removeView(floatView);
        }
        catch (Exception e)
        {
            // do nothing
        }
        // Speaker icon and status text are synced to the shared state before the receivers are
        // registered, so the screen is correct even if no broadcast arrives.
        updateSpeakerIcon();

        refreshCallStatus();

        IntentFilter filter = new IntentFilter();

        filter.addAction("CTRIP_SPEAKER_CHANGE");
        filter.addAction("CTRIP_VOIP_STATE_CHANGE");
        filter.addAction("CTRIP_VOIP_TIME_CHANGE");

        stateReceiver = new VoipStateReceiver();
        // Unregistered in onDestroy, like the headset receiver and the phone listener.
        registerReceiver(stateReceiver, filter);

        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null)
        {
            telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        IntentFilter i2 = new IntentFilter();
        i2.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetReceiver = new CtripVoipHeadsetReceiver();
        registerReceiver(headsetReceiver, i2);
        
        
        registerNetworkReceiver();
        
        // With no network, or a failed hang-up status, the screen shows the failed-check text and
        // finishes after one second.
        if (!NetworkStateUtil.checkNetworkState()
                || CtripCallStatusManager.getHangupStatus() == ServiceStatus.fail)
        {
            callingText.setText("网络检测失败");
            keyboardLayout.postDelayed(finishRunnable, 1000);
        }
        
        pauseMusic();
        
        
        // Assigned to inherited page-tracking fields.
        this.PageCode = "100172";
        this.PageDescription = "网络电话呼叫页面";
    }

    @Override
    public void onClick(View v)
    {
        // Routes the twelve keypad buttons to DTMF, and handles hide-keypad, speaker and hang-up;
        // any other id is ignored.
        int id = v.getId();

        // 按了数字键
        if (id == R.id.btn_click_1 || id == R.id.btn_click_2 || id == R.id.btn_click_3 || id == R.id.btn_click_4
                || id == R.id.btn_click_5 || id == R.id.btn_click_6 || id == R.id.btn_click_7 || id == R.id.btn_click_8
                || id == R.id.btn_click_9 || id == R.id.btn_click_x || id == R.id.btn_click_0 || id == R.id.btn_click_J)
        {
            try
            {
                // The DTMF character is the button's own label text. A failed cast or send is
                // swallowed so a key press does not end the screen.
                String pressDtmfCharacter = ((TextView) v).getText().toString();
                callManager.sendDtmf(pressDtmfCharacter);
            }
            catch (Exception e)
            {

            }
        }
        else if (id == R.id.close_keyboard)
        {
            // Hiding the keypad during a live call adds the floating button (an error if it is
            // already attached is ignored) and finishes, leaving the call running; outside a live
            // call it does nothing.
            if (CtripCallStatusManager.isRegistering()
                    || CtripCallStatusManager.isTrying()
                    || CtripCallStatusManager.isCalling())
            {
                try
                {
                    windowManager.addView(CtripDailView.getFloatView(), CtripDailView.getFloatView().getWindowManagerParams());
                }
                catch (Exception e)
                {

                }
                finishCurrentActivity();
            }
        }
        else if (id == R.id.speaker_switch)
        {
            // The speaker toggles only during a live call; the icon is then re-read from the
            // controller instead of being flipped locally.
            if (CtripCallStatusManager.isRegistering()
                    || CtripCallStatusManager.isTrying()
                    || CtripCallStatusManager.isCalling())
            {
                CtripAppController.toggleSpeaker();
                updateSpeakerIcon();
            }
        }
        else if (id == R.id.hungup_call)
        {
            // 网络检测中挂断时不记录挂断时间
            if (!callingText.getText().toString().equals("网络检测中"))
            {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                // Static fields on CallRegionHelper carry the user hang-up flag and time to other
                // code.
                CallRegionHelper.userHungUp = true;
                CallRegionHelper.hangUpTime = calendar.getTimeInMillis();
            }

            callingText.setText("通话结束");
            VoipTraceLogger.logTrace("100174", "");
            // Errors from hangup or release are swallowed so the speaker reset and finish below
            // still run.
            try
            {
                callManager.hangup();
                callManager.release();
            }
            catch (Exception e)
            {

            }

            // The shared speaker setting is turned back off so it does not stay on after this
            // call.
            if (CtripAppController.isSpeakerOn())
            {
                CtripAppController.toggleSpeaker();
            }
            finishCurrentActivity();
        }
    }

    /**
     * Icon follows CtripAppController's speaker state, which can change outside this screen (see
     * CTRIP_SPEAKER_CHANGE).
     */
    private void updateSpeakerIcon()
    {
        if (CtripAppController.isSpeakerOn())
        {
            speakerSwitch.setImageResource(R.drawable.call_icon_viop_voice_selected);
        }
        else
        {
            speakerSwitch.setImageResource(R.drawable.call_icon_viop_voice);
        }
    }

    /**
     * Every step sits in one try block, so a throw in an earlier step skips the unregister calls
     * after it.
     */
    protected void onDestroy()
    {
        try
        {
            resumeMusic();
            musicPaused = false;
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            unregisterReceiver(stateReceiver);
            unregisterReceiver(headsetReceiver);
            unregisterReceiver(networkErrorReceiver);
        }
        catch (Exception e)
        {

        }

        super.onDestroy();
    }

    /**
     * Branch order matters. Back on the interrupted or about-to-end text finishes. The end texts
     * then swallow every other key. Back during a live call leaves a floating button first. The
     * headset hook hangs up, volume keys drive the voice-call stream, and the rest go to super.
     * flag stays true for handled keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = true;

        if (KeyEvent.KEYCODE_BACK == keyCode && (callingText.getText().toString().equals("通话即将结束...") || callingText.getText().toString().equals("通话已中断")))
        {
            finishCurrentActivity();
        }
        else if (callingText.getText().toString().equals("通话即将结束...")
                || callingText.getText().toString().equals("通话结束")
                || callingText.getText().toString().equals("呼叫失败"))
        {
            // do nothing
        }
        else if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            VoIPStatus tempVoipStatus = CtripCallStatusManager.getVoIPStatus();

            if (tempVoipStatus == VoIPStatus.REGING || tempVoipStatus == VoIPStatus.CALLING || tempVoipStatus == VoIPStatus.TRYING)
            {
                try
                {
                    windowManager.addView(CtripDailView.getFloatView(), CtripDailView.getFloatView().getWindowManagerParams());
                }
                catch (Exception e)
                {

                }
            }
            finishCurrentActivity();
        } // 按了耳机挂机键
        else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode)
        {
            // 在呼叫中点挂机
            if (callingText.getText().toString().equals("正在呼叫..."))
            {
                CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.FINISHED);
                callingText.setText("通话结束");
                ctrip_app.hangup();
                CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.FINISHED);
                CtripSipCallBack.removeALLListener();
                keyboardLayout.postDelayed(finishRunnable, 1000);
            }
            // 在呼叫后点挂机,或去掉键盘页面点挂机,
            else
            {
                // After connection, or from the floating-button state, it turns off the speaker,
                // hangs up, marks FINISHED and drops listeners without changing the text or
                // scheduling a finish.
                if (CtripAppController.isSpeakerOn())
                {
                    CtripAppController.toggleSpeaker();
                }
                ctrip_app.hangup();
                CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.FINISHED);
                CtripSipCallBack.removeALLListener();
            }
        } // 音频输出调节
        else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode)
        {
            // FLAG_SHOW_UI shows the system volume panel while the voice-call stream is adjusted.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
        else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)
        {

            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * Maps the shared status to callingText. CALLING logs a trace on every refresh and shows the
     * talk time. CALL_FAIL, FINISHED and HUNGUP release the manager and post a one-second finish,
     * and only HUNGUP also calls hangup. INTERRUPT posts the redial dialog. Any other status
     * leaves the text unchanged.
     */
    public void refreshCallStatus()
    {
        VoIPStatus tempStatus = CtripCallStatusManager.getVoIPStatus();
        if (tempStatus == VoIPStatus.INITED)
        {
            callingText.setText("网络检测中");
        }
        else if (tempStatus == VoIPStatus.REGING || tempStatus == VoIPStatus.TRYING)
        {
            callingText.setText("正在呼叫...");

        }
        else if (tempStatus == VoIPStatus.CALLING)
        {
            VoipTraceLogger.logTrace("o_voip_voipcalling", "");
            updateTalkTime();
        }
        else if (tempStatus == VoIPStatus.CALL_FAIL)
        {
            callingText.setText("呼叫失败");
            try
            {
                callManager.release();
            }
            catch (Exception e)
            {

            }
            keyboardLayout.postDelayed(callFailRunnable, 1000);
        }
        else if (tempStatus == VoIPStatus.FINISHED)
        {
            callingText.setText("通话结束");
            try
            {
                callManager.release();
            }
            catch (Exception e)
            {

            }
            keyboardLayout.postDelayed(finishRunnable, 1000);
        }
        else if (tempStatus == VoIPStatus.HUNGUP)
        {
            callingText.setText("通话结束");
            try
            {
                callManager.hangup();
                callManager.release();
            }
            catch (Exception e)
            {

            }
            keyboardLayout.postDelayed(finishRunnable, 1000);
        }
        else if (tempStatus == VoIPStatus.INTERRUPT)
        {
            callingText.setText("通话中断");
            keyboardLayout.post(showErrorDialogRunnable);
        }

    }

    /*
     * 当通话被中断时会被调用此方法
     */
    public void onCallInterrupted(boolean showNeedBackFlight)
    {
        // This text is one of the two that let the back key finish the screen directly in
        // onKeyDown.
        callingText.setText("通话已中断");
        callingDescription.setText("由于您接听私人来电，易行免费网络电话已中断");
    }

    /**
     * The counter from the call manager is formatted by StringUtil.getTalkTime; the text is
     * written only while the status is still CALLING, so a late tick cannot overwrite an end text.
     */
    private void updateTalkTime()
    {
        String talkTime = StringUtil.getTalkTime(callManager.getCallCounter());
        if (CtripCallStatusManager.getVoIPStatus() == CtripCallStatusManager.VoIPStatus.CALLING)
        {
            callingText.setText("通话中　" + talkTime);
        }
    }

    /**
     * Offers redial after a network interruption. Redial releases the manager, starts a new call
     * from the number, call type and page id kept in CallSession, then posts finishRunnable. No
     * negative callback is set here.
     */
    protected void showErrorDialog()
    {
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE,
                "voip error dialog");
        builder.setDialogContext("由于网络不稳定导致通话中断，您可以点重拨重新拨打");
        builder.setPostiveText("重拨");
        builder.setNegativeText("放弃");
        CtripDialogManager.showDialogFragment(getSupportFragmentManager(),
                builder.creat(), null, this).positiveClickCallBack = new CtripDialogHandleEvent()
        {
            public void callBack()
            {
                VoipCallManager.release();
                CallLauncher.startCall(VoipActivity.this, CallSession.getInstance().getPhoneNumber(), CallSession.getInstance().getCallType(), CallSession.getInstance().getPageId());
                keyboardLayout.post(finishRunnable);
            }
        };
    }

    /**
     * Releases the manager, then tells whichever activity is in front. A VoipActivity that is not
     * finishing, which may be another instance than this one, shows the interrupted text. Another
     * base activity shows the redial dialog. Any other foreground activity, or none, gets nothing.
     */
    private void notifyInterrupt(boolean fromNetwork)
    {
        VoipCallManager.release();
        if (CtripBaseApplication.getInstance().getCurrentActivity() != null)
        {

            if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof VoipActivity)
            {
                VoipActivity voipActivity = (VoipActivity) (CtripBaseApplication.getInstance().getCurrentActivity());
                if (voipActivity != null && !voipActivity.isFinishing())
                {
                    voipActivity.onCallInterrupted(fromNetwork);
                }
            }
            else if (CtripBaseApplication.getInstance().getCurrentActivity() instanceof CtripBaseActivityV2)
            {
                CtripBaseActivityV2 baseActivity = (CtripBaseActivityV2) (CtripBaseApplication.getInstance().getCurrentActivity());
                if (baseActivity != null && !baseActivity.isFinishing())
                {
                    CallLauncher.showRedialDialog(baseActivity);
                }
            }
        }
    }

    protected void onRestart()
    {
        super.onRestart();
        // The speaker icon is refreshed on return unless the text shows the call ending, ended or
        // failed.
        if (!callingText.getText().toString().equals("通话即将结束...") &&!callingText.getText().toString().equals("通话结束") && !callingText.getText().toString().equals("呼叫失败"))
        {
            updateSpeakerIcon();
        }
    }
    
    protected void onResume()
    {
        super.onResume();
        // Re-fetched so the field holds what getInstance returns now, since several paths call
        // VoipCallManager.release.
        callManager = VoipCallManager.getInstance();
    }

    /**
     * Dispatches the three actions registered in onCreate; actions are matched with equals, and a
     * null intent is ignored.
     */
    class VoipStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                if (intent.getAction().equals("CTRIP_SPEAKER_CHANGE"))
                {
                    updateSpeakerIcon();
                }
                else if (intent.getAction().equals("CTRIP_VOIP_STATE_CHANGE"))
                {
                    refreshCallStatus();
                }
                else if (intent.getAction().equals("CTRIP_VOIP_TIME_CHANGE"))
                {
                    // Talk-time ticks update the text only during CALLING; updateTalkTime checks
                    // the same status again.
                    if (CtripCallStatusManager.getVoIPStatus() == CtripCallStatusManager.VoIPStatus.CALLING)
                    {
                        updateTalkTime();
                    }
                }
            }
        }
    }

    /*
     * 注册网络检测失败广播
     */
    private void registerNetworkReceiver()
    {
        // A "voipModText" broadcast shows the failed-check text and finishes after one second
        // through finishRunnable, which unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("voipModText");
        networkErrorReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                if(intent.getAction().equals("voipModText"))
                {
                    callingText.setText("网络检测失败");
                    keyboardLayout.postDelayed(finishRunnable, 1000);
                }
            }
        };
        registerReceiver(networkErrorReceiver, filter);
    }
    
    private void pauseMusic()
    {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A pause command goes to the music service action only when music is playing, and
        // musicPaused records that it was sent.
        if (mAudioManager.isMusicActive())
        {
            musicPaused = true;
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            sendBroadcast(intent);
        }
    }
    
    private void resumeMusic()
    {
        // A play command is sent only if pauseMusic paused playback; onDestroy clears the flag
        // afterwards.
        if (musicPaused)
        {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "play");
            sendBroadcast(intent);
        }
    }
}
