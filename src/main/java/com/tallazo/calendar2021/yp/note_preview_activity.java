/*
 * Reads the MyEventDay parcelled under CalendarActivity.EVENT and fills the date and note views
 * from it. A missing extra leaves the date view untouched and shows the fallback note text.
 */
package com.tallazo.calendar2021.yp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;

/**
 * Shows the date and note of the EVENT extra, or "No note" for a day without one.
 */
public class note_preview_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_preview);

        TextView tv_date = findViewById(R.id.tv_date);
        TextView tv_note = findViewById(R.id.tv_note);

        MyEventDay myEventDay = getIntent().getParcelableExtra(CalendarActivity.EVENT);
        if (myEventDay != null) {
            // The pattern is dd/MM/yyyy in the default locale, so 12 March 2030 shows
            // "12/03/2030".
            tv_date.setText(new SimpleDateFormat("dd/MM/yyyy").format(myEventDay.getCalendar().getTime()));
            tv_note.setText(myEventDay.getNote());
        } else {
            tv_note.setText("No note");
        }
    }
}
