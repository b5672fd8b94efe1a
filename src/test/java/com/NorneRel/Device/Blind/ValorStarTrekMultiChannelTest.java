package com.NorneRel.Device.Blind;

import static com.NorneRel.Device.Blind.Screens.await;
import static com.NorneRel.Device.Blind.Screens.device;
import static com.NorneRel.Device.Blind.Screens.openFromZone;
import static com.NorneRel.Device.Blind.Screens.pause;
import static com.NorneRel.Device.Blind.Screens.row;
import static com.NorneRel.Device.Blind.Screens.since;
import static com.NorneRel.Device.Blind.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.NorneRel.R;
import com.NorneRel.Zone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import hm10.Hm10Device;

/** Valor, StarTrek and multi-channel blinds over BLE against the HM-10 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValorStarTrekMultiChannelTest {
    Zone zone;

    @Before
    public void lounge() {
        Screens.bluetoothOn();
        zone = Screens.zone();
    }

    private BlindActivityValor valor(Hm10Device remote) {
        BlindActivityValor screen = openFromZone(zone, remote, BlindActivityValor.class);
        await(() -> !text(screen, R.id.batteryMessage).isEmpty()); // thermocouple and external battery read
        pause(300);
        return screen;
    }

    @Test
    public void valorReadsAFlameFromTheThermocoupleAndALowExternalBattery() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        remote.setAdc(7, 2.5f);
        remote.setAdc(4, 1.05f);
        BlindActivityValor screen = valor(remote);
        assertEquals("Battery is low.", text(screen, R.id.batteryMessage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bBlindStopButton).getVisibility());
        screen.findViewById(R.id.switch_thermocouple).performClick();
        assertEquals("2.5", text(screen, R.id.thermoCoupleTextView));
    }

    @Test
    public void valorPowerOnPressesOnAndShowsTheIgnitionCountdown() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        remote.setAdc(4, 1.3f);
        BlindActivityValor screen = valor(remote);
        screen.findViewById(R.id.bPowerButtonOn).performClick();
        await(() -> remote.received().contains("AT+PIOA0"));
        assertEquals(Arrays.asList("AT+PIO81", "AT+PIOA1", "AT+PIO80", "AT+PIOA0"), since(remote, "AT+PIO81"));
        assertTrue(text(screen, R.id.waitingscreenTextView).startsWith("Ignition sequence enabled.. please wait"));
    }

    @Test
    public void valorFlameUpThenStopPressTheirButtons() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        remote.setAdc(4, 1.3f);
        BlindActivityValor screen = valor(remote);
        int before = remote.received().size();
        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> remote.received().size() > before);
        pause(300);
        screen.findViewById(R.id.bBlindStopButton).performClick();
        await(() -> remote.received().size() > before + 2);
        assertEquals(Arrays.asList("AT+PIO81", "AT+PIO30", "AT+PIO31"), remote.received().subList(before, remote.received().size()));
    }

    @Test
    public void starTrekFlameLevelAndThermostatModeBecomePinPressSequences() {
        Hm10Device remote = device(1, "S44-1", "Blind", "S44 Series", "Off");
        StarTrackDeviceScreen screen = openFromZone(zone, remote, StarTrackDeviceScreen.class);
        await(() -> remote.received().contains("AT+TEMP?"));
        pause(300);

        screen.findViewById(R.id.flameButton).performClick();
        screen.findViewById(R.id.flameLevel3).performClick();
        await(() -> remote.received().contains("AT+PIO51"));
        assertEquals(Arrays.asList("AT+PIO40", "AT+PIO41", "AT+PIO50", "AT+PIO51"), since(remote, "AT+PIO40"));
        pause(300);

        screen.findViewById(R.id.thermoButton).performClick();
        screen.findViewById(R.id.thermoOnButton).performClick(); // from unknown (-1) to on: two presses
        await(() -> remote.received().lastIndexOf("AT+PIO31") > remote.received().indexOf("AT+PIO30") + 1);
        assertEquals(Arrays.asList("AT+PIO30", "AT+PIO31", "AT+PIO30", "AT+PIO31"),
                remote.received().subList(remote.received().indexOf("AT+PIO30"), remote.received().size()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seekbar_point2).getVisibility());
    }

    @Test
    public void starTrekPowerThenSplitFlowOnBecomePinPressSequences() {
        Hm10Device remote = device(1, "S42-1", "Blind", "S42 Series", "Off");
        StarTrackDeviceScreen screen = openFromZone(zone, remote, StarTrackDeviceScreen.class);
        await(() -> remote.received().contains("AT+TEMP?"));
        pause(300);

        screen.findViewById(R.id.powerButton).performClick();
        await(() -> remote.received().contains("AT+PIO21"));
        assertEquals(Arrays.asList("AT+PIO20", "AT+PIO21"), since(remote, "AT+PIO20"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.splitFlowButtonGroup).getVisibility());
        pause(300);

        screen.findViewById(R.id.splitFlowButton).performClick();
        screen.findViewById(R.id.functionOnButton).performClick();
        await(() -> remote.received().contains("AT+PIO41"));
        assertEquals(Arrays.asList("AT+PIO60", "AT+PIO61", "AT+PIO60", "AT+PIO61", "AT+PIO60", "AT+PIO61", "AT+PIO40", "AT+PIO41"),
                remote.received().subList(remote.received().indexOf("AT+PIO60"), remote.received().size()));
    }

    @Test
    public void multiChannelSelectsChannelTwoThenRaisesTheBlind() {
        Hm10Device remote = device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "On");
        BlindMultiChannelActivity screen = openFromZone(zone, remote, BlindMultiChannelActivity.class);
        await(() -> remote.received().contains("AT+BATT?"));
        pause(300);

        screen.findViewById(R.id.imgChannel2).performClick();
        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> remote.received().contains("AT+PIO21"));
        assertEquals(Arrays.asList("AT+PIO70", "AT+PIO71", "AT+PIO50", "AT+PIO51", "AT+PIO50", "AT+PIO51", "AT+PIO20", "AT+PIO21"),
                since(remote, "AT+PIO70"));
    }

    @Test
    public void multiChannelReadsItsChannelFromTheLedsAndStoresIt() {
        Hm10Device remote = device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "Off");
        remote.setAdc(5, 3.1f); // channel 2's LED lit
        openFromZone(zone, remote, BlindMultiChannelActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "On".equals(row(1).getState()));
        assertEquals(2, row(1).getChannel());
        assertTrue(remote.received().containsAll(Arrays.asList("AT+ADC4?", "AT+ADC5?", "AT+ADC6?", "AT+ADC7?")));
    }
}
