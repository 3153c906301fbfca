package ctrip.voip.uikit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.ui.VoipDialingActivity;

/**
 * Shows an ongoing-call notification while the dialing page is stopped. The page starts this
 * service in onStop and stops it when it comes back, is destroyed or the call finishes; stopping
 * the service removes the notification. Tapping the notification brings the page back.
 */
public class VoIPNotificationService extends Service {
    private static final int NOTIFICATION_ID = 0x7011;
    private static final String CHANNEL_ID = "uikit_voip_call";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String title = LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_title_customerService,
                getString(R.h.uikit_ctrip_customer_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        // SINGLE_TOP returns to the stopped page instead of opening a second one. The page's extras
        // come with the start intent, and a request code of its own keeps this PendingIntent
        // apart from the bubble's.
        Intent pageIntent = new Intent(this, VoipDialingActivity.class);
        pageIntent.putExtras(intent);
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, pageIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.d.uikit_chat_service)
                .setContentTitle(title)
                .setContentText(getString(R.h.uikit_voip_notification_text))
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
