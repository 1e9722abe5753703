/*
 * Turns a picked date and typed text into one MyEventDay, with the note icon, and hands it back to
 * the calling screen as this activity's result before closing. Nothing is saved here.
 */
package com.tallazo.calendar2021.yp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * Picks a day and a note, and returns them to CalendarActivity as a MyEventDay in RESULT.
 */
public class AddNoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        final DatePicker datePicker = findViewById(R.id.datePicker);
        final EditText noteEditText = findViewById(R.id.noteEditText);
        Button addNoteButton = findViewById(R.id.addNoteButton);

        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance starts from now, and set(year, month, day) leaves the hour, minute
                // and second as they are, so only the date comes from the picker. DatePicker
                // months are 0-based like Calendar.MONTH, so they pass through unchanged.
                Calendar day = Calendar.getInstance();
                day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

                Intent returnIntent = new Intent();
                returnIntent.putExtra(CalendarActivity.RESULT, new MyEventDay(day, R.drawable.ic_note, noteEditText.getText().toString()));
                // The result has to be set before finish, or the caller gets RESULT_CANCELED and
                // no note.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}
