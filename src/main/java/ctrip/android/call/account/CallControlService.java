/*
 * Process-wide singleton that tracks one system phone call dialed through the channel.
 * dialViaChannel sets a flag, isInCall clears it once the telephony state reads idle, and hangup
 * clears it directly. Tones and microphone mute go through the audio framework and do not depend
 * on that flag.
 */
package ctrip.android.call.account;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import ctrip.base.component.CtripBaseApplication;
import ctrip.foundation.util.LogUtil;

/**
 * 直连渠道的客服通话：号码经系统电话直接拨出（业务码作为暂停后的按键），挂断、按键、静音作用于这通系统电话。
 */
public class CallControlService {
    private static CallControlService instance;
    private boolean dialed = false;
    private ToneGenerator toneGenerator;

    public static synchronized CallControlService getInstance() {
        if (instance == null) {
            instance = new CallControlService();
        }
        return instance;
    }

    public void dialViaChannel(Activity activity, String phone, String source) {
        LogUtil.d("CallControlService", "dial via channel:" + phone);
        // The flag lets isInCall ignore system calls that this class did not place.
        dialed = true;
        CallManager.dialPhone(activity, phone, source, null, true);
    }

    /**
     * 拨出后系统电话仍未空闲即视为通话中
     */
    public boolean isInCall() {
        if (!dialed) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) CtripBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Once the system reports idle, the flag is cleared, so later checks return false until
        // the next dial.
        if (tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            dialed = false;
        }
        return dialed;
    }

    public void hangup() {
        dialed = false;
        // TelecomManager.endCall is used only from API level 28; on older versions only the flag
        // is reset.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                TelecomManager telecomManager = (TelecomManager) CtripBaseApplication.getInstance().getSystemService(Context.TELECOM_SERVICE);
                telecomManager.endCall();
            } catch (Exception e) {
                LogUtil.e("CallControlService", "error when end call", e);
            }
        }
    }

    public void sendDtmf(String digit) {
        if (digit == null || digit.length() == 0) {
            return;
        }
        // Only the first character counts, so "12" plays the tone for 1.
        char key = digit.charAt(0);
        int tone;
        if (key >= '0' && key <= '9') {
            // ToneGenerator's digit tones are consecutive constants, so '7' maps to TONE_DTMF_0 +
            // 7.
            tone = ToneGenerator.TONE_DTMF_0 + (key - '0');
        } else if (key == '*') {
            tone = ToneGenerator.TONE_DTMF_S;
        } else if (key == '#') {
            tone = ToneGenerator.TONE_DTMF_P;
        } else {
            return;
        }
        try {
            // Created on first use at volume 80 on the voice-call stream and reused for later
            // tones, each of which lasts 150 ms.
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            }
            toneGenerator.startTone(tone, 150);
        } catch (Exception e) {
            LogUtil.e("CallControlService", "error when send dtmf", e);
        }
    }

    public void setMute(boolean mute) {
        AudioManager audioManager = (AudioManager) CtripBaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Sets the system-wide microphone mute, not a setting scoped to this call.
            audioManager.setMicrophoneMute(mute);
        }
    }
}
