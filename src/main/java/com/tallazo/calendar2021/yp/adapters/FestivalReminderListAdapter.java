/*
 * Lists festivals, each with a reminder switch, a countdown and a settings icon. Flipping a switch
 * stores the enabled flag in the database through a shared DBhelper and starts or stops
 * Reminder_Service. Each bind also passes the row's views to setReminderDate, which builds dates
 * for now and for the festival's midnight and hands them to printDifference. printDifference then
 * picks one of three looks: the festival is today, it is past, or it is ahead with a day count.
 * The icon opens IndiReminderActivity with that row's details.
 */
package com.tallazo.calendar2021.yp.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.Reminder_Service;
import com.tallazo.calendar2021.yp.activity.IndiReminderActivity;
import com.tallazo.calendar2021.yp.models.Fav_model;
import com.tallazo.calendar2021.yp.other.DBhelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class FestivalReminderListAdapter extends RecyclerView.Adapter<FestivalReminderListAdapter.MyFestival> {
    Context context;
    ArrayList<Fav_model> arrData;
    String monthName, year;
    /**
     * Opened once in the constructor and shared by every row's switch listener.
     */
    DBhelper dBhelper;

    public FestivalReminderListAdapter(Context context, ArrayList<Fav_model> arrData, String monthName, String year) {
        this.context = context;
        this.arrData = arrData;
        this.monthName = monthName;
        dBhelper = new DBhelper(context);
        try {
            // The database is created before it is opened. An IOException is only logged, and the
            // open below is still tried.
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();
        this.year = year;

    }

    @NonNull
    @Override
    public MyFestival onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.festival_reminder_list, parent, false);
        return new MyFestival(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyFestival holder, final int position) {

        // The month abbreviation comes from each item, not from the adapter's month name, so rows
        // from different months show their own month.
        String name = arrData.get(position).getMonth_name().substring(0, 3);
        holder.tV_date.setText(arrData.get(position).getFes_day() + "-" + name + "-" + year);
        holder.tv_festivalName.setText(arrData.get(position).getFest_name());
        holder.tv_WeekName.setText(arrData.get(position).getWeek_name());
        // drop the listener of a recycled row before restoring the switch state
        holder.sv_reminder.setOnCheckedChangeListener(null);
        // Only the values 0 and 1 set the switch. Any other value leaves whatever state the
        // recycled row last had.
        if (arrData.get(position).getCheck_enable() == 0) {
            holder.sv_reminder.setChecked(false);
            Log.d("checkSwitch", "00");
        } else if (arrData.get(position).getCheck_enable() == 1) {

            Log.d("checkSwitch", "11");

            holder.sv_reminder.setChecked(true);

        }




        // The listener goes on only after the saved state has been restored. Otherwise setChecked
        // during a bind would write to the database and start or stop the service each time a row
        // scrolls in.
        holder.sv_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // The in-memory flag is updated too, so a later rebind of this row shows the
                    // new switch state.
                    arrData.get(position).setCheck_enable(1);

                    dBhelper.updateData(String.valueOf(arrData.get(holder.getAdapterPosition()).getId()), 1);

                    Log.d("checkSwitch", "start");

                    // Enabling any row starts the service. Starting an already running service
                    // just delivers another start to it.
                    context.startService(new Intent(context, Reminder_Service.class));

                } else {
                    arrData.get(position).setCheck_enable(0);
                    Log.d("checkSwitch", "stop");
                    dBhelper.updateData(String.valueOf(arrData.get(holder.getAdapterPosition()).getId()), 0);


                    // Stopping is not per festival: switching any single row off stops the whole
                    // service.
                    context.stopService(new Intent(context, Reminder_Service.class));
                }


            }
        });


        // Holds the position seen at bind time, which the click handler sends as "indi_position".
        holder.iv_indi_setting.setTag(position);

        holder.iv_indi_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                Intent intent = new Intent(context, IndiReminderActivity.class);
                // If IndiReminderActivity is already in the task, the activities above it are
                // cleared and it is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("indi_id", arrData.get(holder.getAdapterPosition()).getId());
                intent.putExtra("indi_pos", arrData.get(holder.getAdapterPosition()).getIndi_check());
                intent.putExtra("indi_position", pos);
                intent.putExtra("fest_name", arrData.get(position).getFest_name());
                intent.putExtra("year", year);
                context.startActivity(intent);
            }
        });

        // Runs on every bind, so the card colour and the visibility of the countdown, switch and
        // icon are recomputed for recycled rows.
        setReminderDate(position,holder.tv_reminderTime,holder.cv_reminder,holder.sv_reminder,holder.iv_indi_setting);




    }

    /**
     * Builds the festival's midnight and the current time to the minute as "MM/dd/yyyy HH:mm"
     * strings and parses them. Month 3, day 5 and year Y give "3/5/Y 00:00". Both are also parsed
     * without the time, to test for the same calendar day. On a ParseException the row keeps its
     * previous look.
     */
    public void setReminderDate(int position,TextView dayTextView,CardView cardView, SwitchCompat reminderSwitch,ImageView indiSetting ) {
        Date c = Calendar.getInstance().getTime();

        // Joda DateTime splits now into its fields in the default time zone. Seconds are left out,
        // so "now" is truncated to the minute.
        String nowdate = String.valueOf(new DateTime(c).getDayOfMonth());
        String nowmonthdate = String.valueOf(new DateTime(c).getMonthOfYear());
        String nowyeardate = String.valueOf(new DateTime(c).getYear());
        String nowhourdate = String.valueOf(new DateTime(c).getHourOfDay());
        String nowminutedate = String.valueOf(new DateTime(c).getMinuteOfHour());


        String date = String.valueOf(arrData.get(position).getFes_day());
        // The numeric month is used here, while the displayed abbreviation comes from the month
        // name.
        String monthdate = String.valueOf(arrData.get(position).getMonth());
        String yeardate = year;
        String timedate = "00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        SimpleDateFormat allEventSdp = new SimpleDateFormat("MM/dd/yyyy");

        try {

            // festival date at midnight
            Date festivalDateTime = sdf.parse(monthdate + "/" + date + "/" + yeardate + " " + timedate);

            Date festivalDate = allEventSdp.parse(monthdate + "/" + date + "/" + yeardate );

            // current date and time
            Date nowDateTime = sdf.parse(nowmonthdate + "/" + nowdate + "/" + nowyeardate + " " + nowhourdate+":"+nowminutedate);
            Date currentDate = allEventSdp.parse(nowmonthdate + "/" + nowdate + "/" + nowyeardate);

            printDifference(nowDateTime, festivalDateTime,dayTextView,festivalDate,currentDate,cardView,reminderSwitch,indiSetting);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * startDate is now and endDate is the festival's midnight, so a positive difference means the
     * festival is still ahead.
     */
    public void printDifference(Date startDate, Date endDate, TextView txt_remTime, Date festivalDate, Date currentDate,CardView cardView,SwitchCompat reminderSwitch,ImageView settingIconView) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        // A day is 86,400,000 ms. At 10:00, three calendar days before the festival, the
        // difference is 223,200,000 ms, and the rounded-up division gives 3.
        long daysInMilli = hoursInMilli * 24;

        // Whole days are rounded up, so a festival tomorrow shows "1 Day Left" at any time today.
        long elapsedDays = (different + daysInMilli - 1) / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // This test comes first because on the festival day its midnight has already passed, which
        // would otherwise fall into the past branch. Here the card turns blue and the switch is
        // removed.
        if (festivalDate.equals(currentDate))
        {
             txt_remTime.setVisibility(View.INVISIBLE);
             settingIconView.setVisibility(View.VISIBLE);
             cardView.setCardBackgroundColor(context.getResources().getColor(R.color.blue));
            reminderSwitch.setVisibility(View.GONE);
        }
       else if (startDate.after(endDate))
        {
            // In the past branch the countdown and switch take no space, while the icon keeps its
            // space but is hidden.
            txt_remTime.setVisibility(View.GONE);
            reminderSwitch.setVisibility(View.GONE);
            settingIconView.setVisibility(View.INVISIBLE);
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }

        else if (startDate.before(endDate))
        {
            // A festival still ahead shows every control and the rounded-up day count.
            txt_remTime.setVisibility(View.VISIBLE);
            reminderSwitch.setVisibility(View.VISIBLE);
            settingIconView.setVisibility(View.VISIBLE);
            txt_remTime.setText(elapsedDays + " Day Left");
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }


    @Override
    public int getItemCount() {
        // One row per festival model, with no extra header or footer rows.
        return arrData.size();
    }

    /**
     * Looks up the row's seven views once, so binds reuse them without searching again.
     */
    public class MyFestival extends RecyclerView.ViewHolder {

        TextView tV_date, tv_festivalName, tv_WeekName,tv_reminderTime;
        SwitchCompat sv_reminder;
        CardView cv_reminder;
        ImageView iv_indi_setting;
        public MyFestival(@NonNull View itemView) {
            super(itemView);

            tV_date = itemView.findViewById(R.id.tv_date);
            tv_festivalName = itemView.findViewById(R.id.tv_festivalName);
            tv_WeekName = itemView.findViewById(R.id.tv_WeekName);
            sv_reminder = itemView.findViewById(R.id.sv_reminder);
            tv_reminderTime = itemView.findViewById(R.id.tv_reminderTime);
            cv_reminder = itemView.findViewById(R.id.cv_reminder);
            iv_indi_setting = itemView.findViewById(R.id.iv_indi_setting);
        }
    }
}
