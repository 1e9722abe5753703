/*
 * Robolectric tests for the year list, adding and previewing a note, the month events list,
 * Utility's ranged event reads and MyEventDay parcelling. A CalendarProvider is registered before
 * each test, and permissions are granted only inside the tests that use them, so a test can check
 * the ungranted case first. The helpers check that a captured intent names the expected activity
 * and build it. They also lay a RecyclerView out at a fixed 480 by 800 size so that rows exist,
 * and read text out of rows by view id.
 */
package com.tallazo.calendar2021.yp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.calendar.CalendarProvider;
import com.applandeo.materialcalendarview.CalendarView;
import com.tallazo.calendar2021.yp.activity.EventsActivity;
import com.tallazo.calendar2021.yp.other.Utility;
import com.tallazo.calendar2021.yp.yearview.YearListActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * Robolectric gives each test its own application, so grants and provider data do not carry
     * over between tests.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh provider per test starts with empty tables, which is why job8 can expect its two
        // calendars to get ids "1" and "2".
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    private void grant() {
        // The grant is not made in setUp, so job8 and job9 can first run without it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    // builds the activity the intent names, checking that it is the expected one
    private static <T extends Activity> T open(Intent i, Class<T> c) {
        // A mismatch fails with both class names before anything is built.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    // lays the list out (scrolled to pos) and returns row pos
    private static View row(RecyclerView rv, int pos) {
        // scrollToPosition only records the target; the measure and layout below place it, and
        // only then does the holder exist.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // A negative pos performs the layout and returns null; job7 uses -1 to apply the scroll
        // that onLoadFinished requested.
        return pos < 0 ? null : rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void job7_yearListOpensTappedMonth() throws Exception {
        Activity a = Robolectric.buildActivity(YearListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_year);
        // The loader works off the main thread, so this polls up to 500 times 20 ms, about 10
        // seconds, and idles the looper each time so onLoadFinished can run.
        for (int i = 0; i < 500 && rv.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 101 rows cover 1945 to 2045 inclusive, matching row 0 reading "1945".
        assertEquals(101, rv.getAdapter().getItemCount());
        row(rv, -1);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // The current year's row, at now minus 1945, must be among the visible rows after the
        // activity's own scroll.
        assertTrue(lm.findFirstVisibleItemPosition() <= now - 1945 && now - 1945 <= lm.findLastVisibleItemPosition());
        assertEquals(String.valueOf(now), text(rv.findViewHolderForAdapterPosition(now - 1945).itemView, R.id.tv_year));
        assertEquals("1945", text(row(rv, 0), R.id.tv_year));

        // Row 85 is 1945 plus 85, which is 2030.
        View y2030 = row(rv, 85);
        assertEquals("2030", text(y2030, R.id.tv_year));
        ((ViewGroup) y2030.findViewById(R.id.gl_month)).getChildAt(2).performClick();
        // The tap on grid child 2 must start CalendarActivity, which is then built from that
        // intent.
        CalendarActivity cal = open(shadowOf(a).getNextStartedActivity(), CalendarActivity.class);
        Calendar shown = ((CalendarView) cal.findViewById(R.id.calendarView)).getCurrentPageDate();
        assertEquals(2030, shown.get(Calendar.YEAR));
        // Calendar.MARCH is 2, the grid child that was tapped.
        assertEquals(Calendar.MARCH, shown.get(Calendar.MONTH));
    }

    /**
     * Inserts one calendar with a display name and account, for listCalendarId to find.
     */
    private void calendar(String name, String account) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, v);
    }

    @Test
    public void job8_noteAddedMarkedAndPreviewed() {
        // opens while the permission request is still unanswered
        Robolectric.buildActivity(CalendarActivity.class).setup();
        // The grant comes after the first launch, so only the second CalendarActivity reads
        // calendars.
        grant();
        calendar("Home", "me");
        calendar("Work", "me");
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // listCalendarId maps display names to ids as text; insertion order gives Home 1 and Work
        // 2.
        Hashtable ids = CalendarActivity.listCalendarId(cal);
        assertEquals(2, ids.size());
        assertEquals("1", ids.get("Home"));
        assertEquals("2", ids.get("Work"));

        cal.findViewById(R.id.floatingActionButton).performClick();
        // The floating button must start AddNoteActivity; req is kept so its result can be
        // delivered back.
        Intent req = shadowOf(cal).getNextStartedActivity();
        Activity add = open(req, AddNoteActivity.class);
        CalendarView cv = cal.findViewById(R.id.calendarView);
        // Day 12 of the month the calendar is showing, so the note lands on the visible page.
        Calendar day = cv.getCurrentPageDate();
        day.set(Calendar.DAY_OF_MONTH, 12);
        ((DatePicker) add.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 12);
        ((EditText) add.findViewById(R.id.noteEditText)).setText("Dentist");
        add.findViewById(R.id.addNoteButton).performClick();
        ShadowActivity result = shadowOf(add);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // receiveResult passes the result to cal as if AddNoteActivity had returned to it.
        shadowOf(cal).receiveResult(req, result.getResultCode(), result.getResultIntent());

        ViewGroup d12 = cv.findViewWithTag(12);
        // Day cells are found by a day-number tag. After the note, the day-12 cell has two
        // children and day 13 only one; that difference is what the test checks as the mark.
        assertEquals(2, d12.getChildCount());
        assertEquals(1, ((ViewGroup) cv.findViewWithTag(13)).getChildCount());
        d12.performClick();
        Activity p = open(shadowOf(cal).getNextStartedActivity(), note_preview_activity.class);
        // Tapping day 12 must preview the typed note and its date in dd/MM/yyyy.
        assertEquals("Dentist", text(p.getWindow().getDecorView(), R.id.tv_note));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()), text(p.getWindow().getDecorView(), R.id.tv_date));
        // Tapping a day without a note must preview the fallback text.
        cv.findViewWithTag(13).performClick();
        p = open(shadowOf(cal).getNextStartedActivity(), note_preview_activity.class);
        assertEquals("No note", text(p.getWindow().getDecorView(), R.id.tv_note));
    }

    private Calendar event(String title, int day, String account) {
        Calendar c = Calendar.getInstance();
        // Today's year and month on the given day at 10:00:00. set does not touch milliseconds, so
        // they keep their current value.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 10, 0, 0);
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, c.getTimeInMillis());
        v.put(CalendarContract.Events.ACCOUNT_NAME, account);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
        return c;
    }

    // Job 9, one account's events only; without READ_CALENDAR the list is empty
    @Test
    public void job9_monthEventsListedInDateOrder() {
        // The current month's last day, such as 30 in April, so "Last" sits at the month's upper
        // edge.
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar mid = event("Mid", 15, "me");
        // This event belongs to account "you", and the assertions below require that it is not
        // listed.
        event("Other", 10, "you");
        Calendar end = event("Last", last, "me");
        // The events are inserted on days 15, 10, last and 1, so the list must reorder them to 1,
        // 15, last.
        Calendar first = event("First", 1, "me");

        Activity a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // Without READ_CALENDAR the adapter has no rows.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_events)).getAdapter().getItemCount());

        grant();
        a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_events);
        // Three rows: the three "me" events, without "Other".
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] names = {"First", "Mid", "Last"};
        Calendar[] days = {first, mid, end};
        for (int i = 0; i < 3; i++) {
            View r = row(rv, i);
            assertEquals(names[i], text(r, R.id.tv_evenName));
            // The expected date text comes from the same Calendar the event was inserted with.
            assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(days[i].getTime()), text(r, R.id.tv_eventDate));
        }
    }

    private void put(String title, long start, int allDay) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.ACCOUNT_NAME, "me");
        // ALL_DAY 1 marks an all-day event; here its DTSTART is midnight UTC.
        v.put(CalendarContract.Events.ALL_DAY, allDay);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    // Each read holds its own range only, last day included; an all-day event keeps its date west
    // of UTC; an untitled event leaves the others of its day listed
    @Test
    public void eventReadsKeepToTheirRange() {
        grant();
        DateTimeZone zone = DateTimeZone.getDefault();
        // New York is west of UTC, so midnight UTC on 10 March 2030 is 19:00 on 9 March there.
        // Reading that start in local time would file "Holiday" under 9 March, but the test
        // expects 10 March.
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            // An untitled event at 9:00 and "Dentist" at 18:00 share 5 March; both titles must
            // come back for that day, the null first.
            put(null, new DateTime(2030, 3, 5, 9, 0).getMillis(), 0);
            put("Dentist", new DateTime(2030, 3, 5, 18, 0).getMillis(), 0);
            put("Holiday", new DateTime(2030, 3, 10, 0, 0, DateTimeZone.UTC).getMillis(), 1);
            put("Trip", new DateTime(2030, 3, 20, 10, 0).getMillis(), 0);
            // The range 1–10 March must include the last day, 10 March, and leave out 20 March.
            HashMap<LocalDate, String[]> m = Utility.readCalendarEventList(app, new LocalDate(2030, 3, 1), new LocalDate(2030, 3, 10));
            assertEquals(2, m.size());
            assertEquals(Arrays.asList(null, "Dentist"), Arrays.asList(m.get(new LocalDate(2030, 3, 5))));
            assertArrayEquals(new String[]{"Holiday"}, m.get(new LocalDate(2030, 3, 10)));
            // The range 11–20 March holds only "Trip" on its last day; "Holiday" on 10 March stays
            // in the first range.
            m = Utility.readCalendarEventList(app, new LocalDate(2030, 3, 11), new LocalDate(2030, 3, 20));
            assertEquals(1, m.size());
            assertArrayEquals(new String[]{"Trip"}, m.get(new LocalDate(2030, 3, 20)));
        } finally {
            // The default zone is restored so later tests see the usual zone.
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void myEventDayKeepsDayImageAndNoteThroughParcel() {
        Calendar day = Calendar.getInstance();
        Parcel p = Parcel.obtain();
        new MyEventDay(day, R.drawable.ic_note, "Dentist").writeToParcel(p, 0);
        // The parcel is rewound first; without this, createFromParcel would read from the end of
        // the written data.
        p.setDataPosition(0);
        MyEventDay back = MyEventDay.CREATOR.createFromParcel(p);
        // Calendar.equals compares the instant and the calendar settings, so the day must come
        // back as the same instant.
        assertEquals(day, back.getCalendar());
        assertEquals(R.drawable.ic_note, back.getImageResource());
        assertEquals("Dentist", back.getNote());
    }
}
