package com.tallazo.calendar2021.yp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The main reminder settings (time, message, schedule position), kept in the "reminder_settings"
 * preferences file.
 */
public class ShareHelper {
    private static final String PREF_NAME = "reminder_settings";
    private static final String KEY_TIME = "main_reminder_time";
    private static final String KEY_MSG = "main_reminder_msg";
    private static final String KEY_SPI_POS = "main_setting_spi_pos";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved main reminder time in h:mma form, e.g. "9:30PM". Until one is saved it returns the
     * text "null", which Reminder_Service treats as unset.
     */
    public static String getMainSettingReminderTime(Context context) {
        return getPrefs(context).getString(KEY_TIME, "null");
    }

    /**
     * Same saved time as getMainSettingReminderTime.
     */
    public static String getMainReminderTime(Context context) {
        return getMainSettingReminderTime(context);
    }

    public static void setMainReminderTime(Context context, String time) {
        getPrefs(context).edit().putString(KEY_TIME, time).apply();
    }

    public static String getMainReminderMsg(Context context) {
        return getPrefs(context).getString(KEY_MSG, "");
    }

    public static void setMainReminderMsg(Context context, String msg) {
        getPrefs(context).edit().putString(KEY_MSG, msg).apply();
    }

    /**
     * Position in R.array.schedule_list: 0 every day, then 1, 5, 10, 15, 20, 25, 30 days.
     */
    public static int getMainSettingSpi_pos(Context context) {
        return getPrefs(context).getInt(KEY_SPI_POS, 0);
    }

    public static void setMainSettingSpi_pos(Context context, int pos) {
        getPrefs(context).edit().putInt(KEY_SPI_POS, pos).apply();
    }
}
