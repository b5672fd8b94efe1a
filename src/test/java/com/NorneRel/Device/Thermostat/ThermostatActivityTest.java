/*
 * Robolectric tests of ThermostatActivity, opened the way a user reaches it: from the zone's
 * device list. setUp starts a LocalCloudServer, has the ThermostatDevice answer on it, binds
 * BluetoothLeService and creates a zone plus a Weather device row. openFromZone adds the
 * thermostat row, optionally places it in BLE scan reach, taps its row and builds the screen from
 * the intent the list starts. announce then gives the screen the module's address over NSD. Tests
 * check the register writes the device records and the ThermostatOption saved in the database.
 * ThermostatNsdTest and ThermostatRulesTest reuse these helpers.
 */
package com.NorneRel.Device.Thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Schedule.SchedulesActivity;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.server.LocalCloudServer;
import com.NorneRel.ble.BleTests;
import com.torvoto.ViewHelper.SeekArc;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.ThermostatOptionDB;
import com.torvoto.db.ZoneDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import hm10.Hm10Device;
import standin.ThermostatDevice;

@RunWith(RobolectricTestRunner.class)
public class ThermostatActivityTest {
    /**
     * MAC is used both in the database row and in the BLE scan result, so the zone list's scan
     * matches the row. NAME is also the service name that announce reports.
     */
    static final String NAME = "IGTST01", MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Tests preset its registers before openFromZone. Its writes list records each write as
     * "register=value", for example "40002=3", in the order received.
     */
    final ThermostatDevice device = new ThermostatDevice();
    /** The thermostat row openFromZone adds, and whether its module is in BLE reach of the zone's scan. */
    String name = NAME;
    boolean inReach = true;
    LocalCloudServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalCloudServer.start();
        // Hooks the device's registers into the cloud server, so a screen without BLE or NSD
        // access (followsTheCloudState) still reads them.
        device.serve(server, "127.0.0.1", "cloud.home-control.example");
        app = RuntimeEnvironment.getApplication();
        // Robolectric's bindService hands out this binder from a real BluetoothLeService built
        // here, so the app's service binding succeeds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        // Zone 1 is the only zone; openFromZone opens it as getAllZones().get(0).
        BleTests.zone(1, "Home", "Calgary", 51.05, -114.07);
        DeviceDB devices = new DeviceDB(app);
        devices.open();
        // The Weather row's "12.4" is what opensFromZoneWithUnitAndWeather later sees as the
        // weather temperature "12".
        devices.createDevice(app, 2, 1, "", "Weather", "Weather", "", "12.4", "Unknown", "", 0, "", "", "", 0, "", 0, "", 0, "", 0, "", 0);
        devices.close();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (Volley and the scan answer from other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 50 ms and sleeps 20 ms. That gives up to 35 s of
        // looper time in about 14 s of wall time, enough for the zone list's 10 s wait before it
        // falls back to the cloud.
        for (int i = 0; i < 700 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The thermostat is added to the zone (typed by its name); the zone's device list finds it by BLE
     * scan (or, after 10 s without it, marks it for the cloud); tapping its row opens the screen.
     */
    ThermostatActivity openFromZone() throws Exception {
        DeviceDB devices = new DeviceDB(app);
        devices.open();
        // Device id 1 in zone 1, typed by decideTypeByName, so "IGTST01" and "TST-01" each get the
        // type the app assigns to that name.
        devices.createDevice(app, 1, 1, "NorneRel", name, Device.decideTypeByName(name), "SMT770", "Off", MAC, "", 0, "", "", "", 0, "", 0, "", 0, "", 0, "", 0);
        devices.close();
        // Granted, with the adapter enabled, before the zone list opens, since its scan starts
        // during setup.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        if (inReach) {
            // Only when inReach is set does the scanner report MAC (at rssi -50). Otherwise the
            // row waits for the cloud fallback.
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(MAC), null, -50, 0));
        }
        ZoneDB zones = new ZoneDB(app);
        zones.open();
        Zone zone = zones.getAllZones().get(0);
        zones.close();
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app, ZoneContentsActivity.class).putExtra("Zone", zone)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Row 0 is taken to be the thermostat. The row is ready once it is BLE-connected or
        // flagged cloud-connected (value 1).
        waitFor(() -> list.getDBDevices().get(0).isConnected() || list.getDBDevices().get(0).isCloudInternetConnected() == 1);
        shadowOf((GridView) list.findViewById(R.id.lists)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The started intent is asserted to target ThermostatActivity, and the screen is then
        // built from that same intent so it gets the list's extras.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ThermostatActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ThermostatActivity.class, open).setup().get();
    }

    /** The module answers the NSD browse for its name at 127.0.0.1. */
    void announce() {
        // Must run after the screen is open: discovery listener 0 is the one the screen
        // registered. The resolve listener exists only after the screen asks to resolve the found
        // service, which is why found comes before resolved.
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(NAME);
        found.setServiceType("_http._tcp.");
        shadowOf(nsd).getDiscoveryListeners("_http._tcp.").get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(NAME);
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(80);
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);
        // Runs whatever the resolve callback posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the row for the current name afresh on each call, so waitFor conditions see each new
     * database write.
     */
    ThermostatOption savedOption() {
        ThermostatOptionDB db = new ThermostatOptionDB(app);
        db.open();
        ThermostatOption op = db.getThermostatOptionBasedOnName(name);
        db.close();
        return op;
    }

    @Test
    public void opensFromZoneWithUnitAndWeather() throws Exception {
        ThermostatActivity screen = openFromZone();
        // Opening saves unit 1, not the 0 that picking °F stores (see settingsSwitchToFahrenheit).
        assertEquals(1, savedOption().getUnit());
        assertEquals("Off", ((TextView) screen.findViewById(R.id.thermostat_tv_tempV)).getText().toString());
        // Worked number: (24 − 6) / (35 − 6) = 18/29 ≈ 0.62, so progress 62.
        assertEquals(62, ((SeekArc) screen.findViewById(R.id.thermostat_sa_temp)).getProgress()); // 24 C in 6..35
        assertEquals("12", ((TextView) screen.findViewById(R.id.thermostat_tv_weather_temp)).getText().toString());
    }

    @Test
    public void readsStateOverNsd() throws Exception {
        device.registers.put(ThermostatDevice.REG_MODE, 2);
        // Raw 2·23+20 = 66, which decodes to the 23 the screen shows.
        device.registers.put(ThermostatDevice.REG_SET_TEMP, 2 * 23 + 20);
        ThermostatActivity screen = openFromZone();
        announce();
        // The NSD read finishes asynchronously, so the saved mode is awaited before the set point
        // and text are checked.
        waitFor(() -> savedOption().getTemp_mode() == 2);
        assertEquals(23f, savedOption().getSettingTemp(), 0.01);
        assertEquals("23", ((TextView) screen.findViewById(R.id.thermostat_tv_tempV)).getText().toString());
    }

    /** Opens the screen and lets the module answer the first read chain. */
    ThermostatActivity openAndRead() throws Exception {
        // Set before opening, so a last_temp of 25 marks the end of the first read chain.
        device.setRoomTemperature(25f);
        ThermostatActivity screen = openFromZone();
        announce();
        waitFor(() -> savedOption().getLast_temp() == 25f);
        return screen;
    }

    /** The user drags the arc's thumb to 3 o'clock and lets go. */
    static void arcToThreeOClock(ThermostatActivity screen) {
        SeekArc arc = screen.findViewById(R.id.thermostat_sa_temp);
        // A point 20 px inside the right edge at mid-height is 3 o'clock on the arc. DOWN and UP
        // land on the same point, so a single release sets the target.
        float right = arc.getWidth() - 20;
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, arc.getHeight() / 2f, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, right, arc.getHeight() / 2f, 0));
    }

    @Test
    public void setsTemperatureWithTheArc() throws Exception {
        device.registers.put(ThermostatDevice.REG_MODE, 2); // heating: the arc is live
        ThermostatActivity screen = openAndRead();
        arcToThreeOClock(screen);
        // 2·29+20 = 78, written to register 40015.
        waitFor(() -> device.writes.contains("40015=78")); // 29 C at 3 o'clock on 6..35
        assertEquals(29f, savedOption().getSettingTemp(), 0.01);
    }

    @Test
    public void setsCoolModeAndFanOn() throws Exception {
        ThermostatActivity screen = openAndRead();
        screen.findViewById(R.id.thermostat_ib_cool).performClick();
        // equals rather than contains: cool (3 on 40002) must come first, then fan 0 on 40003, and
        // nothing else may be written.
        waitFor(() -> device.writes.equals(Arrays.asList("40002=3", "40003=0")));
        screen.findViewById(R.id.thermostat_ib_fan).performClick();
        waitFor(() -> device.writes.contains("40003=1"));
        assertEquals("The fan is ON.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, savedOption().getTemp_mode());
        assertEquals(1, savedOption().getFan_mode());
    }

    @Test
    public void appliesIceCreamPreset() throws Exception {
        ThermostatActivity screen = openAndRead();
        // The favourite button shows a DialogFragment tagged "fragment_edit_name". Idling lets it
        // show before its view is looked up.
        screen.findViewById(R.id.thermostat_ib_faviourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("fragment_edit_name"))
                .getDialog().findViewById(R.id.thermo_fav_icecream).performClick();
        ThermostatOption op = savedOption();
        assertEquals("thermo_icecream", op.getCustom_mode());
        // The preset's set point goes out as 2C+20 of its whole-degree value, and its mode is
        // written first (index 0).
        waitFor(() -> device.writes.contains("40015=" + (2 * (int) op.getSettingTemp() + 20)));
        assertEquals("40002=" + op.getTemp_mode(), device.writes.get(0));
    }

    /** Settings dialog: the user picks °F. */
    static void pickFahrenheit(ThermostatActivity screen) {
        // The settings button shows a DialogFragment tagged "test".
        screen.findViewById(R.id.thermostat_ib_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("test"))
                .getDialog().findViewById(R.id.thermo_setting_degree_fah).performClick();
    }

    @Test
    public void settingsSwitchToFahrenheit() throws Exception {
        pickFahrenheit(openFromZone());
        // 0 is the unit the °F choice saves.
        assertEquals(0, savedOption().getUnit());
    }

    /** A TST- thermostat is reached over BLE: its HM-10 carries Heat and the arc's target as Modbus-RTU frames. */
    @Test
    public void setsHeatAndTemperatureOverBle() throws Exception {
        // Changed before openFromZone, so the row, the saved option and the BLE name are all
        // "TST-01". No announce is made, so only the BLE path is open.
        name = "TST-01";
        // Wired to the same device, so BLE frames land in device.writes like Wi-Fi writes do.
        Hm10Device module = Hm10Device.create(name, MAC).wire(device);
        ThermostatActivity screen = openFromZone();
        // The screen has subscribed once the module reports notifying.
        waitFor(module::isNotifying);
        assertEquals("Off", ((TextView) screen.findViewById(R.id.thermostat_tv_tempV)).getText().toString());
        screen.findViewById(R.id.thermostat_ib_cool).performClick(); // sends nothing over BLE and frees the screen
        screen.findViewById(R.id.thermostat_ib_heat).performClick();
        // Also waits for the screen's mIsProcessing flag to clear before the arc is moved.
        waitFor(() -> device.writes.contains("40002=2") && !screen.mIsProcessing);
        arcToThreeOClock(screen); // 29 C: the nearer of the two BLE targets is 30 C
        waitFor(() -> device.writes.size() == 2);
        // 80 = 2·30+20 for the 30 C target.
        assertEquals("40017=80", device.writes.get(1)); // frame register 0x10 (Wi-Fi sets 40015), raw 2C+20
        assertEquals(29f, savedOption().getSettingTemp(), 0.01);
    }

    /** A thermostat the zone's scan does not see opens on the cloud's device state. */
    @Test
    public void followsTheCloudState() throws Exception {
        // With no scan result, the row only becomes ready when the list flags it for the cloud.
        inReach = false;
        device.registers.put(ThermostatDevice.REG_MODE, 2);
        device.registers.put(ThermostatDevice.REG_SET_TEMP, 2 * 23 + 20);
        ThermostatActivity screen = openFromZone();
        waitFor(() -> savedOption().getTemp_mode() == 2);
        assertEquals("23", ((TextView) screen.findViewById(R.id.thermostat_tv_tempV)).getText().toString());
    }

    @Test
    public void opensSchedules() throws Exception {
        ThermostatActivity screen = openFromZone();
        screen.findViewById(R.id.thermostat_ib_timer).performClick();
        // The timer button starts SchedulesActivity directly; no idling is needed before reading
        // the started intent.
        assertEquals(SchedulesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
