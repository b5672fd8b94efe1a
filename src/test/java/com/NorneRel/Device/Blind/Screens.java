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
import android.widget.GridView;
import android.widget.TextView;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.ble.BleTests;
import com.torvoto.db.DeviceDB;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hm10.Hm10Device;

/**
 * Set-up of the device-screen tests: Bluetooth on, a zone "Lounge" with one device row, opened from the zone's list.
 * Test classes that extend it start each test with Bluetooth on and the zone made.
 */
public class Screens {
    static final String ADDRESS = "00:11:22:33:44:55";

    protected Zone zone;

    @Before
    public void lounge() {
        bluetoothOn();
        zone = zone();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth on and allowed; bindService hands out the running BluetoothLeService (the system's part). */
    public static void bluetoothOn() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
    }

    static Zone zone() {
        return BleTests.zone(1, "Lounge");
    }

    /** A device row named name (nickname "My fire") of the given type and model in zone 1, and its remote in range. */
    public static Hm10Device device(int id, String name, String type, String model, String state) {
        return device(1, id, name, type, model, state, ADDRESS);
    }

    /** As above, in zone zoneId with its remote at address. */
    static Hm10Device device(int zoneId, int id, String name, String type, String model, String state, String address) {
        DeviceDB devices = new DeviceDB(app());
        devices.open();
        devices.createDevice(app(), id, zoneId, "default_make", name, type, model, state, address, "default_password", 0,
                "My fire", "", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        devices.close();
        return Hm10Device.create(name, address).advertise(-50);
    }

    static Device row(int id) {
        DeviceDB devices = new DeviceDB(app());
        devices.open();
        Device device = devices.getDevice(id);
        devices.close();
        return device;
    }

    /**
     * Opens the zone's list, waits until its scan has seen the remote, taps the row and returns the
     * screen it opens (which must be of the class expected) once the screen's BLE link is up.
     */
    static <T extends Activity> T openFromZone(Zone zone, Hm10Device remote, Class<T> expected) {
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app(), ZoneContentsActivity.class).putExtra("Zone", zone)).setup().get();
        await(() -> list.getDevices().get(0).isConnected());
        idle(Duration.ofSeconds(1)); // start-up protection ends
        GridView grid = list.findViewById(R.id.lists);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(Duration.ofMillis(600)); // the row's fade
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), open.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, open).setup().get();
        await(remote::isNotifying);
        idle(Duration.ZERO);
        return screen;
    }

    /** As openFromZone, then waits until the screen's start-up reads have reached lastRead and finished. */
    static <T extends Activity> T openFromZone(Zone zone, Hm10Device remote, Class<T> expected, String lastRead) {
        T screen = openFromZone(zone, remote, expected);
        await(() -> remote.received().contains(lastRead));
        pause(300);
        return screen;
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper while other threads work, until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the screen and the remote work for about ms of looper time. */
    static void pause(int ms) {
        int[] left = {ms / 20};
        await(() -> left[0]-- <= 0);
    }

    /** The commands the remote received from the first of first on. */
    static java.util.List<String> since(Hm10Device remote, String first) {
        java.util.List<String> all = remote.received();
        return all.subList(all.lastIndexOf(first), all.size());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
