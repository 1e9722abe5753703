/*
 * Robolectric tests that drive the festival list, the reminder list, the per-festival reminder
 * screen and two database helpers, then compare what they show or store with rows read back from
 * the bundled festival database. The reminder tests read this year's rows through the helper in
 * the other package, so list index i lines up with adapter position i. The private helpers idle
 * the main looper before reading views, so layout and binding have run. Expectations in the list
 * and reminder tests follow today's date, while the database tests use 2026 throughout.
 */
package com.tallazo.calendar2021.yp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.activity.FestivalReminderActivity;
import com.tallazo.calendar2021.yp.activity.FestivalsListActivity;
import com.tallazo.calendar2021.yp.activity.IndiReminderActivity;
import com.tallazo.calendar2021.yp.adapters.FestivalReminderListAdapter;
import com.tallazo.calendar2021.yp.models.Fav_model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FestivalsTest {

    /**
     * One application context shared by every helper and activity in a test, so database writes
     * made through the UI are seen by the DBhelper instances opened here.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The current year as text, because getfestivalList takes the year as a string.
     */
    String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    // lays the screen out and returns its list
    private static RecyclerView list(Activity a, int id) {
        // Runs pending main-looper work so the RecyclerView has laid out its children; without it
        // getChildAt and findViewById could see an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }

    // scrolls a row into view and returns it
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for rows not attached, so the scroll plus
        // idle is what keeps this from throwing for rows below the fold.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Builds "Month Year: date weekday date weekday ..." from the attached children only, e.g.
     * "January 2027: 1-Jan-2027 Friday", so it suits months whose few rows all fit on screen.
     */
    private static String rows(Activity a) {
        RecyclerView rv = list(a, R.id.rv_festival);
        String s = ((TextView) a.findViewById(R.id.tv_month_year)).getText() + ":";
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            s += " " + ((TextView) r.findViewById(R.id.tv_date)).getText() + " " + ((TextView) r.findViewById(R.id.tv_WeekName)).getText();
        }
        return s;
    }

    // Job 10
    @Test
    public void festivalsOfAMonth() {
        Calendar now = Calendar.getInstance();
        Activity a = Robolectric.buildActivity(FestivalsListActivity.class).setup().get();
        // The first page is expected to be the current month, headed with US English month names.
        assertTrue(rows(a).startsWith(new SimpleDateFormat("MMMM yyyy:", Locale.US).format(now.getTime())));
        // Months from now to December 2026: in March 2025 (MONTH 2) it is (2026 - 2025) * 12 + 11
        // - 2 = 21 forward clicks; a negative count means pressing previous instead, and zero
        // means no clicks.
        int clicks = (2026 - now.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - now.get(Calendar.MONTH);
        // Kept so the later steps past December 2026 can reuse the same button.
        View next = a.findViewById(R.id.btn_next);
        for (int i = 0; i < Math.abs(clicks); i++) {
            a.findViewById(clicks > 0 ? R.id.btn_next : R.id.btn_prev).performClick();
        }
        assertEquals("December 2026: 24-Dec-2026 Thursday 25-Dec-2026 Friday 31-Dec-2026 Thursday", rows(a));
        next.performClick();
        assertEquals("January 2027: 1-Jan-2027 Friday", rows(a));
        // Seven clicks from January 2027 land on August 2027, which is expected to list no rows.
        for (int i = 0; i < 7; i++) {
            next.performClick();
        }
        assertEquals("August 2027:", rows(a));
    }

    // days left as the reminder rows count them: from now (to the minute) to the festival's midnight
    private static String left(Calendar now, Fav_model f) {
        Calendar n = (Calendar) now.clone();
        // Seconds and milliseconds are dropped so the gap counts whole minutes, the precision the
        // rows are said to use.
        n.set(Calendar.SECOND, 0);
        n.set(Calendar.MILLISECOND, 0);
        Calendar d = (Calendar) n.clone();
        // Months are stored 1-based as text, hence the - 1; the year comes from now, so every
        // festival is placed in the current year.
        d.set(n.get(Calendar.YEAR), Integer.parseInt(f.getMonth()) - 1, f.getFes_day(), 0, 0);
        // Adding one day minus a millisecond before the integer division rounds up: from 10:30 on
        // 22 Dec to 25 Dec midnight is 2 days 13.5 h, giving 3 "Day Left"; a festival today or
        // earlier gives null.
        return d.after(n) ? (d.getTimeInMillis() - n.getTimeInMillis() + 86399999L) / 86400000L + " Day Left" : null;
    }

    // Job 11
    @Test
    public void reminderSwitches() {
        // Times taken before and after the activity is built bracket the moment the rows were
        // bound, so a minute or day rolling over meanwhile still matches one of them.
        Calendar before = Calendar.getInstance();
        Activity a = Robolectric.buildActivity(FestivalReminderActivity.class).setup().get();
        Calendar after = Calendar.getInstance();
        com.tallazo.calendar2021.yp.other.DBhelper db = new com.tallazo.calendar2021.yp.other.DBhelper(app);
        // Month 0 yields this year's twelve rows in the order the reminder list shows them.
        ArrayList<Fav_model> fest = db.getfestivalList(0, year);
        RecyclerView rv = list(a, R.id.rv_reminder);
        assertEquals(12, rv.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            View r = row(rv, i);
            String l = left(after, fest.get(i));
            // The switch is expected visible exactly when the festival is still ahead.
            assertEquals(l != null, r.findViewById(R.id.sv_reminder).getVisibility() == View.VISIBLE);
            if (l != null) {
                String t = ((TextView) r.findViewById(R.id.tv_reminderTime)).getText().toString();
                assertTrue(t, t.equals(l) || t.equals(left(before, fest.get(i))));
            }
        }
        // 31 December: ahead on every day but the 31st, when it is today (switch hidden, still wired)
        SwitchCompat sw = row(rv, 11).findViewById(R.id.sv_reminder);
        // DAY_OF_YEAR equals its actual maximum only on 31 December, the one day that row counts
        // as today.
        assertEquals(after.get(Calendar.DAY_OF_YEAR) == after.getActualMaximum(Calendar.DAY_OF_YEAR) ? View.GONE : View.VISIBLE, sw.getVisibility());
        sw.performClick();
        // In the December list, index 2 is the 31st and index 1 Christmas Day, so this checks that
        // only the clicked row is switched on.
        assertEquals(1, db.getfestivalList(12, year).get(2).getCheck_enable());
        assertEquals(0, db.getfestivalList(12, year).get(1).getCheck_enable());
        // Turning a reminder on is expected to start Reminder_Service, and turning it off again to
        // stop it.
        assertEquals(Reminder_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        sw.performClick();
        assertEquals(0, db.getfestivalList(12, year).get(2).getCheck_enable());
        assertEquals(Reminder_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // Job 12
    @Test
    public void ownReminderSaved() {
        Activity a = Robolectric.buildActivity(FestivalReminderActivity.class).setup().get();
        com.tallazo.calendar2021.yp.other.DBhelper db = new com.tallazo.calendar2021.yp.other.DBhelper(app);
        // The second of this year's rows, matching child 1 of the list below.
        Fav_model f = db.getfestivalList(0, year).get(1);
        // Relies on row 1 already being attached after the layout done by list().
        list(a, R.id.rv_reminder).getChildAt(1).findViewById(R.id.iv_indi_setting).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(IndiReminderActivity.class.getName(), in.getComponent().getClassName());
        // The intent carries the row's id, its list position 1, the festival name and the year
        // string.
        assertEquals(Arrays.asList(f.getId(), 1, f.getFest_name(), year), Arrays.asList(in.getIntExtra("indi_id", 0),
                in.getIntExtra("indi_position", 0), in.getStringExtra("fest_name"), in.getStringExtra("year")));
        Activity ind = Robolectric.buildActivity(IndiReminderActivity.class, in).setup().get();
        assertEquals(f.getFest_name(), ((TextView) ind.findViewById(R.id.tv_indi_festname)).getText().toString());
        TimePicker tp = ind.findViewById(R.id.tp_indi_time);
        // 21:30 is expected back in storage as "9:30PM", the 12-hour form the helpers use.
        tp.setHour(21);
        tp.setMinute(30);
        ((EditText) ind.findViewById(R.id.et_indi_msg)).setText("Buy roses");
        ((Spinner) ind.findViewById(R.id.sp_indi_schedule)).setSelection(3);
        // Saving is expected to close the screen and write to the database before this returns.
        ind.findViewById(R.id.btn_indi_save).performClick();
        assertTrue(ind.isFinishing());
        ArrayList<Fav_model> rows = db.getfestivalList(0, year);
        for (int i = 0; i < 12; i++) {
            Fav_model r = rows.get(i);
            // Only row 1 gains its own reminder fields; every other row keeps 0 or null, so the
            // save touches a single row.
            assertEquals(i == 1 ? Arrays.asList(1, "9:30PM", "Buy roses", 3, f.getFest_name()) : Arrays.asList(0, null, null, 0, null),
                    Arrays.asList(r.getIndi_check(), r.getIndi_time(), r.getIndi_msg(), r.getInd_sche_pos(), r.getIndi_festitle()));
        }
    }

    private static Date d(int hours) {
        // A fixed base plus whole hours, so printDifference gets the same dates on every run
        // regardless of the clock.
        return new Date(1790000000000L + hours * 3600000L);
    }

    // Rule behind jobs 11 and 14: today's highlight, past rows, days left (whole days, rounded up)
    @Test
    public void daysLeftAndToday() {
        Activity a = Robolectric.buildActivity(FestivalReminderActivity.class).setup().get();
        RecyclerView rv = list(a, R.id.rv_reminder);
        FestivalReminderListAdapter ad = (FestivalReminderListAdapter) rv.getAdapter();
        View r = rv.getChildAt(0);
        TextView tv = r.findViewById(R.id.tv_reminderTime);
        CardView cv = r.findViewById(R.id.cv_reminder);
        SwitchCompat sw = r.findViewById(R.id.sv_reminder);
        ImageView gear = r.findViewById(R.id.iv_indi_setting);
        int blue = app.getResources().getColor(R.color.blue), white = app.getResources().getColor(R.color.white);

        // Same-day case: expects the today look, with text hidden, switch gone, gear shown and a
        // blue card.
        ad.printDifference(d(10), d(0), tv, d(0), d(0), cv, sw, gear);
        assertEquals(Arrays.asList(View.INVISIBLE, View.GONE, View.VISIBLE, blue), Arrays.asList(tv.getVisibility(),
                sw.getVisibility(), gear.getVisibility(), cv.getCardBackgroundColor().getDefaultColor()));
        // Past case: text and switch gone, gear invisible, white card.
        ad.printDifference(d(50), d(0), tv, d(0), d(48), cv, sw, gear);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.INVISIBLE, white), Arrays.asList(tv.getVisibility(),
                sw.getVisibility(), gear.getVisibility(), cv.getCardBackgroundColor().getDefaultColor()));
        // Future case: a gap of 3 days 23 hours is expected to read "4 Day Left", so a partial day
        // counts as a whole one.
        ad.printDifference(d(0), d(3 * 24 + 23), tv, d(72), d(0), cv, sw, gear);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, white, "4 Day Left"), Arrays.asList(tv.getVisibility(),
                sw.getVisibility(), gear.getVisibility(), cv.getCardBackgroundColor().getDefaultColor(), tv.getText().toString()));
    }

    // Job 17, and month 0 against one month
    @Test
    public void helpersCopyAndReadBundledDatabase() throws Exception {
        File file = app.getDatabasePath("festivals_data.db");
        // Each Robolectric test starts with no installed database, so the copy below is done by
        // createDatabase.
        assertFalse(file.exists());
        DBhelper top = new DBhelper(app);
        top.createDatabase();
        assertTrue(file.exists());
        // December 2026 holds three festivals, while month 0 returns twelve rows.
        assertEquals(3, top.getfestivalList(12, "2026").size());
        assertEquals(12, top.getfestivalList(0, "2026").size());
        // updateData is checked through checkFav: the query expects id 983 to be the only flagged
        // row.
        top.updateData("983", 1);
        Cursor c = top.getReadableDatabase().rawQuery("SELECT group_concat(id) FROM festival_list WHERE checkFav = 1", null);
        c.moveToFirst();
        assertEquals("983", c.getString(0));
        c.close();
        top.close();

        // Deleting the file makes the second helper copy the bundled database afresh.
        assertTrue(app.deleteDatabase("festivals_data.db"));
        com.tallazo.calendar2021.yp.other.DBhelper db = new com.tallazo.calendar2021.yp.other.DBhelper(app);
        db.createDatabase();
        assertTrue(file.exists());
        String s = "";
        for (Fav_model f : db.getfestivalList(12, "2026")) {
            s += f.getId() + " " + f.getFest_name() + " " + f.getFes_day() + " " + f.getWeek_name() + " " + f.getMonth_name() + ";";
        }
        assertEquals("982 Christmas Eve 24 Thursday December;983 Christmas Day 25 Friday December;984 New Year's Eve 31 Thursday December;", s);
        ArrayList<Fav_model> all = db.getfestivalList(0, "2026");
        // Month 0 is expected to run from id 973 to 984, the same twelve rows in id order.
        assertEquals(Arrays.asList(12, 973, 984), Arrays.asList(all.size(), all.get(0).getId(), all.get(11).getId()));
    }

    // Job 17: an installed copy of an older version is replaced by the bundled one when opened
    @Test
    public void helpersReplaceAnOlderDatabase() throws Exception {
        File file = app.getDatabasePath("festivals_data.db");
        // Round 0 opens the copy through this package's DBhelper, round 1 through the one in the
        // other package.
        for (int i = 0; i < 2; i++) {
            new DBhelper(app).createDatabase();
            SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Flagging every row and setting version 7 marks the file as an edited older copy, so
            // a replacement can be told apart from it.
            old.execSQL("UPDATE festival_list SET check_enable = 1");
            old.setVersion(7);
            old.close();
            SQLiteOpenHelper h = i == 0 ? new DBhelper(app) : new com.tallazo.calendar2021.yp.other.DBhelper(app);
            h.getReadableDatabase();
            h.close();
            assertTrue(file.exists());
            old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = old.rawQuery("SELECT count(*), sum(check_enable) FROM festival_list", null);
            c.moveToFirst();
            // 1212 rows with no row flagged shows the whole bundled file came back, not just a
            // reset version.
            assertEquals(Arrays.asList(1212, 0), Arrays.asList(c.getInt(0), c.getInt(1)));
            c.close();
            old.close();
            // Removing the file lets the second round start from a fresh copy.
            assertTrue(app.deleteDatabase("festivals_data.db"));
        }
    }
}
