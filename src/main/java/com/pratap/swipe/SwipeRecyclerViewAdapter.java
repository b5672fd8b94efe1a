package com.pratap.swipe;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.ZoneCreationActivity;
import com.NorneRel.ZonesActivity;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.util.Attributes;
import com.torvoto.ViewHelper.CustomFontsLoader;
import com.torvoto.db.ZoneDB;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Swipe list of the zones on ZonesActivity. Each swipe_row_item row shows the zone name; swiping
 * it reveals Edit and Delete. Tapping the row opens the zone, Edit opens the zone editor and
 * Delete removes the zone, each the same way as ZonesActivity's grid and context menu do.
 */
public class SwipeRecyclerViewAdapter extends RecyclerView.Adapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
    private static final String TAG = "SwipeRecyclerViewAdapter";

    private Context mContext;
    /**
     * ZonesActivity hands over the same list as its grid, so a delete here changes both.
     */
    private List<Zone> zoneList;
    /**
     * Single lets only one row stay swiped open: opening a row closes the others.
     */
    private Attributes.Mode mode = Attributes.Mode.Multiple;
    private final Set<SwipeLayout> openLayouts = new HashSet<>();

    public SwipeRecyclerViewAdapter(Context context, List<Zone> objects) {
        this.mContext = context;
        this.zoneList = objects;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final Zone item = zoneList.get(position);

        viewHolder.zoneName.setText(item.getName());
        viewHolder.zoneName.setTypeface(CustomFontsLoader.getTypeface(mContext, CustomFontsLoader.ROBOTO_REGULAR));

        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        if (viewHolder.swipeLayout.getTag() == null) {
            viewHolder.swipeLayout.setTag(Boolean.TRUE);
            viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (mode == Attributes.Mode.Single) {
                        closeAllExcept(layout);
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    openLayouts.add(layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    openLayouts.remove(layout);
                }
            });
        }

        // Tap on the row: same as a tap on the zone grid.
        View surface = viewHolder.swipeLayout.getSurfaceView();
        (surface != null ? surface : viewHolder.zoneName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Zone zone = zoneAt(viewHolder);
                if (zone == null) {
                    return;
                }
                Log.d(TAG, "onClick: open zone " + zone.getName());
                Intent i = new Intent(mContext, ZoneContentsActivity.class);
                i.putExtra("Zone", zone);
                mContext.startActivity(i);
            }
        });

        // Edit: same as the edit_zone context menu item.
        viewHolder.zoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Zone zone = zoneAt(viewHolder);
                if (zone == null) {
                    return;
                }
                Log.d(TAG, "onClick: edit zone " + zone.getName());
                closeAllExcept(null);
                Intent intent = new Intent(mContext, ZoneCreationActivity.class);
                intent.putExtra("Zone", zone);
                mContext.startActivity(intent);
            }
        });

        // Delete: same as the delete_zone context menu item. Deleting the zone row cascades to its
        // devices and geofences. A fresh ZonesActivity is then started so the grid rereads the
        // database too.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                Zone zone = zoneAt(viewHolder);
                if (zone == null) {
                    return;
                }
                Log.d(TAG, "onClick: delete zone " + zone.getName() + " id " + zone.getZoneID());
                ZoneDB zoneDB = new ZoneDB(mContext);
                zoneDB.open();
                zoneDB.deleteZone(zone);
                zoneDB.close();

                openLayouts.remove(viewHolder.swipeLayout);
                zoneList.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, zoneList.size());
                closeAllExcept(null);

                Intent refresh = new Intent(mContext, ZonesActivity.class);
                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(refresh);
            }
        });

    }

    /**
     * The zone of the row at click time, or null when the row is no longer in the adapter.
     */
    private Zone zoneAt(SimpleViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION || pos >= zoneList.size()) {
            Log.e(TAG, "zoneAt: no zone at position " + pos);
            return null;
        }
        return zoneList.get(pos);
    }

    @Override
    public int getItemCount() {
        return zoneList.size();
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    private void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : new HashSet<>(openLayouts)) {
            if (layout != keep) {
                layout.close();
            }
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageView imageView;
        TextView zoneName;
        TextView zoneEdit;
        TextView tvDelete;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            imageView = (ImageView) itemView.findViewById(R.id.imageView1);
            zoneName = (TextView) itemView.findViewById(R.id.zoneName);
            zoneEdit = (TextView) itemView.findViewById(R.id.zoneEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
        }
    }
}
