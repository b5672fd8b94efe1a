/*
 * Checks BlindActivity for a "Fireplace" row over BLE: turning the fire off, the thermostat
 * lighting it again, the battery warning, renaming and the Celsius display. Set-up opens the
 * screen from the zone with the remote at 21.5 °C and battery 40. It waits until the room shows
 * 71, so each test starts after the start-up reads.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.NorneRel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import hm10.Hm10Device;

/** WB2 fireplace (BlindActivity) over BLE against the HM-10 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WB2FireplaceTest extends Screens {
    Hm10Device remote;
    BlindActivity screen;

    @Before
    public void wb2InTheLounge() {
        remote = device(1, "WB2-I1", "Blind", "Fireplace", "Off");
        remote.setTemperature(21.5f);
        remote.setBattery(40);
        screen = openFromZone(zone, remote, BlindActivity.class);
        await(() -> text(screen, R.id.insideTemp).equals("71"));
    }

    private String fireStatus() {
        // The fire state the screen keeps in the default shared preferences; "on" when nothing is
        // stored yet.
        return PreferenceManager.getDefaultSharedPreferences(screen).getString("fireStatus", "on");
    }

    @Test
    public void offPressesTheRemotesFireButton() {
        screen.findViewById(R.id.offButton).performClick();
        await(() -> remote.received().contains("AT+PIO21"));
        assertEquals(Arrays.asList("AT+PIO20", "AT+PIO21"),
                remote.received().subList(remote.received().indexOf("AT+PIO20"), remote.received().size()));
        assertEquals("off", fireStatus());
    }

    @Test
    public void thermostatLightsTheFireWhenTheRoomIsBelowTheTarget() {
        screen.findViewById(R.id.thermoMode).performClick(); // thermostat off while the fire is switched off
        screen.findViewById(R.id.offButton).performClick();
        await(() -> remote.received().contains("AT+PIO21"));
        screen.findViewById(R.id.thermoMode).performClick(); // thermostat on again: 75 target, 71 in the room
        // The fire counts as lit again once the stored status is back to on and an AT+PIO20 comes
        // after the first AT+PIO21, the one from the off tap.
        await(() -> fireStatus().equals("on") && remote.received().lastIndexOf("AT+PIO20") > remote.received().indexOf("AT+PIO21"));
    }

    @Test
    public void batteryCheckShowsACriticalBattery() {
        await(() -> !text(screen, R.id.batteryMessage).isEmpty());
        assertEquals("Battery health is critical.\n 2 x AAA alkaline batteries are required.", text(screen, R.id.batteryMessage));
        // The level read from the remote, 40, is also written to the device row.
        assertEquals(40, row(1).getBattery_level());
    }

    @Test
    public void settingsRenameTheFireplace() {
        assertEquals("My fire", text(screen, R.id.tvDeviceDescriptionId));
        screen.findViewById(R.id.settingButton).performClick();
        ((EditText) screen.findViewById(R.id.titleET)).setText("Den fire");
        screen.findViewById(R.id.btn_ok_setting).performClick();
        // The new title reaches both the screen and the stored description.
        assertEquals("Den fire", text(screen, R.id.tvDeviceDescriptionId));
        assertEquals("Den fire", row(1).getDescription());
    }

    @Test
    public void celsiusSettingShowsTheTargetInCelsiusToo() {
        screen.findViewById(R.id.settingButton).performClick();
        screen.findViewById(R.id.rdb_celsius).performClick();
        screen.findViewById(R.id.btn_ok_setting).performClick();
        // After the switch to Celsius, the room's 21.5 °C shows as "22".
        await(() -> text(screen, R.id.insideTemp).equals("22"));
        assertEquals("23", text(screen, R.id.targetTemperature)); // 75 °F; left at "75", the thermostat would take it as 75 °C
    }
}
