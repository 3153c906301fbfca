// Stand-in for the older framework's app controller: speaker and Wi-Fi state.
package ctrip.base.logical.component.controler;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ctrip.foundation.FoundationContextHolder;

public class CtripAppController {
    private static AudioManager audio() {
        return (AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean isSpeakerOn() {
        return audio().isSpeakerphoneOn();
    }

    public static void toggleSpeaker() {
        AudioManager am = audio();
        am.setSpeakerphoneOn(!am.isSpeakerphoneOn());
    }

    public static boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) FoundationContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
