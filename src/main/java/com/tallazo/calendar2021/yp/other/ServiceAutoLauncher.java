/*
 * Restarts the app's background work whenever this broadcast receiver fires, by starting
 * AlarmService with the broadcast's extras and Reminder_Service with none. On Android O and above,
 * both are started through startForegroundService. Any IllegalStateException or
 * NullPointerException raised while starting them is printed and swallowed, so onReceive always
 * returns normally.
 */
package com.tallazo.calendar2021.yp.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tallazo.calendar2021.yp.Reminder_Service;

public class ServiceAutoLauncher extends BroadcastReceiver {
    private final String TAG = this.getClass().getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent alarmIntent = new Intent(context, AlarmService.class);
            // putExtras(Intent) copies nothing when the broadcast has none (BOOT_COMPLETED).
            alarmIntent.putExtras(intent);
            Intent reminderIntent = new Intent(context,Reminder_Service.class);
            // From Android O, startForegroundService is the call used here in place of
            // startService to start the services.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(alarmIntent);
                context.startForegroundService(reminderIntent);
            } else {
                context.startService(alarmIntent);
                context.startService(reminderIntent);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
