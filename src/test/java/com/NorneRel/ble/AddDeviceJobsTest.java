/*
 * Follows the two ways a device gets into a zone. In the first, an empty zone sends the user to
 * tap-and-go, which hands a recognised advertiser to BleTapAddDevice. In the second, the manual
 * AddDeviceActivity list saves the chosen device, which later opens its own control screen from
 * the zone. Each test starts with Bluetooth on, the BLE service bound and an empty zone 1. It then
 * advances the looper clock so scans and timers run, and checks the stored rows through BleTests.
 */
package com.NorneRel.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.NorneRel.AddDeviceActivity;
import com.NorneRel.BleTapAddDevice;
import com.NorneRel.Device.Blind.BlindMultiChannelActivity;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.Thermostat.ThermostatActivity;
import com.NorneRel.Kotlin.TapNGoActivity;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.PreferenceHelper;
import com.torvoto.db.ThermostatOptionDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import hm10.Hm10Device;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {
    /**
     * Zone 1, named Lounge, written to SQLite afresh before each test.
     */
    private Zone zone;

    @Before
    public void setUp() {
        BleTests.bluetoothOn();
        zone = BleTests.zone(1, "Lounge");
    }

    @Test
    public void tapNGoOpensBleTapAddDeviceForARecognisedDevice() {
        // This module is the loudest but is not recognised, so tap-and-go must pass it over for
        // the quieter S44 module.
        Hm10Device.create("XYZ-9", "00:11:22:33:44:01").advertise(-30);
        Hm10Device s44 = Hm10Device.create("S44-1234", "00:11:22:33:44:02").advertise(-60);
        // An empty zone goes straight to tap-and-go.
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class, BleTests.withZone(ZoneContentsActivity.class, zone)).setup().get();
        Intent tapNGo = shadowOf(list).getNextStartedActivity();
        assertTrue(list.isFinishing()); // backing out of tap-and-go leaves the zone
        TapNGoActivity scan = Robolectric.buildActivity(TapNGoActivity.class, tapNGo).setup().get();
        // Two seconds of looper time let the scan see both advertisers and choose one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent add = shadowOf(scan).getNextStartedActivity();
        assertEquals(BleTapAddDevice.class.getName(), add.getComponent().getClassName());
        assertEquals("S44-1234", add.getStringExtra("DeviceName"));
        assertEquals("S44-.*", add.getStringExtra("Regex"));
        assertEquals(s44.getAddress(), add.getStringExtra("DeviceAddress"));
    }

    @Test
    public void bleTapAddDeviceSavesTheDeviceIntoTheZone() {
        BleTests.device(zone, 1, "ELT-0001", "ELT", "00:11:22:33:44:09"); // an ELT with a free channel 1
        Intent found = BleTests.withZone(BleTapAddDevice.class, zone).putExtra("DeviceName", "S44-1234")
                .putExtra("Regex", "S44-.*").putExtra("DeviceAddress", "00:11:22:33:44:02");
        BleTapAddDevice add = Robolectric.buildActivity(BleTapAddDevice.class, found).setup().get();
        assertEquals("S44 Series", ((TextView) add.findViewById(R.id.mode3Text)).getText().toString());
        ((EditText) add.findViewById(R.id.descriptionField)).setText("Patio blind");
        // Read just before the save, which must raise the counter by exactly one.
        int counter = BleTests.deviceCounter();
        add.findViewById(R.id.saveButton).performClick();

        Device saved = BleTests.named(zone, "S44-1234");
        // The ELT row already in the zone must keep its type after the new device is saved.
        assertEquals("ELT", BleTests.named(zone, "ELT-0001").getType());
        assertEquals("00:11:22:33:44:02", saved.getDeviceAddress());
        assertEquals("Blind", saved.getType());
        assertEquals("S44 Series", saved.getModel());
        // The description is stored as the device's nickname in preferences, not in its table row.
        assertEquals("Patio blind", PreferenceHelper.read("S44-1234 nickname", ""));
        assertEquals(counter + 1, BleTests.deviceCounter());
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ZoneContentsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addDeviceSavesTheChosenDeviceWhileTheScanGoesOn() {
        // The module advertises as WRH-Dakota, yet the list offers it as AFD-Dakota, and that name
        // is what gets saved with this module's address.
        Hm10Device wrh = Hm10Device.create("WRH-Dakota", "00:11:22:33:44:03").advertise(-50);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, BleTests.withZone(AddDeviceActivity.class, zone)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView choices = add.findViewById(R.id.choices);
        assertEquals("AFD-Dakota", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        // A louder module appears after the pick and takes the top of the list. The save below
        // must still keep the device that was picked, not whatever now sits at position 0.
        Hm10Device.create("B44-77", "00:11:22:33:44:04").advertise(-40); // lands on top of the list
        // Twenty seconds of looper time let the scan run on; by then the header reads Found device
        // and both modules are listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Found device", ((TextView) add.findViewById(R.id.addDev_choose_make)).getText().toString());
        assertEquals(2, choices.getAdapter().getCount());
        add.findViewById(R.id.saveButton).performClick();

        Device saved = BleTests.named(zone, "AFD-Dakota");
        assertNull(BleTests.named(zone, "B44-77"));
        assertEquals(wrh.getAddress(), saved.getDeviceAddress());
        assertEquals("AFD Series", saved.getModel());
        assertEquals(ZoneContentsActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    /** The manual list offers every name that Device's table types: a thermostat (with its option row) and a multi-channel blind. */
    @Test
    public void addDeviceAddsAThermostatAndAMultiChannelBlindThatOpenFromTheZone() {
        BleTests.device(zone, 9, "Weather", "Weather", "Unknown"); // the zone's weather row, as zone creation makes it
        Hm10Device.create("TST-4410", "00:11:22:33:44:05").advertise(-50);
        Hm10Device.create("BEC-E12", "00:11:22:33:44:06").advertise(-60);
        // Each pass opens a new list, waits 300 ms for both modules to appear, and picks the item
        // whose text is the wanted name, at whichever position it sits.
        for (String name : new String[]{"TST-4410", "BEC-E12"}) {
            AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, BleTests.withZone(AddDeviceActivity.class, zone)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ListView choices = add.findViewById(R.id.choices);
            assertEquals(2, choices.getAdapter().getCount());
            choices.performItemClick(null, choices.getAdapter().getItem(0).equals(name) ? 0 : 1, 0);
            add.findViewById(R.id.saveButton).performClick();
        }
        ThermostatOptionDB options = new ThermostatOptionDB(RuntimeEnvironment.getApplication());
        options.open();
        // Saving the thermostat writes an option row under its name, here with unit -1.
        assertEquals(-1, options.getThermostatOptionBasedOnName("TST-4410").getUnit());
        options.close();
        assertEquals("Blind MultiChannel", BleTests.named(zone, "BEC-E12").getType());

        for (int row = 0; row < 2; row++) { // each row from a fresh zone list: a tap holds the list until it returns
            ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class, BleTests.withZone(ZoneContentsActivity.class, zone)).setup().get();
            // Waits up to 5 s for every listed device to report connected before tapping, then
            // runs one more second of looper time.
            BleTests.await(() -> list.getDevices().stream().allMatch(Device::isConnected));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            GridView grid = list.findViewById(R.id.lists);
            grid.performItemClick(grid.getChildAt(row), row, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The expected screen is chosen from the device at that row, so the check holds
            // whatever order the list gives.
            Class<?> screen = list.getDevices().get(row).getName().equals("TST-4410") ? ThermostatActivity.class : BlindMultiChannelActivity.class;
            assertEquals(screen.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
