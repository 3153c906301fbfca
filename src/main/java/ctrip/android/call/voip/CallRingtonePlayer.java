/*
 * Plays call sounds on the voice-call audio stream. startRing loops a bundled app resource through
 * the earpiece, and a daemon Timer forces speakerphone off every 50 ms while ringMuted is false.
 * startRingAndVibrate loops the system default ringtone, starts a repeating vibration and turns on
 * the speaker unless a wired headset is plugged in. Both build a player only when mediaPlayer is
 * null, and stopRing releases everything and nulls the fields so the next start builds fresh
 * objects. silenceRing and resumeRing flip ringMuted and change the speaker routing.
 */
package ctrip.android.call.voip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import ctrip.base.component.CtripBaseApplication;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CallRingtonePlayer {

    private static CallRingtonePlayer instance;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private Timer ringTimer;
    /**
     * Written by the caller's thread and read by the ringTimer task on its own timer thread.
     */
    private boolean ringMuted = false;

    public static CallRingtonePlayer getInstance()
    {
        if(instance==null)
        {
            instance = new CallRingtonePlayer();
        }
        return instance;
    }


    public void startRing(){
        // The null check is the only guard against starting twice; if setup throws, mediaPlayer
        // stays non-null and later calls skip setup until stopRing clears it.
        if(mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
            try {


                Uri uri = Uri.parse("android.resource://"+CtripBaseApplication.getInstance().getPackageName()+"/2131099676");//你要播放的资源
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(CtripBaseApplication.getInstance(), uri);
                // MediaPlayer needs the stream type set before prepare for it to take effect.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mediaPlayer.setLooping(true);//设置循环播放
                mediaPlayer.prepare();
                mediaPlayer.start();
                LogUtil.d("VoIPRing", "startCallRing");

                setSpeakerOff();

                //未静音时持续保持听筒播放
                ringTimer = new Timer(true);
                ringTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(!ringMuted){
                            setSpeakerOff();
                        }
                    }
                },0,50);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    public void startRingAndVibrate()
    {
        if(mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
            try {

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);//你要播放的资源
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(CtripBaseApplication.getInstance(), uri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mediaPlayer.setLooping(true);//设置循环播放
                mediaPlayer.prepare();
                mediaPlayer.start();

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Vibration starts only when no vibrator is held, and stopRing resets it to null.
        if (vibrator== null) {
            vibrator = (Vibrator) CtripBaseApplication.getInstance()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            try {
                vibrator = (Vibrator) CtripBaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);// 震动
                // Vibrator patterns alternate off and on times starting with off: wait 800, buzz
                // 150, wait 400, buzz 130; repeat index 2 then loops the 400/130 pair until
                // cancel.
                long[] pattern = { 800, 150, 400, 130 };
                vibrator.vibrate(pattern, 2);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        AudioManager am =  (AudioManager)FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
        boolean headSetOn = am.isWiredHeadsetOn();

        // With a wired headset the routing is left unchanged so the ring plays in the headset.
        if(!headSetOn)
        {
            setSpeakerOn();
        }
    }

    /**
     * Each field is null-checked, so this can be called when nothing is playing; all three fields
     * are null afterwards.
     */
    public void stopRing(){
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if(vibrator != null && vibrator.hasVibrator()){
            vibrator.cancel();
        }

        if(ringTimer !=null){
            ringTimer.cancel();
        }

        ringTimer = null;
        mediaPlayer = null;
        vibrator = null;
    }


    public void resumeRing(){
        ringMuted = false;
        setSpeakerOff();
    }
    /**
     * Cancelling ringTimer stops the 50 ms task from overriding the speaker switch made just
     * below.
     */
    public void silenceRing(){
        ringMuted = true;
        if(ringTimer !=null){
            ringTimer.cancel();
        }

        setSpeakerOn();
    }

    /**
     * Errors from the audio service are printed and swallowed, so routing changes never throw.
     */
    private void setSpeakerOff(){
        try {
            AudioManager am=(AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void setSpeakerOn(){
        try {
            AudioManager am=(AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }




}
