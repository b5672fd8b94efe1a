package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.ZoneDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Each device screen opens on a device row of a zone and shows the device's name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    @Before
    public void bluetoothServiceBinds() {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(null));
    }

    private Activity open(Class<? extends Activity> screen, String name, String type, String model) {
        ZoneDB zones = new ZoneDB(RuntimeEnvironment.getApplication());
        zones.open();
        Zone zone = zones.createZone(1, "Lounge", "Home", 0, 0);
        zones.close();
        DeviceDB devices = new DeviceDB(RuntimeEnvironment.getApplication());
        devices.open();
        devices.createDevice(RuntimeEnvironment.getApplication(), 1, 1, "default_make", name, type, model, "Off",
                "00:11:22:33:44:55", "default_password", 0, "My fire", "", "Channel 1", 0, "Channel 2", 0,
                "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        Device device = devices.getAllDevicesByZone(1).get(0);
        devices.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("Device", new Device(device)).putExtra("Zone", zone);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return activity;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void wb2FireplaceOpens() {
        assertEquals("My fire", text(open(BlindActivity.class, "WB2-I1", "Blind", "Fireplace"), R.id.tvDeviceDescriptionId));
    }

    @Test
    public void realfyreOpens() {
        assertEquals("My fire", text(open(BlindActivityFirebug.class, "FBM-1", "Blind", "Realfyre Series"), R.id.tV_device_title));
    }

    @Test
    public void valorOpens() {
        assertEquals("My fire", text(open(BlindActivityValor.class, "MRT-1", "Valor", "Firetik Series"), R.id.device_title));
    }

    @Test
    public void weatherSmartOpens() {
        assertEquals("My fire", text(open(BlindActivityWeatherSmart.class, "WB2-1", "Weather Smart", "Weather Smart Series"), R.id.tvBlindName));
    }

    @Test
    public void wbrOpens() {
        assertEquals("My fire", text(open(BlindActivityWBR.class, "WBR-1", "WBR", "WBR"), R.id.tvBlindName));
    }

    @Test
    public void starTrekOpens() {
        assertEquals("My fire", text(open(StarTrackDeviceScreen.class, "S44-1", "Blind", "S44 Series"), R.id.tv_title));
    }

    @Test
    public void multiChannelOpensWithOneDotPerChannel() {
        Activity screen = open(BlindMultiChannelActivity.class, "BEC-E1", "Blind MultiChannel", "Blinds");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgChannel5).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imgChannel6).getVisibility());
    }
}
