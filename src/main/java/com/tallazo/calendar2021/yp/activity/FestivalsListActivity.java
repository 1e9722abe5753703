/*
 * Keeps one Calendar pinned to the first day of the shown month. The previous and next buttons
 * move it by one month, and showMonth rebuilds the title and the list from getfestivalList(month,
 * year). The Calendar field is the only state shared between the buttons and showMonth.
 */
package com.tallazo.calendar2021.yp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.adapters.FestivalListAdapter;
import com.tallazo.calendar2021.yp.other.DBhelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Festivals of one month, starting at the current month; previous and next roll the year.
 */
public class FestivalsListActivity extends AppCompatActivity {

    RecyclerView rv_festival;
    TextView tv_month_year;
    Button btn_prev, btn_next;
    DBhelper dBhelper;
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festivals_list);

        rv_festival = findViewById(R.id.rv_festival);
        tv_month_year = findViewById(R.id.tv_month_year);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        rv_festival.setLayoutManager(new LinearLayoutManager(this));

        dBhelper = new DBhelper(this);
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        calendar = Calendar.getInstance();
        // With the day pinned to 1, add(MONTH) never has to clamp it. Started from 31 January, one
        // month forward would otherwise land on 28 February and the day would drift.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so January 2030 minus one month is December
                // 2029.
                calendar.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        // The first month is shown on open, before any button is tapped.
        showMonth();
    }

    private void showMonth() {
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-to-12 number the query takes; March
        // is 2 here and 3 after adding.
        int month = calendar.get(Calendar.MONTH) + 1;
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // The title joins the English month name and the year, such as "March 2030".
        String monthName = new SimpleDateFormat("MMMM", Locale.US).format(calendar.getTime());
        tv_month_year.setText(monthName + " " + year);
        rv_festival.setAdapter(new FestivalListAdapter(this, dBhelper.getfestivalList(month, year), monthName, year));
    }
}
