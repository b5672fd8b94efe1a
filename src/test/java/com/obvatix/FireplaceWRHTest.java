/*
 * Tests the fireplace control screen under Robolectric against a fireplace object that keeps relay
 * flags and a list of called methods. Each test seeds one zone and one device row, then opens the
 * screen through the zone's device list so it gets the same intent the app builds. Most tests
 * first power the fireplace on the shadow adapter and wait for the screen to connect. They then
 * click views and check both the screen's views and the fireplace's relays. waitFor moves the main
 * looper on in small steps while real time passes, so work on other threads can post results back.
 * The controller field is shared with the @After hook, which tears down whichever screen was
 * opened last.
 */
package com.obvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.NorneRel.R;
import com.PreferenceHelper;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.Device.Device;
import com.NorneRel.ble.BleTests;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.ZoneDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.Esp32Fireplace;

@RunWith(RobolectricTestRunner.class)
public class FireplaceWRHTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own fireplace object.
     */
    final Esp32Fireplace fireplace = new Esp32Fireplace("WRH-1234", "24:0A:C4:00:00:01");
    Application app;
    BluetoothAdapter adapter;
    /**
     * Set by open() and overwritten on each call; leave() skips teardown while it is still null.
     */
    ActivityController<FireplaceWRH> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The grants come before any screen is opened, so the screen already holds them when it
        // first uses Bluetooth.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Robolectric starts no real bound service, so this hands a set-up
        // BluetoothLeServiceESP32's binder to any bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeServiceESP32.class),
                Robolectric.setupService(BluetoothLeServiceESP32.class).onBind(null));
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Zone 1 is the only zone, so open() reads it back as getAllZones().get(0).
        BleTests.zone(1, "Home", "Calgary", 51.05, -114.07);
        DeviceDB devices = new DeviceDB(app);
        devices.open();
        // This single row in zone 1 is the device that open() takes from the list, and the row
        // whose description renamesInSettings reads back.
        devices.createDevice(app, 1, 1, "NorneRel", "AFD-1234", Device.decideTypeByName("AFD-1234"), "WRH", "Off", "Unknown", "", 0, "Lounge", "", "", 0, "", 0, "", 0, "", 0, "", 0);
        devices.close();
    }

    @After
    public void leave() {
        if (controller != null) controller.pause().stop().destroy(); // ends the 1 s status polling
    }

    /**
     * Runs up to 200 rounds, each idling the main looper by 50 ms and sleeping 20 ms of real time.
     * The worst case is 10 s of looper time and about 4 s of sleep, then one last check that fails
     * with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The zone's device list (created, not drawn) opens the fireplace row's screen. */
    FireplaceWRH open() {
        ZoneDB zones = new ZoneDB(app);
        zones.open();
        Zone zone = zones.getAllZones().get(0);
        zones.close();
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app, ZoneContentsActivity.class).putExtra("Zone", zone)).create().get();
        // The list screen only records the start. getNextStartedActivity returns that intent,
        // which is checked and then launched by hand.
        list.getDBDevices().get(0).toDeviceActivity(app, list, zone);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FireplaceWRH.class.getName(), open.getComponent().getClassName());
        // setup() drives the screen through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(FireplaceWRH.class, open).setup();
        return controller.get();
    }

    FireplaceWRH connected() throws InterruptedException {
        // The fireplace is powered before the screen opens, so it is there when the screen looks
        // for it. A hidden waiting layout counts as connected.
        fireplace.powerOn(adapter);
        FireplaceWRH screen = open();
        waitFor(() -> screen.findViewById(R.id.waitingscreenLayout).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void noFireplaceNearbyTimesOut() {
        FireplaceWRH screen = open();
        // No fireplace is powered here. Eight seconds of looper time must run past the screen's
        // scan limit, which shows the time-out dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(app.getString(R.string.scan_time_out),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void fireOnThenOffSwitchesRelaysWithCountdown() throws Exception {
        FireplaceWRH screen = connected();
        screen.findViewById(R.id.onButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_on).getVisibility());
        // The relays change only after the command travels to the fireplace, so the test polls the
        // flags instead of checking them at once.
        waitFor(() -> fireplace.relay1 && fireplace.relay2);
        screen.findViewById(R.id.offButtonWBR).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_off).getVisibility());
        waitFor(() -> !fireplace.relay1 && !fireplace.relay2);
        // Both relays must switch on in order, then both off in the same order.
        assertEquals(Arrays.asList("Relay1_ON", "Relay2_ON", "Relay1_OFF", "Relay2_OFF"), fireplace.methods);
    }

    @Test
    public void reconnectsWhenTheScreenReturns() throws Exception {
        FireplaceWRH screen = connected();
        // After pause and resume, the screen must connect again. The later relay change made at
        // the fireplace proves that the new link passes status to the screen.
        controller.pause().resume();
        waitFor(() -> screen.findViewById(R.id.waitingscreenLayout).getVisibility() == View.GONE);
        fireplace.setRelays(true, false);
        waitFor(() -> screen.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsFireLitAtTheFireplace() throws Exception {
        FireplaceWRH screen = connected();
        // Only relay 1 is on, changed at the fireplace rather than from the screen. The screen
        // must still show the flame video.
        fireplace.setRelays(true, false);
        waitFor(() -> screen.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void flameLowAfterIgnition() throws Exception {
        FireplaceWRH screen = connected();
        screen.findViewById(R.id.onButton).performClick();
        waitFor(() -> fireplace.relay2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the ignition countdown ends
        // After the countdown, low flame means relay 1 stays on and relay 2 goes off.
        screen.findViewById(R.id.buttonLo).performClick();
        waitFor(() -> fireplace.relay1 && !fireplace.relay2);
    }

    @Test
    public void renamesInSettings() throws Exception {
        FireplaceWRH screen = connected();
        screen.findViewById(R.id.settingButton).performClick();
        ((EditText) screen.findViewById(R.id.ed1)).setText("Den");
        ((ViewGroup) screen.findViewById(R.id.settingPage)).getChildAt(2).performClick();
        assertEquals("Den", ((TextView) screen.findViewById(R.id.blind_title)).getText().toString());
        DeviceDB db = new DeviceDB(app);
        db.open();
        // The new name must reach the database as well as the title.
        assertEquals("Den", db.getAllDevicesByZone(1).get(0).getDescription());
        db.close();
    }

    @Test
    public void reminderSwitchIsKept() {
        // No fireplace is powered here, because the reminder switch works without a connection.
        FireplaceWRH screen = open();
        screen.findViewById(R.id.switch_notification).performClick();
        assertEquals("Notification: On", ((TextView) screen.findViewById(R.id.notificationStatusTextView)).getText().toString());
        assertTrue(PreferenceHelper.read("Timed notification", false));
    }

    @Test
    public void countdownResumesAfterLeaving() throws Exception {
        FireplaceWRH screen = connected();
        screen.findViewById(R.id.onButton).performClick();
        controller.pause().stop(); // leaving saves the remainder
        // Lets some real time pass between leaving and coming back.
        Thread.sleep(500);
        // open() builds a second screen and replaces controller, so leave() tears down only this
        // one. The first screen stays stopped, not destroyed.
        FireplaceWRH back = open();
        waitFor(() -> back.findViewById(R.id.text_on).getVisibility() == View.VISIBLE);
    }
}
