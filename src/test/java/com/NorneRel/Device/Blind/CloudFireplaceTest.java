/*
 * Tests the fireplace screen's two paths that use no Bluetooth link: publishing to the hub's AWS
 * IoT shadow through LocalIotBroker, and posting a command to the local cloud server in internet
 * mode. open mimics the zone list: it sets the row's cloud flag, lets the row start its screen
 * from a bare list activity and builds that screen from the started intent. Broker contents and
 * sign-in state outlive a single test, so both are reset after each one.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.Login.AppHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.Device.DeviceBaseBleActivity;
import com.NorneRel.server.LocalCloudServer;
import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.torvoto.db.DeviceDB;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A fireplace reached through the zone's Wi-Fi hub: AWS IoT shadow of the hub. */
@RunWith(RobolectricTestRunner.class)
public class CloudFireplaceTest {

    @After
    public void signOut() {
        // Clears seeded shadows and recorded publishes so the next test starts from an empty
        // broker.
        LocalIotBroker.reset();
        AppHelper.clearSignInInfo();
    }

    @Test
    public void cloudFireplaceReadsTheHubShadowAndPublishesUp() throws Exception {
        // This user id is expected as the publisher of every message on the hub's topics.
        AppHelper.setUserIdSocialNCognito("Google_77");
        Zone zone = Screens.zone();
        Screens.device(1, "WB2-I1", "Blind", "Fireplace", "Off");
        DeviceDB devices = new DeviceDB(Screens.app());
        devices.open();
        // Row 2, in the same zone 1, is the zone's hub; its name is what the screen must address.
        devices.createDevice(Screens.app(), 2, 1, "default_make", "HUB-A1234", "Hub", "Hub", "Off", "AA:BB:CC:DD:EE:01",
                "default_password", 0, "Hub", "", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        devices.close();
        // The test expects the hub row named HUB-A1234 to be reached under this thing, and 1234 to
        // be sent as hubID.
        String thing = "$aws/things/WiFi_HUB-A_1234/shadow/";
        // Seeded CID 1005; the update must carry the next number, 1006.
        LocalIotBroker.seedShadow("WiFi_HUB-A_1234", "{\"state\":{\"desired\":{\"CID\":\"1005\"}}}");

        // The zone's list found no remote nearby, so the row is reached through the cloud.
        BlindActivity screen = open(zone, 1);

        // On opening, the screen asks for the shadow exactly once, with an empty payload.
        assertEquals(List.of(""), LocalIotBroker.published(thing + "get"));
        // The waiting overlay being gone shows the screen did not wait for a Bluetooth link.
        assertEquals(View.GONE, screen.findViewById(R.id.waitingScreenLayout).getVisibility());

        screen.findViewById(R.id.bBlindUpButton).performClick();
        Screens.idle(Duration.ZERO);
        List<String> updates = LocalIotBroker.published(thing + "update");
        // Exactly one update per click.
        assertEquals(1, updates.size());
        JSONObject desired = new JSONObject(updates.get(0)).getJSONObject("state").getJSONObject("desired");
        assertEquals("1006", desired.getString("CID"));
        JSONObject commands = desired.getJSONObject("CMD_LST");
        assertEquals("UP", commands.getString("CMD_Name"));
        assertEquals("1234", commands.getString("hubID"));
        assertEquals("WB2-I1", commands.getString("BT_ID"));
        assertEquals("CON001122334455", commands.getJSONArray("CMD_steps").getJSONObject(0).getString("C"));
        // Two publishes on the thing's topics, the get and the update, both by the signed-in user;
        // # matches every topic below the prefix.
        assertEquals(List.of("Google_77", "Google_77"), LocalIotBroker.publishers(thing + "#"));
        assertTrue(LocalIotBroker.getShadow("WiFi_HUB-A_1234").contains("\"state\":\"UP\""));
    }

    @Test
    public void internetModePostsTheCommandToTheServer() throws Exception {
        LocalCloudServer server = LocalCloudServer.start();
        try {
            Screens.bluetoothOn();
            Zone zone = Screens.zone();
            Screens.device(1, "WB2-I1", "Blind", "Fireplace", "Off");
            // Flag 0 marks the row as not reachable through the cloud.
            BlindActivity screen = open(zone, 0);
            // No code path selects the internet mode (TELE_MOD 2); the screen is put in it here.
            screen.TELE_MOD_CURNT = DeviceBaseBleActivity.TELE_MOD_WIFI;
            screen.findViewById(R.id.bBlindUpButton).performClick();
            // The test reads the server only once the dialog is up, expecting the command to be
            // recorded by then.
            Screens.await(() -> ShadowDialog.getLatestDialog() != null);
            JSONObject command = new JSONObject(server.hubCommands("WB2-I1").get(0));
            assertEquals("WB2-I1", command.getString("name"));
            assertEquals("Becker", command.getString("make"));
            assertEquals("\"UP\" command sent to remote Via Wifi.",
                    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop();
        }
    }

    /** Opens the row's screen as the zone's list does, with the row's cloud state as the list's scan left it. */
    private static BlindActivity open(Zone zone, int cloud) {
        // Converts the stored row into its device-type subclass, which starts the matching screen.
        Device row = Device.toChildrenType(Screens.row(1));
        row.setIsCloudInternetConnected(cloud);
        // Built but never set up: it only serves as the context that starts the row's screen.
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class).get();
        row.toDeviceActivity(list, list, zone);
        Intent open = shadowOf(list).getNextStartedActivity();
        BlindActivity screen = Robolectric.buildActivity(BlindActivity.class, open).setup().get();
        // Runs what the screen posted to the main looper during setup before the test inspects it.
        Screens.idle(Duration.ZERO);
        return screen;
    }
}
