/*
 * Reads the current month's device events as a map from day to titles. It sorts the days, then
 * flattens each day's titles into three parallel lists of name, date text and description, which
 * EventListAdapter shows one row per index. A day with several titles gives several rows with the
 * same date.
 */
package com.tallazo.calendar2021.yp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.adapters.EventListAdapter;
import com.tallazo.calendar2021.yp.other.Utility;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists the device calendar events of the current month by name and date, in date order. Without
 * READ_CALENDAR the list stays empty.
 */
public class EventsActivity extends AppCompatActivity {

    RecyclerView rv_events;
    /**
     * The three lists stay in step: index i in each belongs to the same row.
     */
    ArrayList<String> arrNameEvent = new ArrayList<>();
    ArrayList<String> arrStartDate = new ArrayList<>();
    ArrayList<String> arrdescription = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        rv_events = findViewById(R.id.rv_events);
        rv_events.setLayoutManager(new LinearLayoutManager(this));

        // These are the first and last day of the current month, so for April the range is the 1st
        // to the 30th, both ends included.
        LocalDate firstDay = new LocalDate().dayOfMonth().withMinimumValue();
        LocalDate lastDay = new LocalDate().dayOfMonth().withMaximumValue();
        HashMap<LocalDate, String[]> events = Utility.readCalendarEventList(this, firstDay, lastDay);
        if (events != null) {
            ArrayList<LocalDate> dates = new ArrayList<>(events.keySet());
            // HashMap keys have no order, so the days are sorted (LocalDate is Comparable) to give
            // rows in date order.
            Collections.sort(dates);
            for (LocalDate date : dates) {
                // The map carries titles only, so each description is left empty.
                for (String title : events.get(date)) {
                    arrNameEvent.add(title);
                    // Joda pattern dd-MM-yyyy, so 5 March 2030 becomes "05-03-2030".
                    arrStartDate.add(date.toString("dd-MM-yyyy"));
                    arrdescription.add("");
                }
            }
        }
        rv_events.setAdapter(new EventListAdapter(this, arrNameEvent, arrStartDate, arrdescription));
    }
}
