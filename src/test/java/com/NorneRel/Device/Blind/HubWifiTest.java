/*
 * Tests the two hub set-up screens with an Hm10Device hub: WifiConnectionActivity, reached through
 * the zone list's Wi-Fi button, and WifiControllerActivity, which lists the networks the hub sees.
 * In each, the hub must be found by a scan and chosen before the network name and password are
 * sent, and the test reads what the hub received. The first test also checks the messages Connect
 * shows for missing input and what is stored for the zone afterwards.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.NorneRel.Device.WifiConnectionActivity;
import com.NorneRel.Device.WifiControllerActivity;
import com.NorneRel.R;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.db.DeviceDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hm10.Hm10Device;

/** The zone's "Wi-Fi hub" button: find the hub, hand it the home network, keep it as the zone's hub. */
@RunWith(RobolectricTestRunner.class)
public class HubWifiTest extends Screens {

    @Test
    public void hubGetsTheHomeNetworkAndIsKept() {
        Hm10Device hub = Hm10Device.create("HUB-A1234", "00:11:22:33:44:66").advertise(-40);
        ActivityController<ZoneContentsActivity> zoneList = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app(), ZoneContentsActivity.class).putExtra("Zone", zone)).setup();
        ZoneContentsActivity list = zoneList.get();
        // Calls the button's click handler directly, with no view.
        list.addWifiOnClick(null);
        // Stops the list as a real switch to the next screen would, before that screen is built.
        zoneList.pause().stop();
        WifiConnectionActivity screen = Robolectric.buildActivity(WifiConnectionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.edtWifi)).setText("HomeNet");
        ((EditText) screen.findViewById(R.id.edtPassword)).setText("secret-123");
        screen.findViewById(R.id.btnConnect).performClick();
        // With no hub chosen yet, Connect only shows this message.
        assertEquals("Please select a hub to connect.", message());

        ListView hubs = screen.findViewById(R.id.listViewHub);
        // Waits for the scan to list the one advertising hub.
        await(() -> hubs.getAdapter().getCount() == 1);
        // Clicks row 0 with a freshly made row view, as a tap on it would.
        hubs.performItemClick(hubs.getAdapter().getView(0, null, hubs), 0, 0);
        await(hub::isNotifying);
        // Lets one more second of main-looper time pass after the hub reports notifying.
        idle(Duration.ofSeconds(1));

        EditText ssid = screen.findViewById(R.id.edtWifi);
        ssid.setText("");
        screen.findViewById(R.id.btnConnect).performClick();
        // An empty network name is refused before anything is sent.
        assertEquals("Please choose a Wifi network to connect.", message());

        ssid.setText("HomeNet");
        ((EditText) screen.findViewById(R.id.edtPassword)).setText("secret-123");
        screen.findViewById(R.id.btnConnect).performClick();
        await(() -> "You have successfully connected to your Wifi Hub.".equals(message()));
        assertEquals("HomeNet", hub.getWifiSsid());
        assertEquals("secret-123", hub.getWifiPassword());
        // The hub's address is kept in preferences, and the hub itself as a row of the zone.
        assertEquals("00:11:22:33:44:66", screen.getSharedPreferences("HubRecord", Context.MODE_PRIVATE).getString("HubMacAddress", null));
        DeviceDB devices = new DeviceDB(app());
        devices.open();
        assertEquals("HUB-A1234", devices.getHubByZone(zone.getZoneID()).getName());
        devices.close();
    }

    @Test
    public void hubScansItsNetworksAndOneIsChosen() {
        Hm10Device hub = Hm10Device.create("HUB-A1234", "00:11:22:33:44:66")
                .seesNetwork("HomeNet", -48).seesNetwork("Garage", -71).advertise(-40);
        WifiControllerActivity screen = Robolectric.buildActivity(WifiControllerActivity.class,
                new Intent(app(), WifiControllerActivity.class).putExtra("Zone", zone)).setup().get();
        ListView hubs = screen.findViewById(R.id.listHubs);
        await(hubs::isEnabled); // the 4 s hub scan
        hubs.performItemClick(hubs.getAdapter().getView(0, null, hubs), 0, 0);

        ListView networks = screen.findViewById(R.id.listWifi);
        await(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 2);
        assertEquals("Garage", networks.getAdapter().getItem(1));
        // Picking row 1 picks Garage.
        networks.performItemClick(networks.getAdapter().getView(1, null, networks), 1, 1);
        ((EditText) screen.findViewById(R.id.edtPassword)).setText("secret-123");
        screen.findViewById(R.id.btnConnect).performClick();
        // The credentials reach the hub only after Connect, so the wait is on its network name.
        await(() -> "Garage".equals(hub.getWifiSsid()));
        assertEquals("secret-123", hub.getWifiPassword());
    }

    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // String.valueOf turns a dialog with no message into the text "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
