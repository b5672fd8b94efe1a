package com.NorneRel.Device.Blind;

import static com.NorneRel.Device.Blind.Screens.device;
import static com.NorneRel.Device.Blind.Screens.openFromZone;
import static com.NorneRel.Device.Blind.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.NorneRel.R;
import com.NorneRel.Zone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hm10.Hm10Device;

/** Each device screen opens from its row in the zone's list and shows the device's name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    Zone zone;

    @Before
    public void lounge() {
        Screens.bluetoothOn();
        zone = Screens.zone();
    }

    @Test
    public void wb2RowOpensTheFireplaceScreen() {
        Hm10Device remote = device(1, "WB2-I1", "Blind", "Fireplace", "Off");
        assertEquals("My fire", text(openFromZone(zone, remote, BlindActivity.class), R.id.tvDeviceDescriptionId));
    }

    @Test
    public void realfyreRowOpensItsScreen() {
        Hm10Device remote = device(1, "FBM-1", "Blind", "Realfyre Series", "Off");
        assertEquals("My fire", text(openFromZone(zone, remote, BlindActivityFirebug.class), R.id.tV_device_title));
    }

    @Test
    public void valorRowOpensItsScreen() {
        Hm10Device remote = device(1, "MRT-1", "Valor", "Firetik Series", "Off");
        assertEquals("My fire", text(openFromZone(zone, remote, BlindActivityValor.class), R.id.device_title));
    }

    @Test
    public void weatherSmartRowOpensItsScreen() {
        Hm10Device remote = device(1, "WB2-1", "Weather Smart", "Weather Smart Series", "Off");
        assertEquals("My fire", text(openFromZone(zone, remote, BlindActivityWeatherSmart.class), R.id.tvBlindName));
    }

    @Test
    public void wbrRowOpensItsScreen() {
        Hm10Device remote = device(1, "WBR-1", "WBR", "WBR", "Off");
        assertEquals("My fire", text(openFromZone(zone, remote, BlindActivityWBR.class), R.id.tvBlindName));
    }

    @Test
    public void starTrekRowOpensItsScreen() {
        Hm10Device remote = device(1, "S44-1", "Blind", "S44 Series", "Off");
        assertEquals("My fire", text(openFromZone(zone, remote, StarTrackDeviceScreen.class), R.id.tv_title));
    }

    @Test
    public void multiChannelRowOpensItsScreenWithOneDotPerChannel() {
        Hm10Device remote = device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "Off");
        BlindMultiChannelActivity screen = openFromZone(zone, remote, BlindMultiChannelActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgChannel5).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imgChannel6).getVisibility());
    }
}
