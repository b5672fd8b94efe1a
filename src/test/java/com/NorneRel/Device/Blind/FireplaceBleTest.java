/*
 * Opens three fireplace screens against an Hm10Device remote and checks the commands each one
 * sends over BLE and how the screen follows the remote. The remote records every command it
 * receives in order, and each test waits with await until the remote reaches an expected state
 * before checking that list or the screen.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.NorneRel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import hm10.Hm10Device;

/** Realfyre, Weather Smart and WBR over BLE against the HM-10 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FireplaceBleTest extends Screens {
    @Test
    public void realfyreReadsTheFireStateAndSwitchesTheFireOnAndOff() {
        Hm10Device remote = device(1, "FBM-1", "Blind", "Realfyre Series", "Off");
        BlindActivityFirebug screen = openFromZone(zone, remote, BlindActivityFirebug.class);
        assertEquals("My fire", text(screen, R.id.tV_device_title));
        // A non-empty battery message marks the end of the reads made on opening.
        await(() -> !text(screen, R.id.batteryMessage).isEmpty()); // status, temperature and battery read
        assertTrue(remote.received().contains("AT+AFTC?"));

        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(() -> remote.getBefc().equals("3FF"));
        // The expected list starts at the power command and holds these three, in this order.
        assertEquals(Arrays.asList("AT+PIO21", "AT+AFTC3FF", "AT+BEFC3FF"), since(remote, "AT+PIO21"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flameAnimation).getVisibility());

        pause(300);
        screen.findViewById(R.id.offButton).performClick();
        await(() -> remote.getBefc().equals("000"));
        assertEquals(Arrays.asList("AT+PIO20", "AT+AFTC000", "AT+BEFC000"), since(remote, "AT+PIO20"));
        assertEquals(View.GONE, screen.findViewById(R.id.flameAnimation).getVisibility());
    }

    @Test
    public void weatherSmartSwitchesPowerAndFollowsTheRemotesStatus() {
        Hm10Device remote = device(1, "WB2-1", "Weather Smart", "Weather Smart Series", "Off");
        BlindActivityWeatherSmart screen = openFromZone(zone, remote, BlindActivityWeatherSmart.class);
        await(() -> remote.received().size() == 2); // the status read: AT+DATA? twice
        pause(300);

        screen.findViewById(R.id.bBlindUpButton).performClick();
        await(remote::isPowerOn);
        // Index 2 is the first command after the two status reads.
        assertEquals("1Y2Y", remote.received().get(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_fire).getVisibility());
        pause(300);
        // The screen's own flag is checked only after the wait, once it has followed the remote's
        // reply.
        assertTrue(screen.isPowerOn);

        screen.findViewById(R.id.bBlindDownButton).performClick();
        await(() -> !remote.isPowerOn());
        pause(300);
        assertFalse(screen.isPowerOn);
        assertEquals(View.GONE, screen.findViewById(R.id.video_fire).getVisibility());
    }

    @Test
    public void wbrTurnsOnThenLowAndRepaintsItsButtons() {
        Hm10Device remote = device(1, "WBR-1", "WBR", "WBR", "Off");
        BlindActivityWBR screen = openFromZone(zone, remote, BlindActivityWBR.class);
        assertEquals("My fire", text(screen, R.id.tvBlindName));
        await(() -> remote.received().size() == 2);
        pause(300);

        screen.findViewById(R.id.onButton).performClick();
        // On is expected to switch both power and light on.
        await(() -> remote.isPowerOn() && remote.isLightOn());
        pause(300);
        screen.findViewById(R.id.buttonLo).performClick();
        await(() -> !remote.isLightOn());
        // The last command received is the one sent by the Lo button.
        assertEquals("2N", remote.received().get(remote.received().size() - 1));
        // Both the Lo and the On button are expected to be tinted the same red after the change.
        int red = ContextCompat.getColor(screen, R.color.WeatherSmartRed);
        assertEquals(red, ((TextView) screen.findViewById(R.id.buttonLo)).getBackgroundTintList().getDefaultColor());
        assertEquals(red, ((TextView) screen.findViewById(R.id.onButton)).getBackgroundTintList().getDefaultColor());
    }
}
