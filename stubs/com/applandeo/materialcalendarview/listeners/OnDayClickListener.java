// Stand-in for the Material Calendar View library's OnDayClickListener: told about a tapped day.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
