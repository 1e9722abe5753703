/*
 * Opens the festival database once in onCreate. Each onResume then builds a fresh
 * FestivalReminderListAdapter from getfestivalList(0, year), with the current English month name
 * and the year. createDatabase therefore runs before any query. An IOException from it is only
 * printed, and the query still runs afterwards.
 */
package com.tallazo.calendar2021.yp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.adapters.FestivalReminderListAdapter;
import com.tallazo.calendar2021.yp.other.DBhelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The current year's festivals with their reminder switches. The list is read again on every
 * resume, so a change saved on IndiReminderActivity shows.
 */
public class FestivalReminderActivity extends AppCompatActivity {

    RecyclerView rv_reminder;
    DBhelper dBhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_reminder);

        rv_reminder = findViewById(R.id.rv_reminder);
        rv_reminder.setLayoutManager(new LinearLayoutManager(this));

        dBhelper = new DBhelper(this);
        try {
            // This must run before onResume queries the database; a failure is printed and not
            // raised.
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Locale.US keeps the month name in English, such as "March", whatever the device
        // language.
        String monthName = new SimpleDateFormat("MMMM", Locale.US).format(calendar.getTime());
        // A new adapter is built on each resume, so rows reflect the database as it is after
        // returning from another screen.
        rv_reminder.setAdapter(new FestivalReminderListAdapter(this, dBhelper.getfestivalList(0, year), monthName, year));
    }
}
