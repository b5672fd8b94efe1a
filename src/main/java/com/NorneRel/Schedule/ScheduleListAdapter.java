/*
 * Adapts a list of ScheduleUnit objects to a ListView. Each row is inflated fresh and handed,
 * together with this adapter, to the unit's initialView. The unit then reads the context, selected
 * device, callback, shared Calendar and full list through the getters. The callback interface lets
 * a row report its time and ask for a list refresh.
 */
package com.NorneRel.Schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.NorneRel.Device.Device;
import com.NorneRel.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleListAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();


    /**
     * One Calendar instance is shared by every row through getCalendar.
     */
    private Calendar calendar = Calendar.getInstance();

    interface ScheduleLItemUpdateTimeCallBack {
        //when draw the ListView, requires positions.
        void scheduleItemTimeUpdate(int position, ScheduleUnit scheduleUnit);
        //this callback method should NOT call callAdapterNotifyDataSetChanged(). will cause looping.
        void callAdapterNotifyDataSetChanged();
    }

    Context mContext;
    /**
     * Held by reference, so edits made through getScheduleUList change what the list shows after a
     * refresh.
     */
    ArrayList<ScheduleUnit> scheduleUList;
    Device selected_dev;
    ScheduleLItemUpdateTimeCallBack callback;

    /**
     * Overwritten with the position of the latest getView call.
     */
    private int su_position;

    public ScheduleListAdapter(Context mContext, ArrayList<ScheduleUnit> scheduleUList, Device dev, ScheduleLItemUpdateTimeCallBack callback) {
        this.mContext = mContext;
        this.scheduleUList = scheduleUList;
        this.selected_dev = dev;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return scheduleUList.size();
    }

    @Override
    public Object getItem(int position) {
        return scheduleUList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, so they change when items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        su_position = position;

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With parent and false, the row takes the parent's layout params without being attached.
        // convertView is never reused, so each call inflates a new row.
        View rowView = layoutInflater.inflate(R.layout.list_item_schedule, parent, false);

        //delegate all the functions in initialView()
        scheduleUList.get(position).initialView(rowView,this);

        return rowView;
    }

    public Context getmContext() {
        return mContext;
    }

    public Device getSelected_dev() {
        return selected_dev;
    }

    public ScheduleLItemUpdateTimeCallBack getCallback() {
        return callback;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public ArrayList<ScheduleUnit> getScheduleUList() {
        return scheduleUList;
    }
}
