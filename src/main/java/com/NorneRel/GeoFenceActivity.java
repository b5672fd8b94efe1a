/*
 * Lists the geofences stored for the device passed in the "selected_dev" extra and opens
 * GeofenceCreationActivity to create or edit them. onCreate loads the list through GeoFenceDB. If
 * the list is empty it starts the creation screen at once; otherwise it binds the list to the
 * grid. A long press opens a context menu to create, edit or delete the chosen entry. Delete
 * removes the entry from the database and the list, then starts a fresh copy of this screen and
 * finishes this one. The top button adds a geofence only for "BND-M" devices. GeoFenceDB is opened
 * and closed around each use.
 */
package com.NorneRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.NorneRel.Device.Device;
import com.torvoto.adapters.GeoFenceAdapter;
import com.torvoto.db.GeoFenceDB;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceActivity extends Activity {
    GridView listGeofence;

    /**
     * Holds the loaded geofences. Context-menu actions use the long-pressed row's adapter ID as an
     * index into this list, so the adapter's item IDs must match list positions.
     */
    List<GeoFence> geofences = new ArrayList<>();
    GeoFenceDB geofenceDB;
    public Device selected_dev;

    GeoFenceAdapter geofenceAdapter;
    TextView headerTitle;
    ImageButton updateGeoFence;


    Activity context = this;

    /**
     * Set to true by both button listeners.
     */
    boolean clicked = false;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence);

        selected_dev = (Device) getIntent().getSerializableExtra("selected_dev");

        listGeofence = (GridView) findViewById(R.id.geofenceLists);
        updateGeoFence = (ImageButton) findViewById(R.id.updateGeoFence);

        headerTitle = (TextView) findViewById(R.id.headerTitle);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        headerTitle.setTypeface(type);

        listGeofence.setOnItemClickListener(myOnItemClickListener);

        // "BND-M" devices get a button that adds a new geofence
        if (selected_dev.getName().startsWith("BND-M")) {
            updateGeoFence.setOnClickListener(addGeoFenceButtonClicked);
        } else {
            updateGeoFence.setOnClickListener(updateGeoFenceButtonClicked);
        }

        // The same GeoFenceDB instance is kept, so the delete action can reopen it later.
        geofenceDB = new GeoFenceDB(context);
        geofenceDB.open();
        // Same five-character prefix test as above. A device name shorter than five characters
        // is logged whole.
        if (selected_dev.getName().startsWith("BND-M")) {
            updateGeoFence.setImageResource(R.drawable.plus_icon);
        }
        Log.d("devce", String.valueOf(selected_dev.getName().substring(0, Math.min(5, selected_dev.getName().length()))));
        geofences = geofenceDB.getAllGeofences(selected_dev.getDeviceID());


        geofenceDB.close();

        // No entries sends the user straight to creation. This screen is not finished, so it
        // remains underneath, and no adapter is set.
        if(geofences.size()==0){
            Intent intent = new Intent(context, GeofenceCreationActivity.class);
            intent.putExtra("selected_dev", selected_dev);
            context.startActivity(intent);

        }else{
            displayGeoFences();

        }

        // Lets a long press on a grid cell show context_geofence_menu.
        registerForContextMenu(listGeofence);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // Clears the menu first, then fills it with the zone menu layout.
        getMenuInflater().inflate(R.menu.context_zone_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is handled without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tapping a grid cell does nothing. Actions go through the context menu instead.
     */
    AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

        }
    };

    private void displayGeoFences() {
        geofenceAdapter = new GeoFenceAdapter(this, geofences);
        listGeofence.setAdapter(geofenceAdapter);
    }

    /**
     * Used for devices whose names do not start with "BND-M". It only sets the flag.
     */
    View.OnClickListener updateGeoFenceButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            clicked = true;
        }
    };

    View.OnClickListener addGeoFenceButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Passes the device so the creation screen can attach the new geofence to it. No
            // GeoFence extra is added.
            clicked = true;

            Intent intent = new Intent(context, GeofenceCreationActivity.class);
            intent.putExtra("selected_dev", selected_dev);
            context.startActivity(intent);
        }
    };


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_geofence_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Holds the long-pressed row. Only the edit and delete actions use it.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.new_geofence:
                Intent intent = new Intent(context, GeofenceCreationActivity.class);
                //put current geofence info to edit or nothing to create new one
                GeoFence geofence = null;
                // A null GeoFence is put under "GeoFence", unlike the button path, which leaves
                // that extra out.
                intent.putExtra("GeoFence", geofence);
                intent.putExtra("selected_dev", selected_dev);
                context.startActivity(intent);
                return true;
            case R.id.edit_geofence:
                Intent intent_edit = new Intent(context, GeofenceCreationActivity.class);

                intent_edit.putExtra("selected_dev", selected_dev);

                Log.d("test abc", String.valueOf(geofences.get((int) info.id)));

                //put current geofence info to edit or nothing to create new one
                intent_edit.putExtra("GeoFence", geofences.get((int) info.id));

                context.startActivity(intent_edit);

                return true;
            case R.id.delete_geofence:
                // The entry is removed from the database first and then from the in-memory list.
                GeoFence Geofence = geofences.get((int) info.id);
                geofenceDB.open();
                geofenceDB.deleteGeoFence(Geofence);
                geofenceDB.close();
                // The int cast selects List.remove(int index) rather than remove(Object).
                geofences.remove((int) info.id);

                // reopen this screen to show the updated list
                Intent intent3 = new Intent(context, GeoFenceActivity.class);
                intent3.putExtra("selected_dev", selected_dev);
                context.startActivity(intent3);
                context.finish();

                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

}
