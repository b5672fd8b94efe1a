/*
 * Screen for creating or editing a zone, which is a name, a location label and map coordinates.
 * The coordinates start from the edited zone or from fixed fallbacks. They change when the map
 * client connects, when the my-location button is used, or when the full-address text is geocoded.
 * Geocoding runs in AsyncTasks, and reverse geocoding refills the location and address fields. A
 * save writes the zone through ZoneDB and RecordDB, gives a new zone its own weather device, then
 * opens ZonesActivity. onMapReady comes first: it stores the map, attaches the address listeners
 * and handles the location permission before the client connects and onConnected moves the camera.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.RecordDB;
import com.torvoto.db.ZoneDB;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ZoneCreationActivity extends Activity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * For a new zone, these coordinates are the ones saved when no location fix or geocode
     * result ever arrives.
     */
    private static final double PACIFIC_OCEAN_LATITUDE = -8.783195;
    private static final double PACIFIC_OCEAN_LONGITUDE = -124.508523;
    private static final String TAG = "ZoneCreationActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the fine-location requests made by this
     * activity.
     */
    private static final int MY_REQUEST_PERMISSION_CODE = 233;

    Context context = this;
    /**
     * Null for a new zone; otherwise the Serializable zone from the intent extra "Zone", whose ID
     * the edit path of the save listener uses.
     */
    Zone zone;
    /**
     * Assigned from the worker thread of either geocoding task to the first address that task
     * finds.
     */
    Address savedAddress;

    String name = "Home";
    /**
     * Kept as "default" on a new zone only if the location field is still empty at save time.
     */
    String location = "default";
    /**
     * Both coordinates are what a save writes; changeMap, the my-location callback and onConnected
     * overwrite them.
     */
    double latitude = PACIFIC_OCEAN_LATITUDE;
    double longitude = PACIFIC_OCEAN_LONGITUDE;
    boolean isNew = true;

    EditText mZoneName;
    EditText mZoneLocation;
    EditText mFullAddress;
    Button saveButton;
    TextView headerTitle;
    ImageButton addNewZone;
    ZoneDB zoneDB;
    RecordDB recordDB;

    // Google Maps
    MapFragment mapFragment;
    GoogleMap googleMap;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Activity thisActivity = this;

    /**
     * Losing focus on the full-address field forward-geocodes its text; this listener is attached
     * only in onMapReady, so addresses typed before the map is ready do not move it.
     */
    View.OnFocusChangeListener geofencingFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String locationName = mFullAddress.getText().toString();
                new GetLatLongTask(context).execute(locationName);
            }
        }
    };
    TextView.OnEditorActionListener fullAddressEditorListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled and consumed; returning false for any other action
            // lets the field's default handling run.
            if(actionId == EditorInfo.IME_ACTION_DONE){
                //click done in bottom right corner on the keyboard,  hide keyboard
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mFullAddress.getWindowToken(), 0);

                String forwardAddr = mFullAddress.getText().toString();
                new GetLatLongTask(context).execute(forwardAddr);
                return true;
            }
            return false;
        }
    };

    View.OnClickListener saveButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both databases are opened on every click and closed at the end, so each save is
            // self-contained.
            recordDB.open();
            zoneDB.open();
            // The zone counter kept in recordDB decides the new ID, as in 2 zones giving ID 3 and,
            // with an empty name field, the name "Home 3".
            int zoneCnt = recordDB.getZoneNumber();
            if (!mZoneName.getText().toString().equals(""))
                name = mZoneName.getText().toString();
            else name = "Home " + (zoneCnt + 1);   //if no name specified, append the next zone number
            // An empty location field keeps the current value: "default", the edited zone's
            // location, or text a geocoding task wrote.
            if(!mZoneLocation.getText().toString().equals(""))
                location = mZoneLocation.getText().toString();
            if(isNew) {
                // A null result skips the counter update and device creation, but the screen still
                // moves on to ZonesActivity.
                Zone zone = zoneDB.createZone((zoneCnt + 1), name, location, latitude, longitude);
                if (zone != null) {
                    // The zone counter moves to the new ID only after the zone row was created.
                    recordDB.updateZone(zoneCnt + 1);

                    int deviceNumber = recordDB.getDeviceNumber();
                    DeviceDB deviceDB = new DeviceDB(context);
                    deviceDB.open();
                    // every new zone gets its own weather device
                    final long createSuccessful = deviceDB.createDevice(getApplicationContext(),
                            deviceNumber + 1, zone.getZoneID(), "Weather", location,
                            "Weather", "",
                            "20",
                            "Unknown",
                            "unknown",
                            0,
                            "Unavailable",
                            "dealer",
                            "Channel 1", 0,
                            "Channel 2", 0,
                            "Channel 3", 0,
                            "Channel 4", 0,
                            "Channel 5", 0);
                    // A result of -1 fails this test, so the device counter advances only when the
                    // weather device was stored.
                    if (createSuccessful > -1) {
                        System.out.println("Weather id : " + (deviceNumber + 1));
                        recordDB.updateDevice(deviceNumber + 1);
                    }
                    deviceDB.close();
                }
            } else {
                // Editing keeps the zone's ID and overwrites its name, location and coordinates.
                zoneDB.updateZone(zone.getZoneID(), name, location, latitude, longitude);
            }
            zoneDB.close();
            recordDB.close();

            Intent intent = new Intent(context, ZonesActivity.class);
            // Starts the zone list without finishing this activity.
            context.startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_creation);

        // zoneDB is opened here and again on each save, which closes zoneDB and recordDB.
        zoneDB = new ZoneDB(context);
        recordDB = new RecordDB(context);
        zoneDB.open();

        mZoneName = (EditText) findViewById(R.id.zoneNameValue);
        mZoneLocation = (EditText) findViewById(R.id.zoneLocationValue);
        mFullAddress = (EditText) findViewById(R.id.fullAddressValue);
        saveButton = (Button) findViewById(R.id.saveButton);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        saveButton.setOnClickListener(saveButtonListener);

        Typeface face=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        mZoneName.setTypeface(face);
        mZoneLocation.setTypeface(face);
        mFullAddress.setTypeface(face);
        saveButton.setTypeface(face);
        headerTitle.setTypeface(face);

        // Must follow the findViewById calls, because setContent fills mZoneName and
        // mZoneLocation.
        setContent();

        // The client connects in onStart only when the map is stored and fine location is
        // already granted. Otherwise onMapReady connects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later to onMapReady, which also wires the address listeners.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onStart() {
        if(googleMap != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnecting on every stop pairs with the reconnect in onStart or onMapReady.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the zoneDB opened in onCreate; the save listener may already have closed it.
        zoneDB.close();
        super.onDestroy();
    }

    private void setContent() {
        Intent intent = getIntent();
        TextView txtView = (TextView) findViewById(R.id.headerTitle);
        // A missing extra gives null, which selects new-zone mode.
        zone = (Zone) intent.getSerializableExtra("Zone");
        if (zone == null) {
            isNew = true;
            txtView.setText("New Zone");
        } else {
            isNew = false;
            txtView.setText("Edit Zone");
            System.out.println("Zone: " + zone.getName());
            mZoneName.setText(zone.getName());
            mZoneLocation.setText(zone.getLocation());
            // Copying the stored coordinates means a save without moving the map keeps the zone
            // where it was.
            latitude = zone.getLatitude();
            longitude = zone.getLongitude();
        }
    }

    /**
     * Stores the coordinates for the next save, recenters the map, zooms to level 15 and then
     * reverse-geocodes to refill the text fields. Its only caller, GetLatLongTask, is started from
     * listeners attached in onMapReady, and its result arrives later on the main thread, after
     * googleMap was set.
     */
    public void changeMap(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Move camera to the specified location
        LatLng latLng=new LatLng(latitude,longitude);
        Log.e(TAG, "changeMap LatLng: " + latLng.toString());
        Log.d(TAG, "changeMap CameraUpdateFactory " + CameraUpdateFactory.newLatLng(latLng).toString());
        if(googleMap == null){
            Log.d(TAG, "changeMap : googleMap is null. Why?");
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The instant move recenters the map, and the animation then zooms in around that point.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

        new GetAddressTask(context).execute(latLng);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mFullAddress.setOnFocusChangeListener(geofencingFocusChanged);
        mFullAddress.setOnEditorActionListener(fullAddressEditorListener);

        Log.e(TAG, "onMapReady: it is called and set to true");
        // Later read by changeMap, onConnected and onRequestPermissionsResult, which passes it
        // back into this method.
        this.googleMap = googleMap;
        // With permission, this enables the location layer and button, connects the client and
        // returns, so the permission request below is skipped.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {//if it is allowed
            Log.e(TAG, "onMapReady: get granted");
            this.googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(new  GoogleMap.OnMyLocationButtonClickListener () {
                @Override
                public boolean onMyLocationButtonClick() {
                    // The my-location button updates the saved coordinates and address fields from
                    // the last known fix, without itself moving the camera.
                    FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(thisActivity);
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener( mLastLocation -> {
                                // Got last known location. In some rare situations this can be null.
                                ZoneCreationActivity.this.mLastLocation = mLastLocation;
                                if (mLastLocation != null) {
                                    latitude = mLastLocation.getLatitude();
                                    longitude = mLastLocation.getLongitude();
                                    new GetAddressTask(context).execute(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
                                }
                            });
                    // Returning false lets the map run its default button behaviour, centering the
                    // camera on the user.
                    return false;
                }
            });
            // A successful connection leads to onConnected, which places the camera.
            mGoogleApiClient.connect();
            return;
        }
        // After an earlier denial the system allows an explanation, so a dialog is shown whose
        // "Request Again" button asks once more.
        if (ActivityCompat.shouldShowRequestPermissionRationale(ZoneCreationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.e(TAG, "onMapReady: shouldShowRequestPermissionRationale");
            showRequestPermissionRationale(
                    (dialog, which) ->
                            ActivityCompat.requestPermissions(ZoneCreationActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_REQUEST_PERMISSION_CODE
                            )
            );
            return;
        }
        else {
            //ask for permission
            Log.e(TAG, "onMapReady: need to get permission");
            // First request; the answer comes back in onRequestPermissionsResult with
            // MY_REQUEST_PERMISSION_CODE.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_REQUEST_PERMISSION_CODE);

        }
    }

    /**
     * To show an explanation to the user when the Location permission has been denied
     * @param listener - The DialogInterface.OnClickListener invoked by the "Request Again" button
     */
    private void showRequestPermissionRationale(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ZoneCreationActivity.this);
        alertBuilder.setTitle("Location Request denied");
        alertBuilder.setMessage("Without Location permission, we can not locate you. You could put your desired location into FullAddress. And the zone would be assigned that location. ");
        // "Request Again" runs the caller's listener, while "OK" only logs, so the dialog closes
        // with no further action.
        alertBuilder.setNegativeButton("Request Again", listener);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "onClick: If it is ok, just do nothing.");
            }
        });
        alertBuilder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_REQUEST_PERMISSION_CODE) {
            // A grant counts only if exactly one permission came back and it is fine location;
            // onMapReady is then rerun with the stored map to take its granted branch.
            if (permissions.length == 1
                    && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //show current location
                Log.d(TAG, "onRequestPermissionsResult granted");
                onMapReady(googleMap);
            } else {
                // A denial that still allows an explanation shows the dialog again with a
                // re-request button.
                if (ActivityCompat.shouldShowRequestPermissionRationale(ZoneCreationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Log.d(TAG, "onRequestPermissionsResult shouldShowRequestPermissionRationale");
                    showRequestPermissionRationale((dialog, which) -> ActivityCompat.requestPermissions(ZoneCreationActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_REQUEST_PERMISSION_CODE
                    ));
                } else {
                    // the result arrays are empty when the request was cancelled
                    Log.d(TAG, "onRequestPermissionsResult else " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "none"));
                    // Otherwise the system will not prompt again, so "Request Again" opens this
                    // app's details page in Settings, where the permission can be granted by hand.
                    showRequestPermissionRationale(
                            (dialog, which) -> {
                                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                    );
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A new zone centers on the device's last known fix, while an edited zone centers on its
        // stored coordinates.
        if(isNew) {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.getLastLocation()
            .addOnSuccessListener( mLastLocation -> {
                // Got last known location. In some rare situations this can be null.
                ZoneCreationActivity.this.mLastLocation = mLastLocation;
                if (mLastLocation != null) {
                    // this.mLastLocation was set to the callback's location just above, so both
                    // refer to the same fix.
                    latitude = this.mLastLocation.getLatitude();
                    longitude = this.mLastLocation.getLongitude();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude))
                                .zoom(14).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // The reverse geocode fills the location and full-address fields for the new
                    // fix.
                    new GetAddressTask(context).execute(new LatLng(latitude, longitude));
                }
                else {
                    // With no last fix, the coordinates keep their fallback values.
                    Log.e(TAG, "onConnected: location is null.");
                }
            });
        } else {
            Log.e(TAG, "onConnected: Not a new zone, located to zone location.");

            // isNew is false only when setContent found a zone, so zone is non-null here.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(zone.getLatitude(), zone.getLongitude()))
                            .zoom(14).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
        // Only informs the user; no reconnect is attempted here.
        Toast t = Toast.makeText(context, "Google service connection is suspended.", Toast.LENGTH_LONG);
        t.show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast t = Toast.makeText(context, "Google service connection failed.", Toast.LENGTH_LONG);
        t.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity first, so the zone list that opens next
        // replaces it.
        startActivity(new Intent(this, ZonesActivity.class));
    }

    /**
     * Forward-geocodes a typed address to its first match and recenters the map on it.
     */
    private class GetLatLongTask extends AsyncTask<String, Void, LatLng> {
        Context mContext;

        public GetLatLongTask(Context context) {
            super();
            mContext = context;
        }
        @Override
        protected LatLng doInBackground(String... params) {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            // Only the first argument is used; execute is always called with one string here.
            String name = params[0];
            List<android.location.Address> addresses;
            android.location.Address address;

            try {
                // Call the built-in geocoder to return up to 1 address that
                // matches the name of the landmark passed to it
                addresses = geocoder.getFromLocationName(name, 1);

            } catch (IOException e) {

                Log.e("LocationSampleActivity","IO Exception in getFromLocationName()");

                e.printStackTrace();
                // Any geocoder I/O failure yields null, and onPostExecute then leaves the map and
                // coordinates unchanged.
                return null;

            } catch (IllegalArgumentException e2) {
                // Catch invalid location name (user typed in some random character..)
                Log.e( "LocationSampleActivity", "Illegal arguments " + name + " passed to address service");
                e2.printStackTrace();
                // Returning null here also leaves the map and coordinates unchanged.
                return null;
            }
            // An empty or null list means no match and is treated like a failure.
            if (addresses != null && addresses.size() > 0) {

                address = addresses.get(0);
                savedAddress = address;
                return new LatLng(address.getLatitude(), address.getLongitude());
            }
            return null;
        }
        @Override
        protected void onPostExecute(LatLng longLatLng) {
            // Runs on the main thread, so calling changeMap here can update the map and the views.
            if (longLatLng != null)
            {
                changeMap(longLatLng.latitude, longLatLng.longitude);
            }
        }
    }

    /**
     * Reverse-geocodes a coordinate pair and writes the locality and first address line into the
     * form.
     */
    private class GetAddressTask extends AsyncTask<LatLng, Void, android.location.Address> {
        Context mContext;
        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }
        @Override
        protected android.location.Address doInBackground(LatLng... params) {

            Geocoder geocoder =
                    new Geocoder(mContext, Locale.getDefault());
            // Get the current location from the input parameter list
            LatLng loc = params[0];
            // Create a list to contain the result address
            List<android.location.Address> addresses = null;
            android.location.Address address = null;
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
                // Returning null makes onPostExecute show the not-found text.
                return null;
            } catch (IllegalArgumentException e2) {
                // Error message to post in the log
                String errorString = "Illegal arguments " +
                        Double.toString(loc.latitude) +
                        " , " +
                        Double.toString(loc.longitude) +
                        " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                return null;

            }
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                address = addresses.get(0);
                // Shares the savedAddress field with GetLatLongTask, so whichever task finishes
                // last leaves its address there.
                savedAddress = address;
                return address;
            }
            return null;
        }
        @Override
        protected void onPostExecute(android.location.Address address) {

            String zoneLocation;
            String fullAddress;
            // On failure both fields get the not-found text; because the location field is then
            // non-empty, a save stores that text as the zone location.
            if (address == null) {
                zoneLocation = "Can not locate your address";
                fullAddress = "Can not locate your address";
            } else {
                zoneLocation = address.getLocality();
                fullAddress = address.getAddressLine(0);
            }
            mZoneLocation.setText(zoneLocation);
            mFullAddress.setText(fullAddress);
        }
    }

}
