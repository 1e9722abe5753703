/*
 * Callback for a month tap, given the month's time in milliseconds, the tapped view and the
 * touch-down coordinates.
 */
package com.tallazo.calendar2021.yp;

import android.view.View;

public interface MonthClickListener {
    void onClickMonth(long millis, View view, float mDownX, float mDownY);
}
