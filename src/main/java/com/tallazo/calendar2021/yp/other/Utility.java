package com.tallazo.calendar2021.yp.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.LocalDate;

public class Utility {

    /**
     * This static map is shared by every call and never cleared, so titles accumulate across date
     * ranges.
     */
    public static HashMap<LocalDate,String[] > localDateHashMap = new HashMap<>();
    public static HashMap<LocalDate,String[] > readCalendarEventList(Context context, LocalDate dateFrom, LocalDate dateTo) {

        // Both bounds are local midnight, so an event at 10:00 on dateTo falls outside the range.
        String selection = "(( " + CalendarContract.Events.DTSTART + " >= " + dateFrom.toDateTimeAtStartOfDay().getMillis() + " ) AND ( " + CalendarContract.Events.DTSTART + " <= " + dateTo.toDateTimeAtStartOfDay().getMillis() + " ))";

        // Returns null without READ_CALENDAR permission, so callers must handle null.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALENDAR)!=PackageManager.PERMISSION_GRANTED){
            return null;
        }

        String accountName = null;
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.ACCOUNT_NAME,
        }, selection, null, null);

        String[] CNames = new String[cursor.getCount()];

            while (cursor.moveToNext()) {

                // Only events of the first account found are collected
                if (accountName == null) {
                    accountName = cursor.getString(6);
                }

                if(cursor.getString(6).equals(accountName)){
                    // DTSTART holds epoch milliseconds. It is turned into a date in the device's
                    // default time zone.
                    LocalDate dt = Utility.getDate(Long.parseLong(cursor.getString(3)));

                    if(!localDateHashMap.containsKey(dt)){
                        Log.e("location",cursor.getString(5)+"f");
                        localDateHashMap.put(dt,new String[]{cursor.getString(1)});
                    }else {
                        // Append the title only if that date does not already hold it
                        String[] s = localDateHashMap.get(dt);
                        boolean add=false;
                        // add ends up true only if no stored title equals this one. The first
                        // equal title stops the loop.
                        for (int i = 0; i < s.length; i++) {
                            if(!s[i].equals(cursor.getString(1))){
                                add=true;
                            }else {
                                add=false;
                                break;
                            }
                        }
                        if(add){
                            // Grows the array by one slot, keeping earlier titles in order.
                            String[] str = Arrays.copyOf(s, s.length + 1);
                            str[str.length-1]=cursor.getString(1);
                            Log.e("location",cursor.getString(5)+"f");
                            localDateHashMap.put(dt,str);
                        }
                    }
                }

            }
            return localDateHashMap;
    }

    /**
     * Converts epoch milliseconds to a date in the default zone. For example, 0 gives 1970-01-01
     * at or east of UTC, but 1969-12-31 west of it.
     */
    public static LocalDate getDate(long milliSeconds) {
        DateTime dt = Instant.ofEpochMilli(milliSeconds).toDateTime(DateTimeZone.getDefault());
        return dt.toLocalDate();
    }
}
