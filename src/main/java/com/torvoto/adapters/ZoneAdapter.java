package com.torvoto.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.NorneRel.R;
import com.NorneRel.Zone;
import com.torvoto.ViewHelper.CustomFontsLoader;

import java.util.List;

/**
 * Adapter for the zone grid of ZonesActivity. One zone_grid_item cell per zone, showing its name
 * and location. The zones are shown in list order, and the item id is the position, because
 * ZonesActivity indexes its zones list with both the click position and the context menu id.
 */
public class ZoneAdapter extends BaseAdapter {
    private static final String TAG = "ZoneAdapter";

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so changes made by ZonesActivity show after
     * notifyDataSetChanged.
     */
    private List<Zone> mItems;

    public ZoneAdapter(Context context, List<Zone> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.zone_grid_item, parent, false);
        }

        Zone zone = mItems.get(position);
        Log.d(TAG, "getView: position " + position + " zone " + zone.getName());

        TextView zoneName = (TextView) v.findViewById(R.id.zoneName);
        TextView zoneLocation = (TextView) v.findViewById(R.id.zoneLocationField);

        zoneName.setText(zone.getName());
        zoneLocation.setText(zone.getLocation());
        zoneName.setTypeface(CustomFontsLoader.getTypeface(mContext, CustomFontsLoader.ROBOTO_REGULAR));
        zoneLocation.setTypeface(CustomFontsLoader.getTypeface(mContext, CustomFontsLoader.ROBOTO_REGULAR));

        return v;
    }
}
