// Stand-in for the Material Calendar View library's EventDay: a day and the image that marks it
// in the stand-in CalendarView. Not final, so the app's MyEventDay can extend it.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {
    private final Calendar mDay;
    private final int mImageResource;

    public EventDay(Calendar day, int imageResource) {
        mDay = day;
        mImageResource = imageResource;
    }

    public Calendar getCalendar() {
        return mDay;
    }

    public int getImageResource() {
        return mImageResource;
    }
}
