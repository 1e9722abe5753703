/*
 * Shows a list of events, one row per position, binding an event name and start date into each
 * inflated event_list row. The three lists are parallel and are read by the same index, and the
 * row count comes from the name list alone.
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

import java.util.ArrayList;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.MyEventList> {

    /**
     * The context is used only to get a LayoutInflater for new rows.
     */
    Context context;
    ArrayList<String> arrNameEvent;
    ArrayList<String> arrStartDate;
    ArrayList<String> arrdescription;


    public EventListAdapter(Context context, ArrayList<String> arrNameEvent, ArrayList<String> arrStartDate, ArrayList<String> arrdescription) {
        this.context = context;
        this.arrNameEvent = arrNameEvent;
        this.arrStartDate = arrStartDate;
        this.arrdescription = arrdescription;



    }

    @NonNull
    @Override
    public MyEventList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the returned row to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.event_list,parent,false);
        return new MyEventList(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyEventList holder, int position)
    {
        // The name and the start date at one position must describe the same event, so both lists
        // must stay aligned and equally long.
        holder.tv_evenName.setText(arrNameEvent.get(position));
        holder.tv_eventDate.setText(arrStartDate.get(position));

    }

    @Override
    public int getItemCount() {
        // The name list alone sets the count, so a shorter start-date list makes onBindViewHolder
        // throw IndexOutOfBoundsException.
        return arrNameEvent.size();
    }

    public class  MyEventList extends RecyclerView.ViewHolder
    {
        TextView tv_eventDate , tv_evenName;

        public MyEventList(@NonNull View itemView)
        {
            super(itemView);
            tv_eventDate = itemView.findViewById(R.id.tv_eventDate);
            tv_evenName = itemView.findViewById(R.id.tv_evenName);

        }
    }
}
