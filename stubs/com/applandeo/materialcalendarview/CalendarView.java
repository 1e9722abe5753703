// Stand-in for the Material Calendar View library's CalendarView: a small month view built in
// code. A header (previous "<", "Month Year", next ">"), a row of weekday names, then one row of
// seven cells per week. Each day cell is a vertical LinearLayout tagged with its day number
// (Integer); it holds a TextView with that number and, when an event is set for the day, an
// ImageView with the event's image. Tapping a cell hands the day's EventDay (else a new
// EventDay(day, 0)) to the OnDayClickListener.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private final Calendar mMonth = Calendar.getInstance();
    private final TextView mTitle;
    private final LinearLayout mGrid;
    private List<EventDay> mEvents = new ArrayList<>();
    private OnDayClickListener mOnDayClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setContentDescription("Previous month");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, -1);
                draw();
            }
        });
        Button next = new Button(context);
        next.setText(">");
        next.setContentDescription("Next month");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                draw();
            }
        });
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[(mMonth.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            weekdays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays);

        mGrid = new LinearLayout(context);
        mGrid.setOrientation(VERTICAL);
        addView(mGrid);
        setDate(mMonth);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    public void setEvents(List<EventDay> events) {
        mEvents = events;
        draw();
    }

    /**
     * Shows the month of the given day.
     */
    public void setDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        mMonth.clear();
        mMonth.set(year, month, 1);
        draw();
    }

    /**
     * The first day (at midnight) of the month shown.
     */
    public Calendar getCurrentPageDate() {
        return (Calendar) mMonth.clone();
    }

    private void draw() {
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.getTime()));
        mGrid.removeAllViews();
        // Empty cells before the 1st, so that each column stays one weekday.
        int blanks = (mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek() + 7) % 7;
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < (blanks + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                mGrid.addView(row);
            }
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            int dayOfMonth = cell - blanks + 1;
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                addDay(box, dayOfMonth);
            }
        }
    }

    private void addDay(LinearLayout box, int dayOfMonth) {
        final Calendar day = (Calendar) mMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        EventDay found = null;
        for (EventDay eventDay : mEvents) {
            Calendar other = eventDay.getCalendar();
            if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                found = eventDay;
            }
        }
        final EventDay event = found;

        box.setTag(dayOfMonth);
        TextView number = new TextView(getContext());
        number.setText(String.valueOf(dayOfMonth));
        box.addView(number);
        if (event != null) {
            ImageView marker = new ImageView(getContext());
            marker.setImageResource(event.getImageResource());
            box.addView(marker);
        }
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDayClickListener != null) {
                    mOnDayClickListener.onDayClick(event != null ? event : new EventDay(day, 0));
                }
            }
        });
    }
}
