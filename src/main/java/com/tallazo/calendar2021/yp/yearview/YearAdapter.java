package com.tallazo.calendar2021.yp.yearview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.MonthClickListener;
import com.tallazo.calendar2021.yp.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One row per year: the year as a title and its twelve short month names in a grid, child i of
 * gl_month being month i (0-based, as Calendar.MONTH).
 */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.MyYear> {

    Context context;
    ArrayList<Integer> arrYear;
    MonthClickListener monthClickListener;

    public YearAdapter(Context context, ArrayList<Integer> arrYear, MonthClickListener monthClickListener) {
        this.context = context;
        this.arrYear = arrYear;
        this.monthClickListener = monthClickListener;
    }

    @NonNull
    @Override
    public MyYear onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.year_list_item, parent, false);
        return new MyYear(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyYear holder, int position) {
        // final lets the click listeners capture this row's year. The listeners are replaced on
        // every bind, so a recycled row reports its new year.
        final int year = arrYear.get(position);
        holder.tv_year.setText(String.valueOf(year));
        for (int i = 0; i < 12; i++) {
            // A per-iteration copy, because the loop counter cannot be captured by the anonymous
            // listener.
            final int month = i;
            holder.gl_month.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() drops the current time-of-day fields, so year 2030 with month 2
                    // gives 1 March 2030 at 00:00 local time.
                    calendar.clear();
                    calendar.set(year, month, 1);
                    // The tap position is not tracked, so both coordinates are passed as 0.
                    monthClickListener.onClickMonth(calendar.getTimeInMillis(), v, 0, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrYear.size();
    }

    public class MyYear extends RecyclerView.ViewHolder {

        TextView tv_year;
        GridLayout gl_month;

        public MyYear(@NonNull View itemView) {
            super(itemView);
            tv_year = itemView.findViewById(R.id.tv_year);
            gl_month = itemView.findViewById(R.id.gl_month);
            // Short names come from the default locale, with January at index 0. getShortMonths
            // has a thirteenth entry, so the loop takes only the first 12.
            String[] months = new DateFormatSymbols().getShortMonths();
            for (int i = 0; i < 12; i++) {
                TextView tv_month = new TextView(context);
                tv_month.setText(months[i]);
                tv_month.setPadding(24, 16, 24, 16);
                // Children are added in month order, so getChildAt(i) in onBindViewHolder is month
                // i. They are added once per holder, so rebinding never adds more.
                gl_month.addView(tv_month);
            }
        }
    }
}
