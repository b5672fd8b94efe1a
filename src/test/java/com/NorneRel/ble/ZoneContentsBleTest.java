/*
 * Drives the zone device-list screen in Robolectric against a simulated Hm10Device that advertises
 * with a signal strength of -52. Setup stores two toggles in one zone, one with the peripheral's
 * address and one without, and brings the activity to resumed. Each test then waits through
 * BleTests.await for the scan to settle. It taps grid rows or the refresh button and checks the
 * peripheral's command log, pin and stored value, or the activity that replaces the screen.
 */
package com.NorneRel.ble;

import static com.NorneRel.ble.BleTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.Device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import hm10.Hm10Device;

@RunWith(RobolectricTestRunner.class)
public class ZoneContentsBleTest {
    /**
     * The simulated peripheral; tests read the commands it received and its state after a tap.
     */
    private Hm10Device toggle;
    private ZoneContentsActivity screen;

    @Before
    public void zoneWithAToggleInRange() {
        BleTests.bluetoothOn();
        Zone zone = BleTests.zone(1, "Lounge");
        // The stored row carries this address, which is what ties it to the simulated peripheral;
        // -52 is the signal strength scanMarksTheDevicesItSees expects to see on the row.
        toggle = Hm10Device.create("TGL-1", "00:11:22:33:44:55").advertise(-52);
        BleTests.device(zone, 1, "TGL-1", "Toggle", toggle.getAddress());
        BleTests.device(zone, 2, "TGL-2", "Toggle", "Unknown"); // a toggle without a known address
        screen = Robolectric.buildActivity(ZoneContentsActivity.class, BleTests.withZone(ZoneContentsActivity.class, zone))
                .create().start().postCreate(null).resume().get(); // device rows need SwipeLayout (zones screens)
    }

    @Test
    public void scanMarksTheDevicesItSees() {
        // Index 0 is taken to be the TGL-1 row, the one stored with the peripheral's address.
        Device seen = screen.getDevices().get(0);
        await(seen::isConnected);
        assertEquals(-52, seen.getRssi());
        // The seen row reads 0 here, while the address-less row is awaited at 1 once the scan
        // ends, so this value separates seen rows from unseen ones.
        assertEquals(0, seen.isCloudInternetConnected());
    }

    @Test
    public void tappingAToggleSwitchesItOverBle() {
        await(() -> screen.getDevices().get(0).isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // start-up protection ends
        GridView grid = screen.findViewById(R.id.lists);
        grid.performItemClick(null, 0, 0);

        // Waits for both the last command and the disconnect, so the log is complete before the
        // exact list is compared.
        await(() -> toggle.received().contains("AT+BEFC3FF") && !toggle.isConnected());
        // The exact order is asserted: one query, then three writes.
        assertEquals(Arrays.asList("AT+PIOB?", "AT+PIOB1", "AT+AFTC3FF", "AT+BEFC3FF"), toggle.received());
        assertEquals(1, toggle.getPin('B'));
        assertEquals("3FF", toggle.getAftc());
    }

    @Test
    public void tappingTheToggleWithoutAnAddressLeavesTheOtherRowsTappable() {
        await(() -> screen.getDevices().get(1).isCloudInternetConnected() == 1); // the scan has ended unseen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = screen.findViewById(R.id.lists);
        // The address-less row is tapped first, so a tap that left the grid blocked would stop the
        // second tap from reaching the peripheral.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        await(() -> toggle.received().contains("AT+BEFC3FF"));
    }

    @Test
    public void refreshReopensTheListInPlaceOfThisOne() {
        screen.findViewById(R.id.refresh).performClick();
        // Refresh must start a fresh ZoneContentsActivity and finish this one, not stack a second
        // list on top.
        assertEquals(ZoneContentsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
