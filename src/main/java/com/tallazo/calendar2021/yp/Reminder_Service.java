/*
 * Keeps a long-running service that checks stored festival entries against a reminder time of day
 * and posts a notification when one is due. onCreate opens the database, sets the static context
 * and database fields, and starts a Reminder_Thread. onStartCommand promotes the service to the
 * foreground with a bare notification. setReminderDate, printDifference, checkNotification and
 * setNotification are static and rely on those two static fields having been set by onCreate. A
 * per-entry notified flag is set to 1 when a reminder is posted and cleared to 0 once the time no
 * longer matches, which limits each entry to one notification per matching time.
 */
package com.tallazo.calendar2021.yp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tallazo.calendar2021.yp.activity.HomeActivity;
import com.tallazo.calendar2021.yp.other.DBhelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class Reminder_Service extends Service {
    /**
     * Created and started in onCreate; onDestroy stops it through exit(true) and interrupt().
     */
    Reminder_Thread reminder_thread;
    /**
     * Static so the static reminder methods can reach the running service; those methods fail if
     * called before onCreate has assigned it.
     */
    private static Context context;
    /**
     * Shared by every static method below; opened once in onCreate and never closed here.
     */
    private static DBhelper dBhelper;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // createDatabase must run before openDatabase; an IOException is only printed, and opening
        // is still attempted.
        dBhelper = new DBhelper(context);
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();
        reminder_thread = new Reminder_Thread();
        // The thread is started only when its exit flag is not already set.
        if (!reminder_thread.bExit) {
            reminder_thread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and then no foreground notification is posted
        // for that start.
        if (intent != null) {
            Log.e("TAG", " service onStartCommand is called ");
            // Callers may pass REQUEST_CODE so each PendingIntent is distinct; without it, 0 is
            // used.
            int requestCode = intent.getIntExtra("REQUEST_CODE", 0);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23 on, so older versions pass only
            // FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent
                        .getActivity(this, requestCode, homeIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent
                        .getActivity(this, requestCode, homeIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel id "0" is the same channel setNotification posts reminders to.
            Notification notification = new NotificationCompat.Builder(this, "0")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();

            // From API 26 a notification must target an existing channel, so the channel is
            // registered before startForeground; it is set up with no sound, no lights and no
            // vibration.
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
            try {
                // Failures to enter the foreground are printed and swallowed, so the service keeps
                // running as a plain started service.
                startForeground(1, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // An explicit intent to this same class starts the service again when the user removes
            // the app's task.
            Intent restartServiceIntent = new Intent(context, getClass());
            restartServiceIntent.setPackage(context.getPackageName());
            context.startService(restartServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTaskRemoved(rootIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Signals the thread to stop and interrupts any wait it is blocked in, unless it has
        // already been told to exit.
        if (!reminder_thread.bExit) {
            reminder_thread.exit(true);
            reminder_thread.interrupt();
        }
    }


    /**
     * Compares the current clock time with each enabled festival's reminder time for the current
     * year. On a match it parses the festival date and today's date and passes them to
     * printDifference, which decides from the schedule whether to notify. On a mismatch it clears
     * the notified flag.
     */
    public static void setReminderDate() {
        Log.e("checkTime","setReminderDate");
        long millisecond = System.currentTimeMillis();
        Calendar mCal = Calendar.getInstance();
        String current_year = String.valueOf(mCal.get(Calendar.YEAR));
        Date date = mCal.getTime();
        // These parts are not zero-padded, e.g. March 5 at 09:07 gives "3", "5", "9" and "7"; the
        // MM/dd/yyyy HH:mm parsers below still accept single digits.
        String day = String.valueOf(new DateTime(date).getDayOfMonth());
        String month = String.valueOf(new DateTime(date).getMonthOfYear());
        String year = String.valueOf(new DateTime(date).getYear());
        String hour = String.valueOf(new DateTime(date).getHourOfDay());
        String minute = String.valueOf(new DateTime(date).getMinuteOfHour());
        String am_pm = String.valueOf(mCal.get(Calendar.AM_PM));
        String current_time = "";
        mCal.setTimeInMillis(millisecond);
        // Formats the current time as hour without padding, two-digit minutes and AM/PM marker with
        // no separators, e.g. 9:30 PM gives "930PM" and 9:05 PM "905PM". A stored reminder time
        // only matches once its colons are removed and it has exactly this shape.
        SimpleDateFormat formatter = new SimpleDateFormat("hmma");
        current_time = formatter.format(mCal.getTime());

        // The list is fetched again on every access in this method, always for id 0 and the
        // current year.
        if (dBhelper.getfestivalList(0, current_year) != null && dBhelper.getfestivalList(0, current_year).size() > 0) {
            for (int i = 0; i < dBhelper.getfestivalList(0, current_year).size(); i++) {
                // Entries whose enable flag is not 1 are skipped entirely.
                if (dBhelper.getfestivalList(0, current_year).get(i).getCheck_enable() == 1) {
                    Log.e("checkTime",current_time+"----"+ShareHelper.getMainReminderTime(context));
                    if (dBhelper.getfestivalList(0, current_year).size() > 0 && dBhelper.getfestivalList(0, current_year) != null) {

                        // When the individual flag is 1, the entry's own time and schedule are
                        // used; otherwise the shared main-setting time and schedule apply.
                        if (dBhelper.getfestivalList(0, current_year).get(i).getIndi_check() == 1) {
                            // String.valueOf turns a null time into the text "null", which the
                            // next check filters out; "9:30PM" becomes "930PM".
                            String indtime = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getIndi_time()).replace(":", "");
                            if (indtime != null && !indtime.equals("null")) {
                                // Some locales format the marker in lower case; it is upper-cased
                                // so it can equal the stored form.
                                if (current_time.contains("am")) {
                                    current_time = current_time.replace("am", "AM");
                                } else if (current_time.contains("pm")) {
                                    current_time = current_time.replace("pm", "PM");
                                }
                                // An equal string holds only during that one clock minute, so a
                                // reminder can fire only within it.
                                if (current_time.equals(indtime)) {
                                    // A notified flag of 0 means this entry has not yet been
                                    // notified for the current match.
                                    if (dBhelper.getfestivalList(0, current_year).get(i).getCheck_noti() == 0) {
                                        Log.e("checkTime","done"+current_time+"----"+ShareHelper.getMainReminderTime(context));
                                        String fes_day = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getFes_day());
                                        String fes_month = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getMonth());
                                        String fes_name = dBhelper.getfestivalList(0, current_year).get(i).getFest_name();
                                        String fes_id = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getId());
                                        int check_noti = dBhelper.getfestivalList(0, current_year).get(i).getCheck_noti();

                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                                        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
                                        Date camedate2 = null, date2 = null, camedate = null, date1 = null;
                                        try {

                                            // The festival date at midnight of the current year is
                                            // compared with the current date and minute; the
                                            // date-only pair tells whether today is the festival
                                            // day.
                                            camedate2 = format.parse(fes_month + "/" + fes_day + "/" + current_year + " 00:00");
                                            date2 = format1.parse(fes_month + "/" + fes_day + "/" + current_year);

                                            camedate = format.parse(month + "/" + day + "/" + year + " " + hour + ":" + minute);
                                            date1 = format1.parse(month + "/" + day + "/" + year);
                                            // The entry's own message is used when present;
                                            // otherwise the main reminder message is used.
                                            if (dBhelper.getfestivalList(0, current_year).get(i).getIndi_msg() != null && !dBhelper.getfestivalList(0, current_year).get(i).getIndi_msg().equals("null")) {
                                                printDifference(camedate, camedate2, date1, date2, fes_name, fes_id, check_noti, dBhelper.getfestivalList(0, current_year).get(i).getIndi_msg(), "Indi", i);
                                            } else {
                                                printDifference(camedate, camedate2, date1, date2, fes_name, fes_id, check_noti, ShareHelper.getMainReminderMsg(context), "Indi", i);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    // Outside the matching minute, when isExits("1") is true, the
                                    // flag is reset to 0 so the entry can notify at its next
                                    // match.
                                    if (dBhelper.isExits("1")) {
                                        String fes_id = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getId());
                                        dBhelper.update_notifiData(fes_id, 0);
                                    }
                                }
                            }
                        } else {
                            String fes_day = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getFes_day());
                            String fes_month = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getMonth());
                            String fes_name = dBhelper.getfestivalList(0, current_year).get(i).getFest_name();
                            String fes_id = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getId());
                            int check_noti = dBhelper.getfestivalList(0, current_year).get(i).getCheck_noti();

                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                            SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
                            Date camedate2 = null, date2 = null, camedate = null, date1 = null;
                            // The main reminder time is normalised the same way, e.g. "8:00AM"
                            // becomes "800AM".
                            String time = ShareHelper.getMainSettingReminderTime(context).replace(":", "");
                            if (time != null && !time.equals("null")) {
                                if (current_time.contains("am")) {
                                    current_time = current_time.replace("am", "AM");
                                } else if (current_time.contains("pm")) {
                                    current_time = current_time.replace("pm", "PM");
                                }
                                Log.e("checkTime",current_time+"----"+time);
                                if (current_time.equals(time)) {
                                    try {

                                        camedate2 = format.parse(fes_month + "/" + fes_day + "/" + current_year + " 00:00");
                                        date2 = format1.parse(fes_month + "/" + fes_day + "/" + current_year);

                                        camedate = format.parse(month + "/" + day + "/" + year + " " + hour + ":" + minute);
                                        date1 = format1.parse(month + "/" + day + "/" + year);
                                        // With no main message set, the festival name doubles as
                                        // the notification text.
                                        if (ShareHelper.getMainReminderMsg(context) == null || ShareHelper.getMainReminderMsg(context).equals("")) {
                                            printDifference(camedate, camedate2, date1, date2, fes_name, fes_id, check_noti, fes_name, "Main", i);
                                        } else {
                                            printDifference(camedate, camedate2, date1, date2, fes_name, fes_id, check_noti, ShareHelper.getMainReminderMsg(context), "Main", i);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Same reset of the notified flag as in the individual branch,
                                    // applied when the main time does not match.
                                    if (dBhelper.isExits("1")) {
                                        String fes_id2 = String.valueOf(dBhelper.getfestivalList(0, current_year).get(i).getId());
                                        dBhelper.update_notifiData(fes_id2, 0);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * startDate is now, endDate is the festival's midnight, the third parameter receives today's
     * date and date2 the festival date. The whole days between now and the festival are checked
     * against the chosen schedule position, and a notification may follow.
     */
    public static void printDifference(Date startDate, Date endDate, Date camedate, Date date2, String fes_name, String fes_id, int check_noti, String msg, String indi_main, int i) {
        // Milliseconds until the festival, e.g. now March 5 21:30 and festival March 10 00:00
        // gives 4 days 2 h 30 min.
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        String current_year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division truncates, so the example gives 4; at 21:30 the day before a festival
        // it gives 0.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Checked first because on the festival day the current time is already past midnight, so
        // the before-branch would otherwise skip it.
        if (camedate.equals(date2)) {
            //Set Notification
            if (check_noti == 0) {
                setNotification(fes_name, fes_id, msg);
            }
        } else if (startDate.after(endDate)) {

        } else if (startDate.before(endDate)) {
            Log.e("checkData", elapsedDays+"--"+ShareHelper.getMainSettingSpi_pos(context));
            if (indi_main.equals("Main")) {
                // Position 0 notifies on every matching day; positions 1 to 7 notify only within
                // 1, 5, 10, 15, 20, 25 or 30 days. Any other position never notifies.
                if (ShareHelper.getMainSettingSpi_pos(context) == 0) {
                    Log.e("checkData", "everyday");
                    checkNotification(check_noti, fes_name, fes_id, msg);

                } else if (ShareHelper.getMainSettingSpi_pos(context) == 1) {
                    if (elapsedDays <= 1) {
                        Log.e("checkData", "1");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ShareHelper.getMainSettingSpi_pos(context) == 2) {
                    if (elapsedDays <= 5) {
                        Log.e("checkData", "5");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ShareHelper.getMainSettingSpi_pos(context) == 3) {
                    if (elapsedDays <= 10) {
                        Log.e("checkData", "10");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ShareHelper.getMainSettingSpi_pos(context) == 4) {
                    if (elapsedDays <= 15) {
                        Log.e("checkData", "15");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ShareHelper.getMainSettingSpi_pos(context) == 5) {
                    if (elapsedDays <= 20) {
                        Log.e("checkData", "20");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ShareHelper.getMainSettingSpi_pos(context) == 6) {
                    if (elapsedDays <= 25) {

                        Log.e("checkData", "25");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ShareHelper.getMainSettingSpi_pos(context) == 7) {
                    if (elapsedDays <= 30) {

                        Log.e("checkData", "30");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                }
            } else {
                // The entry is looked up again by index i in the current year's list, so i must
                // still refer to the same entry in that list.
                int ind_sche_pos = dBhelper.getfestivalList(0, current_year).get(i).getInd_sche_pos();
                if (ind_sche_pos == 0) {
                    //Set Notification
                    checkNotification(check_noti, fes_name, fes_id, msg);


                } else if (ind_sche_pos == 1) {
                    if (elapsedDays <= 1) {
                        Log.e("checkData", "1");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ind_sche_pos == 2) {
                    if (elapsedDays <= 5) {
                        Log.e("checkData", "ind5");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ind_sche_pos == 3) {
                    if (elapsedDays <= 10) {
                        Log.e("checkData", "ind10");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ind_sche_pos == 4) {
                    if (elapsedDays <= 15) {
                        Log.e("checkData", "ind15");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ind_sche_pos == 5) {
                    if (elapsedDays <= 20) {
                        Log.e("checkData", "ind20");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ind_sche_pos == 6) {
                    if (elapsedDays <= 25) {
                        Log.e("checkData", "ind25");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                } else if (ind_sche_pos == 7) {
                    if (elapsedDays <= 30) {
                        Log.e("checkData", "ind30");
                        checkNotification(check_noti, fes_name, fes_id, msg);
                    }
                }
            }

        }


    }

    /**
     * Posts only when the entry's notified flag is still 0.
     */
    private static void checkNotification(int check_noti, String fes_name, String fes_id, String msg) {
        if (check_noti == 0) {
            setNotification(fes_name, fes_id, msg);
        }
    }

    /**
     * Posts the reminder on channel "0", titled with the festival name and carrying msg as its
     * text. Afterwards it marks the entry as notified.
     */
    private static void setNotification(String fes_name, String fes_id, String msg) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(context, "0")
                .setContentTitle(fes_name)
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the channel again with the same id updates it, so repeating this on
            // every reminder is harmless.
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
        // The current time in milliseconds, cast to int, gives each reminder a different id, so
        // earlier reminders are not replaced.
        nm.notify((int) System.currentTimeMillis(), notification);
        // Setting the flag to 1 makes later checks in the same matching minute skip this entry
        // until the flag is reset.
        dBhelper.update_notifiData(fes_id, 1);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
