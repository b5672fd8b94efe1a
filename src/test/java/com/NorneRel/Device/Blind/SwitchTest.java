/*
 * Checks that a "Switch" row opens ToggleMomentaryActivity, and that tapping its button sends a
 * pin press to the remote over BLE. Bluetooth and the zone come from the set-up in Screens, the
 * row and remote from device, and the screen from openFromZone.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.NorneRel.Device.ToggleMomentaryActivity;
import com.NorneRel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import hm10.Hm10Device;

/** A momentary switch ("Switch" row) opens its own screen, whose button presses the power pin over BLE. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest extends Screens {

    @Test
    public void switchScreenPressesThePowerButton() {
        Hm10Device remote = device(1, "HZN-S1", "Switch", "H&G Switch", "Off");
        ToggleMomentaryActivity screen = openFromZone(zone, remote, ToggleMomentaryActivity.class);

        screen.findViewById(R.id.img_ToggleMomentary_button).performClick();
        // Waits for the pin to go high and for the screen to leave its processing state, so the
        // spinner check below runs after the press has finished.
        await(() -> remote.received().contains("AT+PIOB1") && !screen.mIsProcessing);
        assertEquals(Arrays.asList("AT+AFTC3FF", "AT+BEFC3FF", "AT+PIOB0", "AT+PIOB1"), since(remote, "AT+AFTC3FF"));
        assertEquals(1, remote.getPin('B'));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pb_ToggleMomentary).getVisibility());
    }
}
