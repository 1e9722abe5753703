/*
 * Lists the festivals of one month, each row showing a short date, the festival name and its
 * weekday. The month name and year are given once to the constructor and shared by every row,
 * while the day, name and weekday come from each Fav_model.
 */
package com.tallazo.calendar2021.yp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.models.Fav_model;

import java.util.ArrayList;

public class FestivalListAdapter extends RecyclerView.Adapter<FestivalListAdapter.MyFestival>
{
    Context context;
    ArrayList<Fav_model> arrData;
    /**
     * Both values are fixed for the adapter's life, so one adapter covers a single month of a
     * single year.
     */
    String monthName,year;

    public FestivalListAdapter(Context context, ArrayList<Fav_model> arrData, String monthName, String year) {
        this.context = context;
        this.arrData = arrData;
        this.monthName = monthName;
        this.year = year;
    }

    @NonNull
    @Override
    public MyFestival onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.festival_list,parent,false);
        return new MyFestival(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFestival holder, final int position)
    {

        // Takes the first three characters, so "March" becomes "Mar". A month name shorter than
        // three characters throws StringIndexOutOfBoundsException on every bind.
        String name = monthName.substring(0,3);
        // Day 5 with month name "March" gives the text "5-Mar-" followed by the year string.
        holder.tV_date.setText(arrData.get(position).getFes_day() + "-" +  name  + "-" + year);
        holder.tv_festivalName.setText( arrData.get(position).getFest_name());
        holder.tv_WeekName.setText(arrData.get(position).getWeek_name());

    }

    @Override
    public int getItemCount() {
        // One row per model, and an empty list shows no rows.
        return arrData.size();
    }

    public class MyFestival extends RecyclerView.ViewHolder
    {

        TextView tV_date,tv_festivalName,tv_WeekName;

        public MyFestival(@NonNull View itemView) {
            super(itemView);

            tV_date = itemView.findViewById(R.id.tv_date);
            tv_festivalName = itemView.findViewById(R.id.tv_festivalName);
            tv_WeekName = itemView.findViewById(R.id.tv_WeekName);
        }
    }
}
