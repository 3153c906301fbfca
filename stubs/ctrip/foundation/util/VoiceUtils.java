// Stand-in for the host app's audio helper.
package ctrip.foundation.util;

import android.content.Context;
import android.media.AudioManager;

import ctrip.foundation.FoundationContextHolder;

public class VoiceUtils {
    public static void closeSpeaker() {
        AudioManager am = (AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(false);
        }
    }
}
