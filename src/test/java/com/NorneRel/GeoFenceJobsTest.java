/*
 * Robolectric tests of the geofence list (GeoFenceActivity) and the create/edit screen
 * (GeofenceCreationActivity) for one blind device passed as "selected_dev". Each test builds a
 * zone and device with device(), adds geofence rows with geofence(), opens the list, acts on it,
 * and then checks the grid and the raw geofences table through query(). The Streets shadow
 * replaces Geocoder, and setUp makes AsyncTasks run inline, so database work is done by the time
 * each click returns. The creation screen is built from the intent the list started, and the list
 * is reopened from the intent the creation screen starts.
 */
package com.NorneRel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.NorneRel.Device.Device;
import com.NorneRel.ble.BleTests;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.GeoFenceDB;
import com.torvoto.db.RecordDB;
import com.torvoto.db.iGlooDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The geofence jobs, from the multi-channel blind screen's geofence button (GeoFenceActivity with "selected_dev"). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeoFenceJobsTest.Streets.class)
public class GeoFenceJobsTest {
    /** The geocoding service's part: one known street, found by its position. */
    @Implements(Geocoder.class)
    public static class Streets {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address street = new Address(Locale.US);
            street.setAddressLine(0, "5 Oak St, Portland");
            return Math.abs(lat - 45.53) < 0.01 ? List.of(street) : List.of();
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    Device device;

    @Before
    public void setUp() {
        // AsyncTasks run on the calling thread, so their database reads and writes finish before
        // the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted so the creation screen may read the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GoogleApiClient connects the location client on its own thread: idles the main looper until the screen shows it. */
    static void idleUntil(BooleanSupplier shown) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and an idle, about 5 s. It does not assert on timeout;
        // callers check the result themselves.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the window whose text contains the given text.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** A zone with one device, added as the add-device screens do (device counter 1). */
    void device(String name) {
        BleTests.zone(1, "Home", "Portland", 45.52, -122.68);
        DeviceDB devices = new DeviceDB(app);
        devices.open();
        // Device id 1 in zone 1, with five channel names.
        devices.createDevice(app, 1, 1, "NorneRel", name, "Blind", "M", "Off", "00:11:22:33:44:01", "", 0, "",
                "dealer", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        device = devices.getDevice(1);
        devices.close();
        RecordDB records = new RecordDB(app);
        records.open();
        records.updateDevice(1);
        records.close();
    }

    /** A geofence saved as the creation screen does: its id is the next count, which is kept. */
    void geofence(int id, String name) {
        GeoFenceDB db = new GeoFenceDB(app);
        db.open();
        // The geofence name carries the channel. Name "2" shows as "CH 2" in the list, while
        // "default" hides the channel, and the open distance of 2 shows as "2 Miles".
        db.createGeofence(app, id, 1, name, 1, "Upon Entry", 2, 0, "Upon Exit", 0, "Portland", 45.52, -122.68);
        db.close();
        RecordDB records = new RecordDB(app);
        records.open();
        // Keeping the count at id means the next geofence created gets id + 1. After geofence(2,
        // …) the new row is _id 3.
        records.updateGeoFence(id);
        records.close();
    }

    String query(String sql) {
        // Rows come back as columns joined by "|", each row ending with ";". For example, one row
        // with _id 3 gives "3;".
        try (Cursor c = new iGlooDBHelper(app).getReadableDatabase().rawQuery(sql, null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
                sb.append(";");
            }
            return sb.toString();
        }
    }

    GeoFenceActivity open(Intent intent) {
        GeoFenceActivity a = Robolectric.buildActivity(GeoFenceActivity.class, intent).setup().get();
        // Idled so work the list posted during setup has run before the test inspects it.
        idle();
        return a;
    }

    GeoFenceActivity openFromBlindScreen() {
        return open(new Intent(app, GeoFenceActivity.class).putExtra("selected_dev", device));
    }

    static View row(GeoFenceActivity a, int i) {
        // getChildAt works only because setup() laid the grid out. Index i is the child's visible
        // position.
        return ((GridView) a.findViewById(R.id.geofenceLists)).getChildAt(i);
    }

    @Test
    public void listsTheDevicesGeofences() {
        device("BND-M1");
        geofence(2, "2");
        geofence(3, "default");
        GeoFenceActivity a = openFromBlindScreen();
        // Both geofences of device 1 are listed.
        assertEquals(2, ((GridView) a.findViewById(R.id.geofenceLists)).getCount());
        assertEquals("CH 2", ((TextView) row(a, 0).findViewById(R.id.geofenceDeviceChannelOpen)).getText().toString());
        assertEquals("2 Miles", ((TextView) row(a, 0).findViewById(R.id.geofenceOpenMile)).getText().toString());
        // Row 1 is the "default" geofence, so its channel view is GONE.
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.geofenceDeviceChannelOpen).getVisibility());
    }

    @Test
    public void createsAGeofenceAtTheLastLocationFromTheMenu() throws InterruptedException {
        device("BEC-E12");
        geofence(2, "default");
        GeoFenceActivity list = openFromBlindScreen();
        // The long click opens a menu dialog; item 0 is the new-geofence entry.
        row(list, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);  // New geofence
        idle();
        Intent create = shadowOf(list).getNextStartedActivity();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.53);
        here.setLongitude(-122.66);
        // Set after the list opens but before the creation screen is built, since that screen
        // reads the last location while starting up.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        GeofenceCreationActivity creation = Robolectric.buildActivity(GeofenceCreationActivity.class, create).setup().get();
        // Waits for the coordinates text, which appears once the location client has connected and
        // the map has moved.
        idleUntil(() -> shows(creation, "(45.53,-122.66)"));  // the map moves to the phone's location
        creation.findViewById(R.id.openCheckBox).performClick();
        ((EditText) creation.findViewById(R.id.openMile)).setText("3");
        creation.findViewById(R.id.closeCheckBox).performClick();
        creation.findViewById(R.id.closeUponExitRadio).performClick();
        ((EditText) creation.findViewById(R.id.closeMile)).setText("5");
        creation.findViewById(R.id.saveBtn).performClick();

        // _id 3 is the kept count (2) plus one. The address comes from Streets because the
        // position is 45.53.
        assertEquals("1|3|default|1|Upon Entry|3|1|Upon Exit|5|5 Oak St, Portland|45.53|-122.66;",
                query("select * from geofences where _id = 3"));
        GeoFenceActivity listed = open(shadowOf(creation).getNextStartedActivity());
        assertEquals(2, ((GridView) listed.findViewById(R.id.geofenceLists)).getCount());
    }

    @Test
    public void aFirstGeofenceWithoutALastLocationIsNotLocated() throws InterruptedException {
        device("BND-M1");
        // With no last location set, the creation screen can only show the toast.
        GeoFenceActivity list = openFromBlindScreen();  // no geofences yet: the creation screen opens at once
        GeofenceCreationActivity creation = Robolectric.buildActivity(GeofenceCreationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Last Location available, Please check your location service.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsAGeofencesChannelAndDistance() {
        device("BND-M1");
        geofence(2, "2");
        GeoFenceActivity list = openFromBlindScreen();
        row(list, 0).findViewById(R.id.geofenceEdit).performClick();
        GeofenceCreationActivity edit = Robolectric.buildActivity(GeofenceCreationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText channel = edit.findViewById(R.id.geofenceDeviceChannel);
        // The channel field is prefilled from the geofence name "2".
        assertEquals("2", channel.getText().toString());
        channel.setText("4");
        ((EditText) edit.findViewById(R.id.openMile)).setText("7");
        edit.findViewById(R.id.saveBtn).performClick();
        // After saving, the name is the new channel "4" and the open distance is 7. The location
        // text stays "Portland".
        assertEquals("4|1|Upon Entry|7|Portland;",
                query("select geofence_name, is_geofence_open, geofence_open_upon_entry, geofence_open_mile, geofence_location from geofences"));
    }

    @Test
    public void deletesAGeofence() {
        device("BND-M1");
        geofence(2, "2");
        geofence(3, "3");
        GeoFenceActivity list = openFromBlindScreen();
        row(list, 0).findViewById(R.id.geofenceDelete).performClick();
        idle();
        // Row 0 was _id 2, so only _id 3 remains. The open list drops to one row without being
        // reopened.
        assertEquals("3;", query("select _id from geofences"));
        assertEquals(1, ((GridView) list.findViewById(R.id.geofenceLists)).getCount());
    }
}
