/*
 * Plays call audio through one MediaPlayer and controls speaker routing and vibration.
 * playCallingVoice loops a bundled sound on the voice-call stream and holds the audio on the
 * earpiece. playRingtone loops the default ringtone, vibrates, and switches to the speaker unless
 * a wired headset is in. Both skip building a player if one already exists, so stop() must run
 * between sounds; it releases everything and clears the fields.
 */
package ctrip.voip.uikit.plugin;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import ctrip.voip.uikit.R;

import java.util.Timer;
import java.util.TimerTask;

public class CallSoundPlayer {

    private static volatile CallSoundPlayer instance;
    private static final Object lock = new Object();
    private MediaPlayer mediaPlayer;
    private Timer timer;
    private Vibrator vibrator;
    private boolean speakerOn = false;

    private CallSoundPlayer() {
    }

    public synchronized static CallSoundPlayer getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CallSoundPlayer();
                }
            }
        }
        return instance;
    }

    public void playCallingVoice() {
        // If setup throws, the unprepared player stays in the field, so further play calls skip
        // until stop() clears it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                // A raw resource URI built from the package name and the resource id.
                String uriString = "android.resource://"
                        + PluginContext.appContext.getPackageName()
                        + "/"
                        + R.g.uikit_voip_voice_calling;
                Uri uri = Uri.parse(uriString);
                mediaPlayer.setDataSource(PluginContext.appContext, uri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
                routeToEarpiece();
                timer = new Timer(true);
                // Keeps the audio on the earpiece while the calling voice plays
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (speakerOn) {
                            routeToEarpiece();
                        }
                    }
                }, 0, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void playRingtone() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                mediaPlayer.setDataSource(PluginContext.appContext, uri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (vibrator == null) {
            try {
                vibrator = (Vibrator) PluginContext.appContext.getSystemService(Context.VIBRATOR_SERVICE);
                long[] vibratePattern = new long[]{800, 150, 400, 130};
                // The pattern alternates wait and vibrate times with repeat index 2: wait 800,
                // buzz 150, wait 400, buzz 130, then loop from index 2 (wait 400, buzz 130) until
                // cancel().
                vibrator.vibrate(vibratePattern, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every call, even when the player or vibrator already existed.
        AudioManager audioManager = (AudioManager) PluginContext.appContext.getSystemService(Context.AUDIO_SERVICE);
        if (!audioManager.isWiredHeadsetOn()) {
            routeToSpeaker();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Nulling the fields lets the next play call build a fresh player, vibrator and timer.
        timer = null;
        mediaPlayer = null;
        vibrator = null;

    }


    public void switchToEarpiece() {
        speakerOn = false;
        routeToEarpiece();
    }

    public void switchToSpeaker() {
        speakerOn = true;
        if (timer != null) {
            timer.cancel();
        }
        routeToSpeaker();
    }

    /**
     * Both routing helpers keep speakerOn in step with the requested route; AudioManager errors
     * are only printed.
     */
    private void routeToEarpiece() {
        speakerOn = false;
        try {
            AudioManager audioManager = (AudioManager) PluginContext.appContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void routeToSpeaker() {
        speakerOn = true;
        try {
            AudioManager audioManager = (AudioManager) PluginContext.appContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
