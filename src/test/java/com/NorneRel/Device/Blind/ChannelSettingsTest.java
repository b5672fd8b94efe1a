package com.NorneRel.Device.Blind;

import static com.NorneRel.Device.Blind.Screens.device;
import static com.NorneRel.Device.Blind.Screens.openFromZone;
import static com.NorneRel.Device.Blind.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.NorneRel.R;
import com.NorneRel.Zone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hm10.Hm10Device;

@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {
    @Test
    public void multiChannelSettingsNameAndSwitchAChannelInTheDevicesRow() {
        Screens.bluetoothOn();
        Zone zone = Screens.zone();
        Hm10Device remote = device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "Off");
        BlindMultiChannelActivity screen = openFromZone(zone, remote, BlindMultiChannelActivity.class);
        screen.findViewById(R.id.bBlindDownButton3).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlindSettingsActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<BlindSettingsActivity> settings = Robolectric.buildActivity(BlindSettingsActivity.class, open).setup();
        ((EditText) settings.get().findViewById(R.id.inputChannel2)).setText("Patio");
        settings.get().findViewById(R.id.switchBtnChannel2).performClick();
        settings.pause();

        assertEquals("Patio", row(1).getChannel2_name());
        assertEquals(1, row(1).getIsChannel2());
    }
}
