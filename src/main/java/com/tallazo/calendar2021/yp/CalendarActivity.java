/*
 * Shows a month calendar, lets the user add notes and opens a preview for a tapped day. onCreate
 * asks for calendar read and write permission, optionally jumps to a month passed in the intent,
 * logs the device calendars when reading is allowed, and wires up a button and a day-click
 * listener. A note added in AddNoteActivity comes back through onActivityResult as a MyEventDay,
 * is appended to the in-memory mEventDays and redrawn. A tapped day opens note_preview_activity,
 * carrying the event only when the day is a MyEventDay.
 */
package com.tallazo.calendar2021.yp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class CalendarActivity extends AppCompatActivity {

    private CalendarView mCalendarView;

    private static final int PERMISSION_REQUEST_CODE = 1001;

    public static final String EVENT = "event";
    public static final String RESULT = "result";

    private static final int ADD_NOTE = 44;

    Context context;

    /**
     * Held only in this activity instance. Each added note is appended, and the whole list is
     * passed to the calendar view again.
     */
    private List<EventDay> mEventDays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initDefine();

        // This only requests the permissions. The answer arrives later in
        // onRequestPermissionsResult, and onCreate does not wait for it, so the calendars below
        // are listed only when READ_CALENDAR is already held.
        checkPermissions();


        mCalendarView = findViewById(R.id.calendarView);
        if (getIntent().hasExtra(Constant.EXTRA_SELECT_YEAR)) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so a month extra of 5 shows June. A missing month
            // extra defaults to 0, which is January, and the day is always set to 1.
            calendar.set(getIntent().getIntExtra(Constant.EXTRA_SELECT_YEAR, 0), getIntent().getIntExtra(Constant.EXTRA_SELECT_MONTH, 0), 1);
            mCalendarView.setDate(calendar);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // The returned Hashtable is discarded; the call only writes each calendar to the log.
            listCalendarId(context);
        }


        FloatingActionButton floatingActionButton =
                findViewById(R.id.floatingActionButton);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addNote();
            }
        });


        mCalendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                previewNote(eventDay);
            }
        });
    }

    private void initDefine(){
        // context must be filled before listCalendarId uses it below; running this later would
        // pass null.
        context = this;
    }

    /**
     * Only permissions not yet held are requested, together in one dialog. When both are already
     * held, the granted toast appears on every onCreate.
     */
    private void checkPermissions() {
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CALENDAR);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_CALENDAR);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            // grantResults and permissions are parallel arrays, so index i names the permission
            // whose result sits at i. For example, READ granted and WRITE refused gives
            // deniedPermissions [WRITE_CALENDAR].
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            // An empty result array, which arrives when the request is cancelled, counts as denied
            // and shows an empty list in the toast.
            if (grantResults.length > 0 && deniedPermissions.isEmpty()) {
                onPermissionGranted();
            } else {
                onPermissionDenied(deniedPermissions);
            }
        }
    }

    private void onPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
    }

    private void onPermissionDenied(List<String> deniedPermissions) {
        Toast.makeText(this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
    }

    private void addNote() {
        Intent intent = new Intent(this, AddNoteActivity.class);

        startActivityForResult(intent, ADD_NOTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so AddNoteActivity must put RESULT in its result
        // intent whenever it returns RESULT_OK.
        if (requestCode == ADD_NOTE && resultCode == RESULT_OK) {
            MyEventDay myEventDay = data.getParcelableExtra(RESULT);
            mEventDays.add(myEventDay);
            mCalendarView.setEvents(mEventDays);
        }
    }

    private void previewNote(EventDay eventDay) {
        Intent intent = new Intent(this, note_preview_activity.class);

        // Days that are not a MyEventDay open the preview with no EVENT extra, so the preview must
        // handle its absence.
        if (eventDay instanceof MyEventDay) {
            intent.putExtra(EVENT, (MyEventDay) eventDay);
        }

        startActivity(intent);

    }

    /**
     * Static, so it needs only a Context. It returns calendar display names mapped to their ids as
     * strings, or null when the provider has no calendars.
     */
    public static Hashtable listCalendarId(Context con) {

        String[] l_projection = new String[]{

                CalendarContract.Calendars._ID,

                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME

        };

        // This is the calendars table of the Android calendar provider, and reading it needs
        // READ_CALENDAR.
        Uri l_calendars = Uri.parse("content://com.android.calendar/calendars");

        Cursor l_managedCursor = con.getContentResolver().query(l_calendars, l_projection, null, null, null);

        if (l_managedCursor.moveToFirst()) {

            String calName;

            String calID;

            int l_nameCol = l_managedCursor.getColumnIndex(l_projection[1]);

            int l_idCol = l_managedCursor.getColumnIndex(l_projection[0]);

            Hashtable ht = new Hashtable();

            do {

                calName = l_managedCursor.getString(l_nameCol);

                calID = l_managedCursor.getString(l_idCol);

                Log.v("checkCalendar", "CalendarName:" + calName + " ,id:" + calID);

                // Display names are the keys, so two calendars with the same name keep only the
                // later id. Hashtable rejects null, so a calendar with no display name throws
                // here.
                ht.put(calName, calID);

            } while (l_managedCursor.moveToNext());

            // The cursor is closed on both exits: after the loop here, and before returning null
            // below.
            l_managedCursor.close();

            return ht;

        }

        l_managedCursor.close();

        return null;

    }

}
