/*
 * Drives BlindActivityValor, StarTrackDeviceScreen and BlindMultiChannelActivity through the zone
 * list of Screens. It checks the AT commands each tap sends to the remote, and what the screens
 * show or store. Each test makes a device row and a remote, presets its ADC inputs or temperature,
 * and opens the screen with openFromZone. It then taps views and compares part of
 * remote.received() with an exact list of commands. Background work fills that list, so most
 * checks first wait with await or pause before reading it. One test moves every AsyncTask onto its
 * own single thread for the length of the test.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ble.BleTests;
import com.dualcores.swagpoints.SwagPoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import hm10.Hm10Device;

/** Valor, StarTrek and multi-channel blinds over BLE against the HM-10 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValorStarTrekMultiChannelTest extends Screens {

    /**
     * Opens the screen in the test's own zone; the static overload below takes any zone, so a test
     * can open a second zone.
     */
    private BlindActivityValor valor(Hm10Device remote) {
        return valor(zone, remote);
    }

    /**
     * Opens a BlindActivityValor and waits until the start-up reads fill the battery message. It
     * then lets 300 ms of looper time pass, so that start-up traffic has ended before a test
     * counts the commands received.
     */
    private static BlindActivityValor valor(Zone zone, Hm10Device remote) {
        BlindActivityValor screen = openFromZone(zone, remote, BlindActivityValor.class);
        await(() -> !text(screen, R.id.batteryMessage).isEmpty()); // thermocouple and external battery read
        pause(300);
        return screen;
    }

    @Test
    public void valorReadsAFlameFromTheThermocoupleAndALowExternalBattery() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        // ADC input 7 feeds the thermocouple readout checked at the end: 2.5 is set here and "2.5"
        // is shown.
        remote.setAdc(7, 2.5f);
        // ADC input 4 at 1.05 is the value this test expects to give the low-battery message.
        remote.setAdc(4, 1.05f);
        BlindActivityValor screen = valor(remote);
        assertEquals("My fire", text(screen, R.id.device_title));
        assertEquals("Battery is low.", text(screen, R.id.batteryMessage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bBlindStopButton).getVisibility());
        // The assert right after the click has no await, so the thermocouple value must be shown
        // at once from the start-up read.
        screen.findViewById(R.id.switch_thermocouple).performClick();
        assertEquals("2.5", text(screen, R.id.thermoCoupleTextView));
    }

    @Test
    public void valorPowerOnPressesOnAndShowsTheIgnitionCountdown() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        // The valor helper waits for a non-empty battery message whatever this value gives, so the
        // screen must still produce one.
        remote.setAdc(4, 1.3f);
        BlindActivityValor screen = valor(remote);
        screen.findViewById(R.id.bPowerButtonOn).performClick();
        // AT+PIOA0 is the last command of the expected run, so once it arrives the whole run has
        // arrived.
        await(() -> remote.received().contains("AT+PIOA0"));
        // since starts at the last AT+PIO81, which leaves out any earlier one from start-up; pins
        // 8 and A are each set to 1 and then to 0, interleaved.
        assertEquals(Arrays.asList("AT+PIO81", "AT+PIOA1", "AT+PIO80", "AT+PIOA0"), since(remote, "AT+PIO81"));
        // Only the start of the countdown text is fixed; startsWith leaves the counting part free.
        assertTrue(text(screen, R.id.waitingscreenTextView).startsWith("Ignition sequence enabled.. please wait"));
    }

    @Test
    public void valorFlameUpThenStopPressTheirButtons() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        remote.setAdc(4, 1.3f);
        BlindActivityValor screen = valor(remote);
        // Counting from the list size before the tap keeps the start-up commands out of the
        // comparison below.
        int before = remote.received().size();
        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> remote.received().size() > before);
        pause(300);
        screen.findViewById(R.id.bBlindStopButton).performClick();
        // The up tap sends only AT+PIO81, with no AT+PIO80 after it, and stop sends a 0-then-1
        // pair on pin 3: three commands in all.
        await(() -> remote.received().size() > before + 2);
        assertEquals(Arrays.asList("AT+PIO81", "AT+PIO30", "AT+PIO31"), remote.received().subList(before, remote.received().size()));
    }

    @Test
    public void valorUpHeldOnOneBlindLeavesTheNextBlindsUpAPress() {
        // The first screen leaves pin 8 at 1 after its up tap. The second screen, in another zone
        // with its own row and address, must still start its up tap by setting the pin rather than
        // by clearing it.
        Hm10Device first = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        first.setAdc(4, 1.3f);
        BlindActivityValor screen = valor(first);
        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> first.received().contains("AT+PIO81")); // held until the next UP
        // callActivityOnPause runs only the pause callback; the first screen is neither stopped
        // nor destroyed.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen); // the user leaves it

        Zone patio = BleTests.zone(2, "Patio");
        // Zone 2, row id 2 and a separate address keep the second remote apart from the first one,
        // which still uses ADDRESS.
        Hm10Device second = device(patio.getZoneID(), 2, "MRT-2", "Valor", "Firetik Series", "Off", "00:11:22:33:44:66");
        second.setAdc(4, 1.3f);
        BlindActivityValor next = valor(patio, second);
        next.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> second.received().contains("AT+PIO81")); // pressed, not released
        // No AT+PIO80 means the second up tap did not become a clearing of the pin the first
        // screen left set.
        assertFalse(second.received().contains("AT+PIO80"));
    }

    @Test
    public void starTrekFlameLevelThermostatModeAndTargetTemperatureBecomePinPressSequences() {
        // The target temperature holds PIO4 for 14.5 s (Thread.sleep on the task's thread), then presses PIO5 once
        // a degree below 95: the test waits for the whole sequence of a target near the top. Its own thread runs
        // every task of this test, so that nothing is left sleeping for the next ones.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // Every AsyncTask started in this test now runs on worker, so the long Thread.sleep blocks
        // only that thread.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        try {
            Hm10Device remote = device(1, "S44-1", "Blind", "S44 Series", "Off");
            // With "AT+TEMP?" as lastRead, the helper waits until the start-up reads have reached
            // the temperature query and then lets them finish.
            StarTrackDeviceScreen screen = openFromZone(zone, remote, StarTrackDeviceScreen.class, "AT+TEMP?");
            assertEquals("My fire", text(screen, R.id.tv_title));
            assertUnlocked(screen); // by the remote's power-off readout

            screen.findViewById(R.id.flameButton).performClick();
            screen.findViewById(R.id.flameLevel3).performClick();
            // AT+PIO51 ends the flame run: one 0-then-1 pair on pin 4, then one on pin 5.
            await(() -> remote.received().contains("AT+PIO51"));
            assertEquals(Arrays.asList("AT+PIO40", "AT+PIO41", "AT+PIO50", "AT+PIO51"), since(remote, "AT+PIO40"));
            pause(300);

            screen.findViewById(R.id.thermoButton).performClick();
            screen.findViewById(R.id.thermoOnButton).performClick(); // from unknown (-1) to on: two presses
            // If the first AT+PIO30 of this run is at index i, the first AT+PIO31 is at i+1 and
            // the second at i+3, so the condition holds only once the second pair has arrived.
            await(() -> remote.received().lastIndexOf("AT+PIO31") > remote.received().indexOf("AT+PIO30") + 1);
            assertEquals(Arrays.asList("AT+PIO30", "AT+PIO31", "AT+PIO30", "AT+PIO31"),
                    remote.received().subList(remote.received().indexOf("AT+PIO30"), remote.received().size()));
            pause(500);

            SwagPoints dial = screen.findViewById(R.id.seekbar_point2);
            double angle = Math.toRadians(-90 + 0.93 * 360); // 93 on the 0-100 dial, clockwise from 12 o'clock
            // Point on the dial's edge at that angle. For 93 the angle is -90 + 334.8 = 244.8°,
            // with cos about -0.43 and sin about -0.90. The touch therefore lands at about 0.29 of
            // the width and 0.05 of the height, left of centre near the top.
            float x = dial.getWidth() / 2f * (1 + (float) Math.cos(angle)), y = dial.getHeight() / 2f * (1 + (float) Math.sin(angle));
            dial.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
            dial.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            // The dial's text is set on ACTION_UP without waiting; the pin commands come later
            // from the task.
            assertEquals("93", text(screen, R.id.currentTemperatureTextView));
            int before = remote.received().size();
            await(() -> remote.received().size() > before);
            // pause(9000) runs about 450 steps, each with a real 20 ms sleep, which is about 9 s.
            // The next await allows up to 10 s more, so together they outlast the task's 14.5 s
            // Thread.sleep, which runs on real time.
            pause(9000);
            // Six commands: a pair on pin 4, then two pairs on pin 5 for the two degrees from 95
            // down to 93.
            await(() -> remote.received().size() == before + 6);
            pause(1000);
            assertEquals(Arrays.asList("AT+PIO40", "AT+PIO41", "AT+PIO50", "AT+PIO51", "AT+PIO50", "AT+PIO51"),
                    remote.received().subList(before, remote.received().size()));
        } finally {
            // shutdownNow interrupts the worker if it is still asleep.
            worker.shutdownNow();
        }
    }

    @Test
    public void starTrekPowerThenSplitFlowOnBecomePinPressSequences() {
        Hm10Device remote = device(1, "S42-1", "Blind", "S42 Series", "Off");
        StarTrackDeviceScreen screen = openFromZone(zone, remote, StarTrackDeviceScreen.class, "AT+TEMP?");
        assertUnlocked(screen);

        screen.findViewById(R.id.powerButton).performClick();
        await(() -> remote.received().contains("AT+PIO21"));
        // The power tap is a single 0-then-1 pair on pin 2.
        assertEquals(Arrays.asList("AT+PIO20", "AT+PIO21"), since(remote, "AT+PIO20"));
        // The split-flow buttons are shown as soon as the power press is done.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.splitFlowButtonGroup).getVisibility());
        // The power-on readout shows the thermostat not on: three thermostat presses find its mode (off).
        await(() -> remote.received().stream().filter("AT+PIO31"::equals).count() == 3 && !screen.mIsProcessing);
        // Waiting for mIsProcessing to clear keeps the split-flow taps below from landing while
        // the thermostat presses are still running.
        pause(300);

        screen.findViewById(R.id.splitFlowButton).performClick();
        screen.findViewById(R.id.functionOnButton).performClick();
        await(() -> remote.received().contains("AT+PIO41"));
        // indexOf takes the first AT+PIO60: three pairs on pin 6 and then one pair on pin 4 must
        // follow, with nothing in between.
        assertEquals(Arrays.asList("AT+PIO60", "AT+PIO61", "AT+PIO60", "AT+PIO61", "AT+PIO60", "AT+PIO61", "AT+PIO40", "AT+PIO41"),
                remote.received().subList(remote.received().indexOf("AT+PIO60"), remote.received().size()));
    }

    /** The waiting screen is gone and the window takes touches again. */
    private static void assertUnlocked(StarTrackDeviceScreen screen) {
        assertEquals(View.GONE, screen.findViewById(R.id.waitingscreenLayout).getVisibility());
        // The bitwise AND is 0 only when the FLAG_NOT_TOUCHABLE bit is clear, whatever other
        // window flags are set.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void multiChannelSelectsChannelTwoThenRaisesTheBlind() {
        Hm10Device remote = device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "On");
        // 21.5 °C is expected on screen as "71": 21.5 × 9/5 + 32 = 70.7, rounded.
        remote.setTemperature(21.5f);
        BlindMultiChannelActivity screen = openFromZone(zone, remote, BlindMultiChannelActivity.class, "AT+BATT?");
        // The temperature shows up with the battery read, the last start-up read named above.
        await(() -> "71".equals(((TextView) screen.findViewById(R.id.insideTemp)).getText().toString())); // read with the battery
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgChannel5).getVisibility()); // one dot per channel
        assertEquals(View.GONE, screen.findViewById(R.id.imgChannel6).getVisibility());

        screen.findViewById(R.id.imgChannel2).performClick();
        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> remote.received().contains("AT+PIO21"));
        // Read from the last AT+PIO70: a pair on pin 7, two pairs on pin 5, then the pair on pin 2
        // for up, each pair 0 then 1.
        assertEquals(Arrays.asList("AT+PIO70", "AT+PIO71", "AT+PIO50", "AT+PIO51", "AT+PIO50", "AT+PIO51", "AT+PIO20", "AT+PIO21"),
                since(remote, "AT+PIO70"));
    }

    @Test
    public void invertedMultiChannelResetsItsChannelOnTheMirroredPin() {
        // Same taps as the test above, but on a BEC-U1 row.
        Hm10Device remote = device(1, "BEC-U1", "Blind MultiChannel", "Blinds", "On");
        BlindMultiChannelActivity screen = openFromZone(zone, remote, BlindMultiChannelActivity.class, "AT+BATT?");
        screen.findViewById(R.id.imgChannel2).performClick();
        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> remote.received().contains("AT+PIOB0"));
        // Here each pair runs 1 then 0, and pins 6, 8 and B take the places of pins 7, 5 and 2.
        assertEquals(Arrays.asList("AT+PIO61", "AT+PIO60", "AT+PIO81", "AT+PIO80", "AT+PIO81", "AT+PIO80", "AT+PIOB1", "AT+PIOB0"),
                since(remote, "AT+PIO61"));
    }

    @Test
    public void multiChannelReadsItsChannelFromTheLedsAndStoresIt() {
        Hm10Device remote = device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "Off");
        remote.setAdc(5, 3.1f); // channel 2's LED lit
        openFromZone(zone, remote, BlindMultiChannelActivity.class);
        // After reading the channel, the screen shows an alert; its positive button is what leads
        // to the stored channel and the On state checked below.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // row opens the database again on every call, so the wait sees the state as soon as the
        // screen writes it.
        await(() -> "On".equals(row(1).getState()));
        assertEquals(2, row(1).getChannel());
        // All four ADC inputs from 4 to 7 are queried, not only input 5, which the test preset.
        assertTrue(remote.received().containsAll(Arrays.asList("AT+ADC4?", "AT+ADC5?", "AT+ADC6?", "AT+ADC7?")));
    }
}
