/*
 * Acts only on an intent whose state extra is 1 while the speaker is on: it turns the speaker off
 * and broadcasts CTRIP_SPEAKER_CHANGE; a missing extra defaults to 0 and is ignored.
 */
package ctrip.android.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ctrip.base.logical.component.controler.CtripAppController;

/**
 * 插入耳机时关闭免提，并通知通话页刷新免提图标
 */
public class CtripVoipHeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("state", 0) == 1 && CtripAppController.isSpeakerOn()) {
            CtripAppController.toggleSpeaker();
            context.sendBroadcast(new Intent("CTRIP_SPEAKER_CHANGE"));
        }
    }
}
