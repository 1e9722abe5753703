/*
 * Each start creates the silent channel "0" where the platform has channels, and builds one
 * notification with the icon and the current time. The service is promoted to the foreground with
 * that notification under id 2 and then stops itself. It returns START_NOT_STICKY, so the system
 * does not recreate it after killing it.
 */
package com.tallazo.calendar2021.yp.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tallazo.calendar2021.yp.Constant;
import com.tallazo.calendar2021.yp.R;

/**
 * Started by ServiceAutoLauncher with the broadcast's extras. It goes to the foreground with a
 * notification naming the event (Constant.EXTRA_EVENT_NAME and EXTRA_EVENT_TIME, when present),
 * then stops itself.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Same silent channel "0" as Reminder_Service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    "0",
                    "Event Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setSound(null,null);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(false);
            nm.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis());
        // A null intent or a missing name leaves the notification with only its icon and time.
        if (intent != null && intent.getStringExtra(Constant.EXTRA_EVENT_NAME) != null) {
            builder.setContentTitle(intent.getStringExtra(Constant.EXTRA_EVENT_NAME));
            builder.setContentText(intent.getStringExtra(Constant.EXTRA_EVENT_TIME));
        }
        Notification notification = builder.build();

        // A service started with startForegroundService must call startForeground soon after
        // starting; stopSelf follows at once.
        startForeground(2, notification);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
