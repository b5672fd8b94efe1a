/*
 * Gives the BLE and zone tests their shared fixtures. These turn Bluetooth on with its permissions
 * and a bound BluetoothLeService, write zones and devices straight into SQLite, read them back,
 * and wait on background work. Each database helper opens its table, does one operation and closes
 * it again, so the helpers can be called between activity steps in any order.
 */
package com.NorneRel.ble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.content.ComponentName;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.Device;
import com.NorneRel.Zone;
import com.torvoto.db.RecordDB;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.ZoneDB;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import java.util.function.BooleanSupplier;

/** Set-up shared by the BLE tests: Bluetooth on and allowed, a zone and its devices in SQLite. */
public final class BleTests {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The system's part: bindService hands out the running service's binder.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BluetoothLeService.class), service.onBind(null));
    }

    static Device named(Zone zone, String name) {
        DeviceDB db = new DeviceDB(app());
        db.open();
        List<Device> devices = db.getAllDevicesByZone(zone.getZoneID());
        db.close();
        // Matches the exact name and returns null when the zone has no such device; tests use that
        // null to show a device was not saved.
        return devices.stream().filter(d -> d.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Reads the device count kept in the records table, which tests compare before and after a
     * save.
     */
    static int deviceCounter() {
        RecordDB db = new RecordDB(app());
        db.open();
        int n = db.getDeviceNumber();
        db.close();
        return n;
    }

    public static Zone zone(int id, String name) {
        // Uses city Home at position 0, 0 for tests where the location does not matter.
        return zone(id, name, "Home", 0, 0);
    }

    public static Zone zone(int id, String name, String city, double latitude, double longitude) {
        ZoneDB db = new ZoneDB(app());
        db.open();
        Zone zone = db.createZone(id, name, city, latitude, longitude);
        db.close();
        return zone;
    }

    public static void device(Zone zone, int id, String name, String type, String address) {
        DeviceDB db = new DeviceDB(app());
        db.open();
        // Make, model, password and channel values are fixed; only id, zone, name, type and
        // address vary.
        db.createDevice(app(), id, zone.getZoneID(), "default_make", name, type, "model", "Off", address,
                "default_password", 0, name, "", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        db.close();
    }

    static Intent withZone(Class<?> screen, Zone zone) {
        // An explicit component plus the zone under the Zone extra, the key the zone screens read.
        return new Intent(app(), screen).putExtra("Zone", zone);
    }

    /** Runs the main looper in step with the clock while background tasks work, until done holds (at most 5 s). */
    static void await(BooleanSupplier done) {
        // Checks the condition before every step. There are at most 500 steps of 10 ms looper time
        // plus 10 ms real sleep, so at most 5 s on either clock. The looper time runs main-thread
        // timers, while the sleep gives real background threads time to work.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait early without notice.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last step.
        assertTrue(done.getAsBoolean());
    }
}
