package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.Device;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.ZoneDB;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Set-up of the device-screen tests: Bluetooth on, a zone "Lounge" with one device row, opened from the zone's list. */
final class Screens {
    static final String ADDRESS = "00:11:22:33:44:55";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth on and allowed; bindService hands out the running BluetoothLeService (the system's part). */
    static void bluetoothOn() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
    }

    static Zone zone() {
        ZoneDB zones = new ZoneDB(app());
        zones.open();
        Zone zone = zones.createZone(1, "Lounge", "Home", 0, 0);
        zones.close();
        return zone;
    }

    /** A device row named name (nickname "My fire") of the given type and model in zone 1. */
    static void device(int id, String name, String type, String model, String state) {
        DeviceDB devices = new DeviceDB(app());
        devices.open();
        devices.createDevice(app(), id, 1, "default_make", name, type, model, state, ADDRESS, "default_password", 0,
                "My fire", "", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        devices.close();
    }

    static Device row(int id) {
        DeviceDB devices = new DeviceDB(app());
        devices.open();
        Device device = devices.getDevice(id);
        devices.close();
        return device;
    }

    /**
     * Opens the zone's list (created, not drawn: its SwipeLayout rows need android.support classes
     * the build lacks), takes the row as the database gives it, seen by the scan, opens it as its
     * tap does and returns the screen it starts, which must be of the class expected.
     */
    static <T extends Activity> T openFromZone(Zone zone, Class<T> expected) {
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app(), ZoneContentsActivity.class).putExtra("Zone", zone)).create().get();
        Device row = list.getDBDevices().get(0);
        row.setIsConnected(true);
        row.toDeviceActivity(app(), list, zone);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), open.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, open).setup().get();
        idle(Duration.ZERO);
        return screen;
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper while other threads work, until done holds (at most 5 s). */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
