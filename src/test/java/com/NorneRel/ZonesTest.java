/*
 * Drives zone creation, editing, deletion, the support dialog and the zone contents screen through
 * their activities, then checks the results directly in the app's SQLite tables. A shadow geocoder
 * answers for a single street. setUp marks the terms accepted and makes async tasks run inline.
 * Small helpers seed a zone with its record count and devices, open a zone's context menu, and
 * flatten query rows into one string for exact comparison. Each test builds its own rows, since
 * Robolectric gives every test a fresh application.
 */
package com.NorneRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.Network.BluetoothLeService;
import com.PreferenceHelper;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZonesTest.TownGeocoder.class)
public class ZonesTest {
    /** The geocoding service's part: one known street, found by name and by position. */
    @Implements(Geocoder.class)
    public static class TownGeocoder {
        /**
         * Built fresh on each call; its latitude, longitude and locality are the values that end
         * up in the zones row and the weather device in the creation test.
         */
        static Address street() {
            Address a = new Address(Locale.US);
            a.setLatitude(45.52);
            a.setLongitude(-122.68);
            a.setLocality("Portland");
            a.setAddressLine(0, "1 Main St, Portland");
            return a;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only names that start with that street resolve; any other name gets an empty list,
            // as if the place were not found.
            return name.startsWith("1 Main St") ? List.of(street()) : Collections.emptyList();
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Reverse lookup matches on latitude alone, within 0.01 of the street.
            return Math.abs(lat - 45.52) < 0.01 ? List.of(street()) : Collections.emptyList();
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this flag, the zones screen would show the terms dialog first and then start
        // zone creation.
        app.getSharedPreferences("terms", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit();
        // Async tasks now run their background work on the calling thread, so their database
        // writes are finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Flattens every row of a raw query into one string: columns are joined by | and each row ends
     * with ;. One zone row reads 1|Cabin|Portland|45.52|-122.68; and a query with no rows gives
     * the empty string. The cursor is closed before the helper.
     */
    String query(String sql) {
        try (iGlooDBHelper helper = new iGlooDBHelper(app);
             Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
                sb.append(";");
            }
            return sb.toString();
        }
    }

    @Test
    public void createZoneFromAddressThenZonesShowIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ZoneCreationActivity creation = Robolectric.buildActivity(ZoneCreationActivity.class).setup().get();
        EditText address = creation.findViewById(R.id.fullAddressValue);
        address.setText("1 Main St");
        // The done action on the address field starts the geocoder lookup, whose locality Portland
        // then fills the location field.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Portland", ((TextView) creation.findViewById(R.id.zoneLocationValue)).getText().toString());
        ((EditText) creation.findViewById(R.id.zoneNameValue)).setText("Cabin");
        creation.findViewById(R.id.saveButton).performClick();

        // A single save writes the zone with the geocoded position, a record row of 1|1, and a
        // Weather device named after the city with address Unknown.
        assertEquals("1|Cabin|Portland|45.52|-122.68;", query("select * from zones"));
        assertEquals("1|1;", query("select * from records"));
        assertEquals("1|Weather|Portland|Unknown;", query("select zone_id, device_type, device_name, device_address from devices"));
        // The intent the save started is used to build ZonesActivity, which must then list the new
        // zone.
        Intent next = shadowOf(creation).getNextStartedActivity();
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class, next).setup().get();
        GridView grid = zones.findViewById(R.id.zoneLists);
        // The cell is made through the adapter, so the check does not depend on the grid having
        // laid out its children.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Cabin", ((TextView) cell.findViewById(R.id.zoneName)).getText().toString());
    }

    /**
     * Seeds zone 1 at the street's position and sets the record's zone count to 1. The next zone
     * made through the screen is therefore numbered 2, as the empty-name test shows.
     */
    Zone zone(String name) {
        Zone zone = BleTests.zone(1, name, "Portland", 45.52, -122.68);
        RecordDB recordDB = new RecordDB(app);
        recordDB.open();
        recordDB.updateZone(1);
        recordDB.close();
        return zone;
    }

    /**
     * Adds a device row to the zone with fixed make, dealer and channel values; between calls,
     * only the name, type, model and address change.
     */
    void device(Zone zone, String name, String type, String model, String address) {
        DeviceDB deviceDB = new DeviceDB(app);
        deviceDB.open();
        deviceDB.createDevice(app, 0, zone.getZoneID(), "NorneRel", name, type, model, "Off", address, "", 0, "",
                "dealer", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        deviceDB.close();
    }

    /** Long-presses the first zone of the grid and picks an item of its context menu. */
    Intent zoneMenu(int item) {
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class).setup().get();
        GridView grid = zones.findViewById(R.id.zoneLists);
        grid.getChildAt(0).performLongClick();
        // The context menu is a framework AlertDialog, not the androidx one used by the other
        // dialogs, so the cast names the android.app class.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 opens editing and item 2 deletes the zone, as the tests using them show. The
        // method returns whatever the zones screen started next, or null.
        menu.getListView().performItemClick(null, item, 0);
        idle();
        return shadowOf(zones).getNextStartedActivity();
    }

    @Test
    public void emptyNameTakesTheNextZoneNumberOnEverySave() {
        // With the zone count at 1, two saves with no name give Home 2 and Home 3, each with a
        // default device and no location. The record row ends with zone count 3 and device count
        // 2.
        zone("Cabin");
        ZoneCreationActivity creation = Robolectric.buildActivity(ZoneCreationActivity.class).setup().get();
        creation.findViewById(R.id.saveButton).performClick();
        creation.findViewById(R.id.saveButton).performClick();
        assertEquals("1|Cabin;2|Home 2;3|Home 3;", query("select _id, zone_name from zones"));
        assertEquals("3|2;", query("select * from records"));
        assertEquals("2|default;3|default;", query("select zone_id, device_name from devices"));
    }

    @Test
    public void editZoneFromContextMenu() {
        zone("Cabin");
        Intent edit = zoneMenu(1);
        // The edit intent carries zone 1, so saving updates that row in place, keeping id 1. The
        // record row keeps zone count 1 and counts no devices, since the seeding never counted
        // any.
        ZoneCreationActivity creation = Robolectric.buildActivity(ZoneCreationActivity.class, edit).setup().get();
        ((EditText) creation.findViewById(R.id.zoneNameValue)).setText("Lodge");
        creation.findViewById(R.id.saveButton).performClick();
        assertEquals("1|Lodge|Portland|45.52|-122.68;", query("select * from zones"));
        assertEquals("1|0;", query("select * from records"));
    }

    @Test
    public void deleteZoneFromContextMenuTakesItsDevices() {
        Zone cabin = zone("Cabin");
        device(cabin, "FBM-A1", "Blind", "Realfyre Series", "00:11:22:33:44:01");
        GeoFenceDB geoFenceDB = new GeoFenceDB(app);
        geoFenceDB.open();
        geoFenceDB.createGeofence(app, 1, 1, "default", 1, "Upon Entry", 1, 0, "Upon Exit", 1, "Portland", 45.52, -122.68);
        geoFenceDB.close();
        // Deleting zone 1 also removes its device and geofence rows, and the screen starts itself
        // again.
        Intent next = zoneMenu(2);
        assertEquals(ZonesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", query("select * from zones"));
        assertEquals("", query("select * from devices"));
        assertEquals("", query("select * from geofences"));
    }

    @Test
    public void supportButtonDialsTheNumber() {
        zone("Cabin");
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class).setup().get();
        // The support button shows a dialog with the number; confirming it starts a dial intent
        // that carries the number as a tel: URI.
        zones.findViewById(R.id.termsInfo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("If you would like support, please call 555 010 0199.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(zones).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555 010 0199", dial.getDataString());
    }

    /**
     * Returns the resource ID the view's drawable was loaded from, so icons can be compared with
     * R.drawable constants.
     */
    int drawableOf(View row, int id) {
        Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void zoneContentsListsSeenDevicesAndDeletesOne() {
        Zone cabin = zone("Cabin");
        device(cabin, "FBM-A1", "Blind", "Realfyre Series", "00:11:22:33:44:01");
        device(cabin, "HZN-T1", "Toggle", "H&G Toggle", "00:11:22:33:44:02");
        device(cabin, "HUB-1", "Hub", "Hub", "00:11:22:33:44:03");
        device(cabin, "Portland", "Weather", "", "Unknown");
        // A nickname stored under the device name plus " nickname" replaces the name shown in the
        // list.
        PreferenceHelper.write("HZN-T1 nickname", "Porch");
        // the phone's side: Bluetooth on and allowed, the app's BLE service bound, two modules advertising
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // bindService for BluetoothLeService now returns the binder of a real service instance, so
        // the contents screen can reach the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        // Only two modules advertise: the blind at -80 and the toggle at -50. The hub and the
        // weather row are never scanned.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:01"), null, -80, 0));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:02"), null, -50, 0));

        ZoneContentsActivity contents = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent().putExtra("Zone", cabin)).setup().get();
        idle();
        GridView grid = contents.findViewById(R.id.lists);
        // Only the two advertised devices are listed; the hub and weather rows stay out of the
        // grid.
        assertEquals(2, grid.getAdapter().getCount());
        View toggle = grid.getAdapter().getView(1, null, grid);
        assertEquals("Porch", ((TextView) toggle.findViewById(R.id.type)).getText().toString());
        assertEquals("H&G Toggle", ((TextView) toggle.findViewById(R.id.description)).getText().toString());
        assertEquals("RSSI: -50", ((TextView) toggle.findViewById(R.id.rssi_test)).getText().toString());
        // At -50, the toggle gets the blue dot, the strong-range icon and a full battery icon; the
        // blind below, at -80, gets the low-range icon.
        assertEquals(R.drawable.dot_blue, drawableOf(toggle, R.id.indicator));
        assertEquals(R.drawable.ble_range_strong, drawableOf(toggle, R.id.signal_strength));
        assertEquals(R.drawable.img_battery_100_white, drawableOf(toggle, R.id.img_battery_level));
        assertEquals(View.VISIBLE, toggle.findViewById(R.id.img_devicelist_powerButton).getVisibility());
        View blind = grid.getAdapter().getView(0, null, grid);
        assertEquals("FBM-A1", ((TextView) blind.findViewById(R.id.type)).getText().toString());
        assertEquals(R.drawable.ble_range_low, drawableOf(blind, R.id.signal_strength));

        // Delete removes the blind from the adapter and from the devices table at once, leaving
        // the other three rows in place.
        blind.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("HZN-T1;HUB-1;Portland;", query("select device_name from devices"));

        // Refresh starts the same screen again for the same zone, carried as a serializable extra.
        contents.findViewById(R.id.refresh).performClick();
        Intent again = shadowOf(contents).getNextStartedActivity();
        assertEquals(ZoneContentsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Cabin", ((Zone) again.getSerializableExtra("Zone")).getName());
    }
}
