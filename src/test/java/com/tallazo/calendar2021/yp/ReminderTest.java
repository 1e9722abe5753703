/*
 * Robolectric tests for the reminder settings screen, the reminder service's background thread,
 * the schedule checks in Reminder_Service.setReminderDate and the boot receiver. set() picks this
 * year's first festival, moves it to today plus some days and sets the reminder times to the
 * current minute, keeping its id and name in fields. texts() then keeps only notifications titled
 * with that name, so set() must run before it. The thread field is taken from each started service
 * so the @After method can stop it.
 */
package com.tallazo.calendar2021.yp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.tallazo.calendar2021.yp.activity.SettingsActivity;
import com.tallazo.calendar2021.yp.models.Fav_model;
import com.tallazo.calendar2021.yp.other.AlarmService;
import com.tallazo.calendar2021.yp.other.DBhelper;
import com.tallazo.calendar2021.yp.other.ServiceAutoLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    Application app = RuntimeEnvironment.getApplication();
    String id, name;
    Reminder_Thread thread;

    /** A reminder thread left running would keep the test JVM alive. */
    @After
    public void stopThread() {
        if (thread != null) {
            // exit(true) is asked first and the interrupt follows, so a thread waiting between
            // checks also wakes.
            thread.exit(true);
            thread.interrupt();
        }
    }

    @Test
    public void settingsSaveTimeMessageAndSchedule() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TimePicker tp = a.findViewById(R.id.time_picker);
        tp.setHour(21);
        tp.setMinute(30);
        ((EditText) a.findViewById(R.id.edt_msg)).setText("Call home");
        ((Spinner) a.findViewById(R.id.spinner_schedule)).setSelection(2);
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(a.isFinishing());
        // 21:30 is stored as "9:30PM"; spinner position 2 shows as "5 Days" when the screen is
        // reopened.
        assertEquals("9:30PM", ShareHelper.getMainReminderTime(app));
        assertEquals("Call home", ShareHelper.getMainReminderMsg(app));
        assertEquals(2, ShareHelper.getMainSettingSpi_pos(app));

        a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tp = a.findViewById(R.id.time_picker);
        assertEquals(21, tp.getHour());
        assertEquals(30, tp.getMinute());
        assertEquals("Call home", ((EditText) a.findViewById(R.id.edt_msg)).getText().toString());
        assertEquals("5 Days", ((Spinner) a.findViewById(R.id.spinner_schedule)).getSelectedItem());
    }

    @Test
    public void serviceThreadNotifiesTodaysFestivalOncePerMinuteAndStopsOnDestroy() throws Exception {
        DBhelper db = db();
        ShareHelper.setMainReminderMsg(app, "Party");
        set(db, 0, false);
        ServiceController<Reminder_Service> sc = service();
        // The thread checks every 5 s; the time is kept on the current minute until it has posted.
        for (int i = 0; i < 60 && texts().isEmpty(); i++) {
            Thread.sleep(200);
            set(db, 0, false);
        }
        assertEquals(Collections.singletonList("Party"), texts());
        // Destroying the service must stop its thread: join waits up to 10 s, then the exit flag
        // is set and the thread is gone.
        sc.destroy();
        thread.join(10000);
        assertTrue(thread.bExit);
        assertFalse(thread.isAlive());
        // A further check in the same minute is expected to post nothing new, leaving a single
        // "Party".
        check(db, 0, false);
        assertEquals(Collections.singletonList("Party"), texts());
    }

    @Test
    public void scheduleBranchesOwnTimeAndSentFlag() throws Exception {
        // The service is started and destroyed only to capture and stop its thread, so the calls
        // below are the only checks that post.
        service().destroy();
        thread.join(10000);
        DBhelper db = db();
        ShareHelper.setMainReminderMsg(app, "Soon");
        ShareHelper.setMainSettingSpi_pos(app, 1);
        // With the festival 3 days ahead, schedule position 1 posts nothing, while position 2
        // posts "Soon".
        check(db, 3, false);
        assertTrue(texts().isEmpty());
        ShareHelper.setMainSettingSpi_pos(app, 2);
        check(db, 3, false);
        assertEquals(Collections.singletonList("Soon"), texts());
        // isExits("1") is expected true after the post and false once a check runs with the main
        // time off the current minute.
        assertTrue(db.isExits("1"));
        ShareHelper.setMainReminderTime(app, now(30));
        Reminder_Service.setReminderDate();
        assertFalse(db.isExits("1"));

        db.update_festivalData(id, 1);
        db.update_Indi_msg(id, "Own");
        db.update_Indi_Sche_pos(id, 1);
        // With its own reminder on, the row uses its own time, the current minute, while the main
        // time is 30 minutes off; schedule 1 posts nothing new and schedule 2 posts "Own".
        check(db, 3, true);
        assertEquals(1, texts().size());
        db.update_Indi_Sche_pos(id, 2);
        check(db, 3, true);
        assertEquals(Arrays.asList("Own", "Soon"), texts());
    }

    @Test
    public void bootStartsBothServicesAndAlarmServiceNamesEvent() {
        new ServiceAutoLauncher().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot is expected to start AlarmService first and Reminder_Service second, the order the
        // shadow hands them back.
        Intent alarm = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
        assertEquals(Reminder_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmService s = Robolectric.buildService(AlarmService.class,
                alarm.putExtra(Constant.EXTRA_EVENT_NAME, "Dentist")).create().startCommand(0, 1).get();
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals("Dentist", String.valueOf(shadowOf(s).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    private ServiceController<Reminder_Service> service() {
        ServiceController<Reminder_Service> sc = Robolectric.buildService(Reminder_Service.class,
                new Intent(app, Reminder_Service.class)).create().startCommand(0, 1);
        // Captured so stopThread can end it even when the test fails early.
        thread = sc.get().reminder_thread;
        return sc;
    }

    private DBhelper db() throws Exception {
        DBhelper db = new DBhelper(app);
        db.createDatabase();
        return db;
    }

    private static String now(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // Same "h:mma" form as stored times, e.g. 21:30 gives "9:30PM".
        return new SimpleDateFormat("h:mma", Locale.US).format(c.getTime());
    }

    /**
     * Enables this year's first festival, puts it days ahead and sets the main time (with indi, the
     * festival's own time, and the main one elsewhere) to this minute. The day may pass the month's
     * end: the service parses dates leniently, so the row stays among this year's, the only ones
     * it reads, even near the year's end.
     */
    private String set(DBhelper db, int days, boolean indi) {
        String t = now(0);
        Calendar c = Calendar.getInstance();
        Fav_model f = db.getfestivalList(0, String.valueOf(c.get(Calendar.YEAR))).get(0);
        id = String.valueOf(f.getId());
        name = f.getFest_name();
        db.getWritableDatabase().execSQL("UPDATE festival_list SET month=?, fes_day=? WHERE id=?",
                new Object[]{c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) + days, id});
        db.updateData(id, 1);
        db.update_Indi_time(id, t);
        ShareHelper.setMainReminderTime(app, indi ? now(30) : t);
        return t;
    }

    /** One check by the service, run again if the minute rolled over meanwhile. */
    private void check(DBhelper db, int days, boolean indi) {
        // If the minute changed between set and the check, the time no longer matches and the
        // check is repeated once.
        for (int i = 0; i < 2; i++) {
            String t = set(db, days, indi);
            Reminder_Service.setReminderDate();
            if (t.equals(now(0))) {
                return;
            }
        }
    }

    /** Texts of the posted notifications titled with the festival's name, sorted. */
    private List<String> texts() {
        List<String> l = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (name.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                l.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        }
        // Sorting makes the result independent of the order the notifications were posted.
        Collections.sort(l);
        return l;
    }
}
