/*
 * Loads the saved main reminder from ShareHelper into the time picker, message field and schedule
 * spinner. Save writes all three back and closes the screen. A single SimpleDateFormat both parses
 * the stored text and formats the picked time, so the text written always has the form that is
 * read back.
 */
package com.tallazo.calendar2021.yp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.ShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Main reminder settings: time, message and schedule, saved through ShareHelper. The time is
 * stored as h:mma, e.g. "9:30PM".
 */
public class SettingsActivity extends AppCompatActivity {

    TimePicker time_picker;
    EditText edt_msg;
    Spinner spinner_schedule;
    Button btn_save;
    /**
     * Locale.US keeps the AM/PM marker in English, so text saved under one device language still
     * parses under another.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        time_picker = findViewById(R.id.time_picker);
        edt_msg = findViewById(R.id.edt_msg);
        spinner_schedule = findViewById(R.id.spinner_schedule);
        btn_save = findViewById(R.id.btn_save);

        // An unset time ("null") leaves the picker at the current time.
        String time = ShareHelper.getMainSettingReminderTime(this);
        if (!time.equals("null")) {
            try {
                Calendar cal = Calendar.getInstance();
                // Parsing "h:mma" gives a date in 1970 with only the time set; just HOUR_OF_DAY
                // and MINUTE are read, so "9:30PM" gives hour 21 and minute 30.
                cal.setTime(timeFormat.parse(time));
                time_picker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                time_picker.setCurrentMinute(cal.get(Calendar.MINUTE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        edt_msg.setText(ShareHelper.getMainReminderMsg(this));
        // The saved position defaults to 0, the first schedule entry, when none has been saved.
        spinner_schedule.setSelection(ShareHelper.getMainSettingSpi_pos(this));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // getCurrentHour is 0–23; formatted as h:mma, 21 and 30 become "9:30PM", the form
                // the load step above parses.
                cal.set(Calendar.HOUR_OF_DAY, time_picker.getCurrentHour());
                cal.set(Calendar.MINUTE, time_picker.getCurrentMinute());
                // Three separate apply() writes go to the same preferences file, followed by
                // finish.
                ShareHelper.setMainReminderTime(SettingsActivity.this, timeFormat.format(cal.getTime()));
                ShareHelper.setMainReminderMsg(SettingsActivity.this, edt_msg.getText().toString());
                ShareHelper.setMainSettingSpi_pos(SettingsActivity.this, spinner_schedule.getSelectedItemPosition());
                finish();
            }
        });
    }
}
