/*
 * Lets the user create or edit a geofence for one device, picking its position on a map and
 * filling a form of open and close triggers. onCreate reads the device and an optional stored
 * GeoFence from the intent, and setContent loads that geofence into the form in edit mode. The map
 * callback and the location client then set the shared latitude and longitude fields, and
 * GetAddressTask fills the location text in the background. The save button copies the form into
 * fields, writes a new or updated record through GeoFenceDB, and opens GeoFenceActivity.
 * onMapReady and onConnected can arrive in either order, so code that touches googleMap checks it
 * first.
 */
package com.NorneRel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.NorneRel.Device.Device;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.torvoto.db.GeoFenceDB;
import com.torvoto.db.RecordDB;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the receiver for the map-ready callback and for both Play services connection callbacks.
 * The plain fields below hold the form state that the save listener reads and writes.
 */
public class GeofenceCreationActivity extends Activity
        implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Inside anonymous listeners and inner tasks, this would mean the inner object, so this alias
     * (and thisActivity below) gives them the activity.
     */
    Context context = this;
    private Device device;

    TextView headerTitle;

    Button saveButton;
    GeoFenceDB geofenceDB;
    RecordDB recordDB;
    /**
     * Read from the "selected_dev" extra. Its name decides whether the channel layout is shown,
     * its ID is stored with a new geofence, and it is passed on to GeoFenceActivity after a save.
     */
    public Device selected_dev;
    EditText mGeofenceChannel;
    CheckBox mGeofenceOpen;
    RadioGroup mGeofenceOpenUponEntry;
    RadioButton mGeofenceOpenUponEntryRadioBtn;
    EditText mGeofenceOpenMile;

    CheckBox mGeofenceClose;
    RadioGroup mGeofenceCloseUponEntry;
    RadioButton mGeofenceCloseUponEntryRadioBtn;
    EditText mGeofenceCloseMile;

    boolean isDeviceMultiChannel = false;
    /**
     * These defaults last until the save listener overwrites them. A blank channel field keeps
     * name as "default", and an empty mile field keeps the value already held: 0, or whatever an
     * earlier save in this activity set.
     */
    String name = "default";
    int isGeofenceOpen = 0;
    /**
     * Stays null until a save finds a checked radio button with non-empty text.
     */
    String GeofenceOpenUponEntry = null;
    int geofenceOpenMile = 0;
    int isGeofenceClose = 0;
    String GeofenceCloseUponEntry = null;
    int geofenceCloseMile = 0;
    /**
     * Replaced by the first address line each time GetAddressTask finds an address. Otherwise a
     * save keeps "default", or the location setContent loaded from the edited geofence.
     */
    String location = "default";
    /**
     * These start equal to the PACIFIC_OCEAN constants, or the edited geofence's position, and are
     * saved unchanged unless onConnected or changeMap replaces them first.
     */
    double latitude = -8.783195;
    double longitude = -124.508523;

    // Map related parameters
    ImageButton addNewGeofence;

    /**
     * The geofence passed in the intent, or null in create mode. In edit mode its ID is the key
     * that the update uses.
     */
    GeoFence geoFence;
    boolean isNew = true;

    private static final String TAG = "GeofenceCreationActiv";
    private static final double  PACIFIC_OCEAN_LATITUDE = -8.783195;
    private static final double PACIFIC_OCEAN_LONGITUDE = -124.508523;

    MapFragment mapFragment;
    GoogleMap googleMap;

    /**
     * onRequestPermissionsResult reacts only to this code, and the "Request Again" button reuses
     * it.
     */
    private static final int MY_REQUEST_PERMISSION_CODE = 233;
    Activity thisActivity = this;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Address savedAddress;

    View.OnFocusChangeListener geofencingFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

        }
    };
    TextView.OnEditorActionListener fullAddressEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_DONE){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                return true;
            }
            return false;
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_creation);

        // Get selected device
        selected_dev =  (Device) getIntent().getSerializableExtra("selected_dev");

        // The channel section is made visible only for devices whose name starts with "BND-M". For
        // any other device the layout's own visibility stays.
        RelativeLayout mGeofenceRelativeLayout = findViewById(R.id.geofenceRelatative);

        //Initialize database objects.
        geofenceDB = new GeoFenceDB(context);
        // recordDB is opened only while saving a new geofence, where it supplies the next key
        // index.
        recordDB = new RecordDB(context);

        // Opened here; the save handler reopens it and closes it, and onDestroy closes it.
        geofenceDB.open();

        // Check if the selected device is multi-channel or not
        if (selected_dev.getName().startsWith("BND-M")){
            mGeofenceRelativeLayout.setVisibility(View.VISIBLE);
        }

        // Initialize view objects

        mGeofenceChannel = findViewById(R.id.geofenceDeviceChannel);

        mGeofenceOpen = findViewById(R.id.openCheckBox);
        mGeofenceOpenUponEntry = findViewById(R.id.openUponRadio);
        mGeofenceOpenMile = findViewById(R.id.openMile);

        mGeofenceClose = findViewById(R.id.closeCheckBox);
        mGeofenceCloseUponEntry = findViewById(R.id.closeUponRadio);
        mGeofenceCloseMile = findViewById(R.id.closeMile);

        saveButton = findViewById(R.id.saveBtn);
        headerTitle = findViewById(R.id.headerTitle);

        saveButton.setOnClickListener(saveButtonListener);

        Typeface robotFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        mGeofenceChannel.setTypeface(robotFont);
        saveButton.setTypeface(robotFont);
        headerTitle.setTypeface(robotFont);

        // Must run after the views above are looked up, because edit mode writes into them. It
        // must also run before onStart connects the client, because onConnected reads isNew and
        // geoFence.
        setContent();

        // The client connects in onStart and disconnects in onStop. So onConnected runs each time
        // the activity comes back to the foreground. For a new geofence this replaces the
        // coordinates with the last known fix again.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later and may come after onConnected. That is why onConnected only
        // moves the camera when googleMap is already set.
        mapFragment.getMapAsync(this);

    }

    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Matches the open in onCreate.
        geofenceDB.close();
        super.onDestroy();
    }

    /**
     * Without a "GeoFence" extra the form stays blank in create mode. With one, the title,
     * coordinates, location and every form control are loaded from it. Trigger strings are
     * compared exactly with "Upon Entry" and "Upon Exit". Any other value leaves that radio group
     * as the layout set it.
     */
    private void setContent(){
        // Get the intent
        Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.headerTitle);

        geoFence = (GeoFence) intent.getSerializableExtra("GeoFence");

        if (geoFence == null){
            isNew = true;
            title.setText("New GeoFence");
        }else{
            isNew = false;
            title.setText("Edit GeoFence");
            location = geoFence.getLocation();
            latitude = geoFence.getLatitude();
            longitude = geoFence.getLongitude();
            System.out.println("GeoFence: " +  geoFence.getName());
            mGeofenceChannel.setText(geoFence.getName());
            if (geoFence.getIsGeofenceOpen() == 1){
                mGeofenceOpen.setChecked(true);
            }else{
                mGeofenceOpen.setChecked(false);
            }

            if (geoFence.getGeofenceOpenUponEntry().equals("Upon Entry")){
                mGeofenceOpenUponEntryRadioBtn = (RadioButton) findViewById(R.id.uponEntryRadio);
                mGeofenceOpenUponEntryRadioBtn.setChecked(true);
            }
            if (geoFence.getGeofenceOpenUponEntry().equals("Upon Exit")){
                mGeofenceOpenUponEntryRadioBtn = (RadioButton) findViewById(R.id.uponExitRadio);
                mGeofenceOpenUponEntryRadioBtn.setChecked(true);
            }

            // The stored int is shown as text, e.g. 3 becomes "3", which the save listener parses
            // back.
            mGeofenceOpenMile.setText(String.valueOf(geoFence.getGeofenceOpenMile()));

            if (geoFence.getIsGeofenceClose() == 1){
                mGeofenceClose.setChecked(true);
            }else{
                mGeofenceClose.setChecked(false);
            }

            if (geoFence.getGeofenceCloseUponEntry().equals("Upon Entry")){
                mGeofenceCloseUponEntryRadioBtn = (RadioButton) findViewById(R.id.closeUponEntryRadio);
                mGeofenceCloseUponEntryRadioBtn.setChecked(true);
            }
            if (geoFence.getGeofenceCloseUponEntry().equals("Upon Exit")){
                mGeofenceCloseUponEntryRadioBtn = (RadioButton) findViewById(R.id.closeUponExitRadio);
                mGeofenceCloseUponEntryRadioBtn.setChecked(true);
            }
            mGeofenceCloseMile.setText(String.valueOf(geoFence.getGeofenceCloseMile()));
        }
    }

    //Acquire new latitude and longitude and move the map there.
    public void changeMap(double mLat, double mLong) {
        // Expects googleMap to have been set by onMapReady. The coordinates change at once, while
        // location changes only when the address lookup finishes. A save made in between therefore
        // stores the new coordinates with the old location text.
        latitude = mLat;
        longitude = mLong;
        LatLng latLng = new LatLng(mLat, mLong);
        CameraUpdateFactory.newLatLng(latLng);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The camera jumps to the point first, then zooms in to level 15 with animation.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        // Get Address
        GetAddressTask getAddresstask = new GetAddressTask(context);
        // An AsyncTask instance can execute only once, so every lookup builds a new task.
        getAddresstask.execute(latLng);
    }
    /*
     * Callbacks for OnMapReadyCallback and GooglePlay location Service
     * */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map, then does one of two things. With fine location granted, it turns on the
        // my-location layer and its button handler. Without it, it asks for the permission. A
        // later grant calls this method again with the stored map.
        Log.e(TAG, "onMapReady: it is called and set to true");
        this.googleMap = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "onMapReady: get granted");
            this.googleMap.setMyLocationEnabled(true);
            // Button Click Listener for getting current location's address.
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // Uses the client's last known fix as the new coordinates and looks up its
                    // address. Returning false lets the map also run its default action of
                    // centring the camera on the user.
                    Location centerLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (centerLocation != null) {
                        double centerLatitude = centerLocation.getLatitude();
                        double centerLongitude = centerLocation.getLongitude();
                        latitude = centerLatitude;
                        longitude = centerLongitude;
                        GetAddressTask mGetAddressTask;
                        mGetAddressTask = new GetAddressTask(context);
                        LatLng centerLocationLatLng = new LatLng(centerLatitude, centerLongitude);
                        mGetAddressTask.execute(centerLocationLatLng);
                    } else {
                        Toast.makeText(context, "iGloo app can not access recent last location.\nPlease check the location service.", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
            mGoogleApiClient.connect();
        } else {
            Log.e(TAG, "onMapReady: need to get permission");
            // The answer arrives in onRequestPermissionsResult under MY_REQUEST_PERMISSION_CODE.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case (MY_REQUEST_PERMISSION_CODE): {
                // Short-circuiting means grantResults[0] is read only when exactly one permission
                // came back. An empty result from a cancelled request goes to the dialog branch
                // instead.
                if (permissions.length == 1 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-runs the granted branch of onMapReady, which enables the my-location
                    // layer and connects the client.
                    onMapReady(googleMap);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Location Request denied");
                    alert.setMessage("Without Location permission, we can not locate you. " +
                            "You could put your desired location into FullAddress." +
                            " And the zone would be assigned that location. ");
                    // Ask for request
                    alert.setNegativeButton("Request Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Sends the same code again, so the new answer comes back to this
                            // method. That lets the user loop through the dialog until they grant
                            // or press OK.
                            ActivityCompat.requestPermissions(thisActivity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_REQUEST_PERMISSION_CODE);
                        }
                    });
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Log.d(TAG, "onClick: If it is ok, just do nothing.");
                        }
                    });
                    alert.show();
                }
                break;
            }
        }
    }
    @Override
    public void onConnected(Bundle bundle) {
        // New geofences centre on the device's last known location, which also becomes the saved
        // coordinates. Edited ones centre on the stored geofence. Both paths move googleMap only
        // once onMapReady has set it.
        if(isNew) {
            // Cleared first so that, without the permission, the null branch shows the toast
            // rather than reusing an older fix.
            mLastLocation = null;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
            if (mLastLocation != null) {
                // In create mode the last known fix becomes the saved position, replacing the
                // default coordinates.
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude))
                        .zoom(14)
                        .build();
                // The camera moves only when onMapReady has already run. The coordinates and the
                // address lookup below are updated either way.
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                GetAddressTask mAddressTask;
                mAddressTask = new GetAddressTask(context);
                LatLng mLatLnt = new LatLng(latitude, longitude);
                mAddressTask.execute(mLatLnt);
            } else {
                Log.e(TAG, "onConnected: location is null.");
                Toast.makeText(this, "No Last Location available, Please check your location service.", Toast.LENGTH_SHORT).show();

            }
        }else{
            // In edit mode the stored coordinates loaded by setContent stay as they are; only the
            // camera is centred on them at zoom 14.
            Log.e(TAG, "onConnected: Not a new zone, located to zone location.");
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(geoFence.getLatitude(), geoFence.getLongitude()))
                    .zoom(14)
                    .build();
            if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(context, "Google service connection is suspended.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(context, "Google service connection failed.", Toast.LENGTH_LONG).show();
    }

    /*
     *
     *   asyncTask for getting address  from latlngs when map location is changed or current address button clicked
     *
     * */
    private class GetAddressTask extends AsyncTask<LatLng, Void, Address> {
        /**
         * Reverse-geocodes one LatLng in the background. On the main thread it copies the first
         * address line into location. Every caller passes the activity as the context.
         */
        Context mContext;

        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }

        /**
         * Get a Geocoder instance, get the latitude and longitude
         * look up the address, and return it
         *
         * @return The first address found for the location,
         * or null if no address can be found or an error occurs
         * @params params One or more LatLng objects describing a location
         */
        @Override
        protected Address doInBackground(LatLng... params) {
            // Get a new geocoding service instance, set for localized addresses.
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            // Get the current location from the input parameter list
            LatLng loc = params[0];
            // Create a list to contain the result address
            List<Address> addresses = null;
            // Asks for at most one result. A latitude outside -90..90 or a longitude outside
            // -180..180 raises IllegalArgumentException. Network or service trouble raises
            // IOException. Both make the task return null.
            try {
                /*
                 * Return 1 address.
                 */
                addresses = geocoder.getFromLocation(loc.latitude,
                        loc.longitude, 1);
            } catch (IOException e1) {
                Log.e("LocationSampleActivity",
                        "IO Exception in getFromLocation()");
                e1.printStackTrace();
                return null;
            } catch (IllegalArgumentException e2) {
                // Error message to post in the log
                String errorString = "Illegal arguments "
                        + Double.toString(loc.latitude) + " , "
                        + Double.toString(loc.longitude)
                        + " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                return null;
            }
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                Address address = addresses.get(0);
                savedAddress = address;
                return address;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Address address) {
            // A null result leaves location unchanged, so a failed lookup keeps the previous text.
            if (address != null) {
                String stateName = address.getLocality();
                String fullAddressname = address.getAddressLine(0);
                location = fullAddressname;
            }
        }
    }
    /*
    *   asyncTask for getting lat, lng from address.
    *
    * */
    private class GetLatLongTask extends AsyncTask<String, Void, LatLng> {

        Context mContext;

        public GetLatLongTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected LatLng doInBackground(String... params) {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

            String locationName = params[0];
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocationName(locationName, 1);
            } catch (IOException e1) {
                Log.e("LocationSampleActivity",
                        "IO Exception in getFromLocationName()");
                e1.printStackTrace();
                return null;
            } catch (IllegalArgumentException e2) {
                // Error message to post in the log
                String errorString = "Illegal arguments " + locationName
                        + " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                return null;
            }

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                savedAddress = address;
                double c_latitude = address.getLatitude();
                double c_longitude = address.getLongitude();

                return new LatLng(c_latitude, c_longitude);
            }

            return null;
        }

        @Override
        protected void onPostExecute(LatLng latLng) {
            if (latLng != null)
                changeMap(latLng.latitude, latLng.longitude); // set map location
        }
    }

    /**********************************************************/

    @Override
    public void onBackPressed() {
        // The base call finishes this activity, and then ZonesActivity is started as a new screen.
        super.onBackPressed();
        Intent i = new Intent(this, ZonesActivity.class);
        startActivity(i);
    }

    /**
     * Copies the form into the fields, writes the geofence, and moves to GeoFenceActivity with the
     * same device.
     */
    View.OnClickListener saveButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Get info from views
            if (!mGeofenceChannel.getText().toString().equals("")){
                name = mGeofenceChannel.getText().toString();
            }

            // The flag is set from the checkbox on every save.
            if (mGeofenceOpen.isChecked()){
                isGeofenceOpen = 1;
            } else {
                isGeofenceOpen = 0;
            }

            // The checked button's label text is what gets stored. setContent later compares that
            // stored text with "Upon Entry" and "Upon Exit".
            int selectedId = mGeofenceOpenUponEntry.getCheckedRadioButtonId();

            mGeofenceOpenUponEntryRadioBtn = (RadioButton) findViewById(selectedId);

            if (!mGeofenceOpenUponEntryRadioBtn.getText().toString().equals("")){
                GeofenceOpenUponEntry = mGeofenceOpenUponEntryRadioBtn.getText().toString();
            }

            if (!mGeofenceOpenMile.getText().toString().equals("")){
                // Non-empty text is parsed as an int, e.g. "5" gives 5. Empty text keeps the
                // current field value.
                geofenceOpenMile = Integer.parseInt(mGeofenceOpenMile.getText().toString());
            }

            if (mGeofenceClose.isChecked()){
                isGeofenceClose = 1;
            } else {
                isGeofenceClose = 0;
            }

            int selectedId2  = mGeofenceCloseUponEntry.getCheckedRadioButtonId();

            mGeofenceCloseUponEntryRadioBtn = (RadioButton) findViewById(selectedId2);

            if (!mGeofenceCloseUponEntryRadioBtn.getText().toString().equals("")){
                GeofenceCloseUponEntry = mGeofenceCloseUponEntryRadioBtn.getText().toString();
            }

            if (!mGeofenceCloseMile.getText().toString().equals("")){
                geofenceCloseMile = Integer.parseInt(mGeofenceCloseMile.getText().toString());
            }

            // Write to db.
            geofenceDB.open();
            // A new geofence gets the key getGeofenceNumber()+1. The counter is advanced to that
            // key only when createGeofence returns a status of at least 0. For example, a count of
            // 3 gives key 4, and after success updateDevice(4) is called.
            if (isNew){
                // set the key index first.
                recordDB.open();
                int keyIndex = recordDB.getGeofenceNumber();

            long status = geofenceDB.createGeofence(getApplicationContext(), keyIndex+1,selected_dev.getDeviceID(),name,
                    isGeofenceOpen,GeofenceOpenUponEntry,geofenceOpenMile,isGeofenceClose, GeofenceCloseUponEntry,
                    geofenceCloseMile,location,latitude,longitude);

                if (status > -1){
                    recordDB.updateDevice(keyIndex+1);
                }
            geofenceDB.close();
                recordDB.close();
            }else{
                // The update keys on the loaded geofence's ID and passes no device ID, so the
                // owning device is left as stored.
                geofenceDB.updateGeoFence(geoFence.getGeoFenceID(),name,
                        isGeofenceOpen,GeofenceOpenUponEntry,geofenceOpenMile,isGeofenceClose, GeofenceCloseUponEntry,
                        geofenceCloseMile,location,latitude,longitude);
            }

            geofenceDB.close();
            recordDB.close();

            // Jump to GeoFenceActivity
            Intent i = new Intent(context, GeoFenceActivity.class);
            // GeoFenceActivity gets the same device extra this activity was started with.
            i.putExtra("selected_dev", selected_dev);
            context.startActivity(i);
        }
    };


}
