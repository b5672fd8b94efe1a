/*
 * Supplies one grid cell per geofence from the list given to the constructor, which the adapter
 * keeps and changes in place. getView reuses a recycled row when one is passed in, tags the delete
 * and edit buttons with the row position, and fills in the open and close distances, the channel
 * labels and the entry or exit icons from the geofence at that position. The item field holds the
 * geofence bound most recently by getView, and both click listeners read its device ID. Delete
 * removes the tagged geofence from GeoFenceDB, reloads that device's geofences into the shared
 * list and refreshes the grid. Edit loads the Device and opens GeofenceCreationActivity with the
 * device and the tagged geofence as extras.
 */
package com.torvoto.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorneRel.Device.Device;
import com.NorneRel.GeoFence;
import com.NorneRel.GeofenceCreationActivity;
import com.NorneRel.R;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.GeoFenceDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * adapter to load saved parameters as cells for geofences
 * Multiple parameters within each cell...geofence device,
 * device channels, open/close events via signaling
 */
public class GeoFenceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so the clear and refill on delete also change the
     * list the caller holds.
     */
    private List<GeoFence> mItems;

    /**
     * Holds the result of the most recent reload from GeoFenceDB after a delete.
     */
    private List<GeoFence> GeoFences = new ArrayList<GeoFence>();

    private GeoFenceDB geoFenceDB;

    /**
     * Overwritten on every getView call, so it refers to whichever row was bound last, not to the
     * row whose button was clicked.
     */
    GeoFence item = null;

    public GeoFenceAdapter(Context context, List<GeoFence> items) {
        this.mContext = context;

        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the texts, heights and visibilities of the geofence it last showed,
        // which is why every branch below sets visibility explicitly.
        View v = convertView;

        if (v == null) {

            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent with false applies the parent's layout params without attaching the
            // view; the list attaches the returned view itself.
            v = vi.inflate(R.layout.geofence_grid_item, parent, false);

        }


        TextView deleteGeofenceBtn = (TextView) v.findViewById(R.id.geofenceDelete);
        // The position is stored as a tag so that one shared listener can find the row; the
        // listeners cast it back to Integer.
        deleteGeofenceBtn.setTag(position);
        deleteGeofenceBtn.setOnClickListener(deleteGeofence_clicked);

        TextView editGeofenceBtn = (TextView) v.findViewById(R.id.geofenceEdit);
        editGeofenceBtn.setTag(position);
        editGeofenceBtn.setOnClickListener(editGeofence_clicked);

        LinearLayout geofneceOpenLayout = (LinearLayout) v.findViewById(R.id.geofenceOpenLayout);
        LinearLayout geofecneCloseLayout = (LinearLayout) v.findViewById(R.id.geofenceCloseLayout);

        item = mItems.get(position);
        TextView geofenceOpenMile = (TextView) v.findViewById(R.id.geofenceOpenMile);
        // A stored distance of 2, for example, is shown as "2 Miles".
        geofenceOpenMile.setText(item.getGeofenceOpenMile() + " Miles");

        // A geofence named "default" hides the channel label and lets the title wrap to any number
        // of lines; any other name shows "CH " plus the name and sets the title height to 35
        // pixels.
        if (!item.getName().equals("default")) // if it isn't Default
        {
            TextView openGeofence = (TextView) v.findViewById(R.id.geofenceOpen);
            openGeofence.setHeight(35);

            TextView geofenceOpenDeviceChannel = (TextView) v.findViewById(R.id.geofenceDeviceChannelOpen);
            geofenceOpenDeviceChannel.setVisibility(View.VISIBLE);
            geofenceOpenDeviceChannel.setText("CH " + item.getName());
        } else {
            TextView openGeofence = (TextView) v.findViewById(R.id.geofenceOpen);
            openGeofence.setMinLines(0);
            openGeofence.setMaxLines(Integer.MAX_VALUE);

            TextView geofenceOpenDeviceChannel = (TextView) v.findViewById(R.id.geofenceDeviceChannelOpen);
            geofenceOpenDeviceChannel.setVisibility(View.GONE);
        }
        TextView geofenceCloseMile = (TextView) v.findViewById(R.id.geofenceCloseMile);
        geofenceCloseMile.setText(item.getGeofenceCloseMile() + " Miles");

        if (!item.getName().equals("default")) // if it isn't Default
        {
            TextView closeGeofence = (TextView) v.findViewById(R.id.geofenceClose);
            closeGeofence.setHeight(35);

            TextView geofenceCloseDeviceChannel = (TextView) v.findViewById(R.id.geofenceDeviceChannelClose);
            geofenceCloseDeviceChannel.setVisibility(View.VISIBLE);
            geofenceCloseDeviceChannel.setText("CH " + item.getName());
        } else {
            TextView closeGeofence = (TextView) v.findViewById(R.id.geofenceClose);
            closeGeofence.setMinLines(0);
            closeGeofence.setMaxLines(Integer.MAX_VALUE);

            TextView geofenceCloseDeviceChannel = (TextView) v.findViewById(R.id.geofenceDeviceChannelClose);
            geofenceCloseDeviceChannel.setVisibility(View.GONE);
        }

        // A flag of 1 shows the open section and any other value hides it; a direction other than
        // "Upon Entry" or "Upon Exit" leaves the icon the row already had.
        if (item.getIsGeofenceOpen() == 1) {
            geofneceOpenLayout.setVisibility(View.VISIBLE);
            ImageView imageOpen = (ImageView) v.findViewById(R.id.imageView1);
            if (item.getGeofenceOpenUponEntry().equals("Upon Entry"))
                imageOpen.setImageResource(R.drawable.upon_entry);
            else if (item.getGeofenceOpenUponEntry().equals("Upon Exit"))
                imageOpen.setImageResource(R.drawable.upon_exit);
        } else {
            geofneceOpenLayout.setVisibility(View.GONE);
        }

        if (item.getIsGeofenceClose() == 1) {
            geofecneCloseLayout.setVisibility(View.VISIBLE);
            ImageView imageClose = (ImageView) v.findViewById(R.id.imageView2);
            if (item.getGeofenceCloseUponEntry().equals("Upon Entry"))
                imageClose.setImageResource(R.drawable.upon_entry);
            else if (item.getGeofenceCloseUponEntry().equals("Upon Exit"))
                imageClose.setImageResource(R.drawable.upon_exit);
        } else {
            geofecneCloseLayout.setVisibility(View.GONE);
        }

        // The font is loaded from assets on each getView call and applied only to the two distance
        // labels.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        geofenceOpenMile.setTypeface(font);
        geofenceCloseMile.setTypeface(font);
        return v;
    }

    View.OnClickListener deleteGeofence_clicked = new View.OnClickListener() {

        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            if (tag >= 0) {
                GeoFence item = (GeoFence) mItems.get(tag);
                geoFenceDB = new GeoFenceDB(mContext);
                geoFenceDB.open();
                // The row to delete comes from the button's tag, but the reload below uses the
                // device ID of the field item.
                geoFenceDB.deleteGeoFence(mItems.get(tag));
                mItems.clear();
                GeoFences = geoFenceDB.getAllGeofences(GeoFenceAdapter.this.item.getDeviceID());
                mItems.addAll(GeoFences);
                geoFenceDB.close();
                // Tells the grid to request its rows again, so the removed geofence disappears and
                // later positions shift down by one.
                notifyDataSetChanged();
            }
        }
    };

    View.OnClickListener editGeofence_clicked = new View.OnClickListener() {

        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            if (tag >= 0) {
                DeviceDB ddb = new DeviceDB(mContext);
                ddb.open();
                Log.d("asdsa", String.valueOf(GeoFenceAdapter.this.item.getDeviceID()));
                // The device is looked up from the field item's device ID, and the database is
                // closed before the activity starts.
                Device itemDevice = ddb.getDevice(GeoFenceAdapter.this.item.getDeviceID());
                ddb.close();

                Intent selectedIntent = new Intent(mContext, GeofenceCreationActivity.class);

                selectedIntent.putExtra("selected_dev", itemDevice);
                // The geofence at the clicked position is passed as a Serializable extra under the
                // key "GeoFence".
                selectedIntent.putExtra("GeoFence", (Serializable) mItems.get(tag));
                mContext.startActivity(selectedIntent);

            }

        }
    };
}
