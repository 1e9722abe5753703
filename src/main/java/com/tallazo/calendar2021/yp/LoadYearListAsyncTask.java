/*
 * Loader that builds the list of years 1945 to 2045 inclusive, 101 entries, off the main thread. A
 * plain start does not load anything: loading begins only when the content-changed flag was set or
 * forceLoad is called. Stopping the loader cancels any load in progress.
 */
package com.tallazo.calendar2021.yp;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

public class LoadYearListAsyncTask extends AsyncTaskLoader<ArrayList<Integer>> {
    Context context;
    /**
     * Both bounds are inclusive: 2045 - 1945 + 1 = 101 years.
     */
    private static final int MIN_YEAR = 1945;
    private static final int MAX_YEAR = 2045;

    ArrayList<Integer> listYears =new ArrayList<>();
    public LoadYearListAsyncTask(Context context) {
        super(context);

        this.context = context;
    }

    @Nullable
    @Override
    public ArrayList<Integer> loadInBackground() {
        // Each load fills a new list, so a reload does not repeat the years.
        listYears = new ArrayList<>();
        for(int year = MIN_YEAR; year <= MAX_YEAR; year++) {

            try {
                listYears.add(year);

            } catch (Exception ex) {
                ex.printStackTrace();
                // Stops at the first failure and returns the years added so far.
                break;
            }


        }
        return listYears;
    }

    @Override
    public void deliverResult(@Nullable ArrayList<Integer> data) {
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged())
            forceLoad();
    }

    @Override
    protected boolean onCancelLoad() {
        return super.onCancelLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // Cancels a load that is running, so its result is not delivered after the stop.
        cancelLoad();
    }
}
