package com.torvoto.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.db.DeviceDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for creating the list items of our Devices in a Zone, as well as setting the listeners for
 * the delete and info buttons of a list item
 */
public class DeviceListAdapter extends BaseAdapter {

    private List<Device> devices = new ArrayList<Device>();
    private ZoneContentsActivity mActivity;
    private Context mContext;
    private ArrayList<Device> mItems;
    private DeviceDB deviceDB;
    private Zone zone;
    private final DeviceListAdapter adapter;


    public DeviceListAdapter(ZoneContentsActivity mActivity, Context context, ArrayList<Device> items, Zone zone) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.mItems = items;
        this.zone = zone;
        this.adapter = this;

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Replaces the item at the given position of the list
     *
     * @param position
     * @param item
     */
    public void setItem(int position, Device item) {
        mItems.set(position, item);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * Create the deviceView within the device_list_item.xml in the layout folder.
     * Set the listener for each device info button
     * Set the listener for each device delete, this will allow users to delete the correct device from the list
     * Sets the device item with the display and buttons as mentioned above
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Device item = mItems.get(position);
        View deviceView = null;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deviceView = layoutInflater.inflate(R.layout.device_list_item, null);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        TextView deleteText = (TextView) deviceView
                .findViewById(R.id.tvDelete);
        ImageView infoImage = (ImageView) deviceView.findViewById(R.id.info_list);
        infoImage.setTag(position);
        infoImage.setOnClickListener(controller_clicked);
        deleteText.setTag(position);
        deleteText.setOnClickListener(deleteDevice_clicked);
        item.showInAdapter(mContext, deviceView);

        return deviceView;
    }

    /**
     * Configure the deleteDevice button to delete the correct devices from the listing
     */

    View.OnClickListener deleteDevice_clicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();

            if (tag >= 0) {
                Device dev = (Device) mItems.get(tag);
                deviceDB = new DeviceDB(mContext);
                deviceDB.open();
                deviceDB.deleteDevice(mItems.get(tag));
                mItems.clear();
                devices = deviceDB.getAllDevicesWithoutWeatherByZone(zone.getZoneID());
                mItems.addAll(devices);
                deviceDB.close();
                notifyDataSetChanged();
            }

        }
    };

    /**
     * Configure the controller button, which only looks up the device the button was clicked on
     */

    View.OnClickListener controller_clicked = new View.OnClickListener() {
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            Device item = null;
            if (tag > 0) {
                item = mItems.get(tag);
            }
        }
    };
}
