/*
 * Starts loader 0, and when the year list arrives it builds a YearAdapter with this activity as
 * the month listener, then scrolls to the current year. The scroll position is the current year
 * minus the first loaded year, which matches rows only when the years are consecutive and
 * ascending. A tapped month arrives as milliseconds and is split back into a year and a 0-based
 * month for CalendarActivity.
 */
package com.tallazo.calendar2021.yp.yearview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.CalendarActivity;
import com.tallazo.calendar2021.yp.Constant;
import com.tallazo.calendar2021.yp.LoadYearListAsyncTask;
import com.tallazo.calendar2021.yp.MonthClickListener;
import com.tallazo.calendar2021.yp.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the loader's years, each with its twelve months, scrolled to the current year. A month tap
 * opens CalendarActivity on that month.
 */
public class YearListActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<Integer>>, MonthClickListener {

    RecyclerView rv_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_list);

        rv_year = findViewById(R.id.rv_year);
        rv_year.setLayoutManager(new LinearLayoutManager(this));

        // initLoader reuses an existing loader 0, for example after rotation, instead of making a
        // new one; no args are passed.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<ArrayList<Integer>> onCreateLoader(int id, @Nullable Bundle args) {
        LoadYearListAsyncTask loader = new LoadYearListAsyncTask(this);
        // Its onStartLoading loads only after onContentChanged, so flag the content here.
        loader.onContentChanged();
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Integer>> loader, ArrayList<Integer> data) {
        // A new adapter is set each time loading finishes.
        rv_year.setAdapter(new YearAdapter(this, data, this));
        // When the list starts at 1945 and the year is 2030, this scrolls to position 85.
        rv_year.scrollToPosition(Calendar.getInstance().get(Calendar.YEAR) - data.get(0));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Integer>> loader) {
    }

    @Override
    public void onClickMonth(long millis, View view, float mDownX, float mDownY) {
        Calendar calendar = Calendar.getInstance();
        // This is read back in the same default zone YearAdapter used to build the instant, so it
        // returns the year and month that were tapped.
        calendar.setTimeInMillis(millis);
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra(Constant.EXTRA_SELECT_YEAR, calendar.get(Calendar.YEAR));
        // 0-based, as Calendar.MONTH (January is 0).
        intent.putExtra(Constant.EXTRA_SELECT_MONTH, calendar.get(Calendar.MONTH));
        startActivity(intent);
    }
}
