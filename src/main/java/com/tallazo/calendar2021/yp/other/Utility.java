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
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.LocalDate;

public class Utility {

    /**
     * Holds the titles of the last call only; each call starts a new map.
     */
    public static HashMap<LocalDate,String[] > localDateHashMap = new HashMap<>();
    public static HashMap<LocalDate,String[] > readCalendarEventList(Context context, LocalDate dateFrom, LocalDate dateTo) {

        // The range runs from the midnight starting dateFrom to the midnight ending dateTo: local
        // midnights for timed events, UTC midnights for all-day events, which are stored at UTC.
        String selection = "(( " + CalendarContract.Events.ALL_DAY + " = 0 AND " + CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " < ? )"
                + " OR ( " + CalendarContract.Events.ALL_DAY + " = 1 AND " + CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " < ? ))";
        String[] selectionArgs = {String.valueOf(dateFrom.toDateTimeAtStartOfDay().getMillis()), String.valueOf(dateTo.plusDays(1).toDateTimeAtStartOfDay().getMillis()),
                String.valueOf(dateFrom.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis()), String.valueOf(dateTo.plusDays(1).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis())};

        // Returns null without READ_CALENDAR permission, so callers must handle null.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALENDAR)!=PackageManager.PERMISSION_GRANTED){
            return null;
        }

        String accountName = null;
        localDateHashMap = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.ACCOUNT_NAME,
                CalendarContract.Events.ALL_DAY,
        }, selection, selectionArgs, null);

            while (cursor.moveToNext()) {

                // Only events of the first account found are collected
                if (accountName == null) {
                    accountName = cursor.getString(6);
                }

                if(cursor.getString(6).equals(accountName)){
                    // DTSTART holds epoch milliseconds. It is turned into a date in the device's
                    // default time zone, or in UTC for an all-day event.
                    LocalDate dt = cursor.getInt(7) == 1 ? new LocalDate(Long.parseLong(cursor.getString(3)), DateTimeZone.UTC) : Utility.getDate(Long.parseLong(cursor.getString(3)));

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
                            if(!Objects.equals(s[i], cursor.getString(1))){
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
            cursor.close();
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
