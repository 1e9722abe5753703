/*
 * Takes a festival row id from the indi_id extra and its name from the fest_name extra, then opens
 * the festival database. Save writes that row through five separate DBhelper updates, each keyed
 * by the id as text: the flag set to 1, the time, the message, the schedule position and the
 * title. The activity then closes.
 */
package com.tallazo.calendar2021.yp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.other.DBhelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One festival's own reminder: time, message and schedule, saved to that festival's row only.
 */
public class IndiReminderActivity extends AppCompatActivity {

    TextView tv_indi_festname;
    TimePicker tp_indi_time;
    EditText et_indi_msg;
    Spinner sp_indi_schedule;
    Button btn_indi_save;
    DBhelper dBhelper;
    int indi_id;
    String fest_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indi_reminder);

        // A missing indi_id extra gives 0, and the updates then target id "0".
        indi_id = getIntent().getIntExtra("indi_id", 0);
        fest_name = getIntent().getStringExtra("fest_name");

        tv_indi_festname = findViewById(R.id.tv_indi_festname);
        tp_indi_time = findViewById(R.id.tp_indi_time);
        et_indi_msg = findViewById(R.id.et_indi_msg);
        sp_indi_schedule = findViewById(R.id.sp_indi_schedule);
        btn_indi_save = findViewById(R.id.btn_indi_save);

        tv_indi_festname.setText(fest_name);

        dBhelper = new DBhelper(this);
        // createDatabase must come before any update; an IOException is only printed.
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        btn_indi_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // getCurrentHour is 0–23 and only hour and minute are set. The h:mma format
                // ignores the date and seconds, so 21 and 30 give "9:30PM".
                calendar.set(Calendar.HOUR_OF_DAY, tp_indi_time.getCurrentHour());
                calendar.set(Calendar.MINUTE, tp_indi_time.getCurrentMinute());
                // Stored as e.g. "9:30PM"; Reminder_Service drops the colon and compares with "930PM".
                String time = new SimpleDateFormat("h:mma", Locale.US).format(calendar.getTime());
                String id = String.valueOf(indi_id);
                // Each column is written by its own call on the same id, in this order, before the
                // screen closes.
                dBhelper.update_festivalData(id, 1);
                dBhelper.update_Indi_time(id, time);
                dBhelper.update_Indi_msg(id, et_indi_msg.getText().toString());
                // The spinner's position index is stored, not its label.
                dBhelper.update_Indi_Sche_pos(id, sp_indi_schedule.getSelectedItemPosition());
                dBhelper.update_Indi_title(id, fest_name);
                finish();
            }
        });
    }
}
