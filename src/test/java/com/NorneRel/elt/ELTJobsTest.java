package com.NorneRel.elt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.ELT.ui.ELTActivity;
import com.NorneRel.Device.ELT.ui.ELTMainFragment;
import com.NorneRel.Device.ELT.ui.ELTMainFragmentDual;
import com.NorneRel.Device.ELT.ui.ELTSettingsFragment;
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel;
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.databinding.FragmentEltMainBinding;
import com.NorneRel.databinding.FragmentEltMainDualBinding;
import com.NorneRel.server.LocalCloudServer;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.ZoneDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import eltgrill.EltGrill;

/** The grill screen opened from a zone's device list: single grill, and a linked pair. */
@RunWith(RobolectricTestRunner.class)
public class ELTJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Zone zone;
    private LocalCloudServer cloud;
    private EltGrill grill;

    @Before
    public void zoneWithBluetooth() throws Exception {
        cloud = LocalCloudServer.start(); // the firmware check and the grill cloud
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        ZoneDB zones = new ZoneDB(app);
        zones.open();
        zone = zones.createZone(1, "Patio", "Home", 0, 0);
        zones.close();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Runs the main looper in step with the clock while background work goes on, until done holds (at most 5 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10); // real time for the scan's background task
        }
        assertTrue(done.getAsBoolean());
    }

    /** The zone's list sees the advertising grill and opens the screen the grill starts. */
    private Fragment openGrill(String channel1, String channel2) throws InterruptedException {
        DeviceDB db = new DeviceDB(app);
        db.open();
        db.createDevice(app, 1, zone.getZoneID(), "default_make", "ELT-1", "ELT", "model", "Off", "AA:BB:CC:DD:EE:01",
                "default_password", 0, "ELT-1", "", channel1, 0, channel2, 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        db.close();
        grill = new EltGrill("ELT-1", "AA:BB:CC:DD:EE:01").advertise(-50);
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app, ZoneContentsActivity.class).putExtra("Zone", zone)).create().start().postCreate(null).resume().get();
        await(() -> list.getDevices().get(0).isConnected());
        // What the row's tap runs after its fade (rows are not laid out here: SwipeLayout lacks its support classes)
        list.getDevices().get(0).toDeviceActivity(list, list, zone);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ELTActivity.class.getName(), started.getComponent().getClassName());
        ELTActivity screen = Robolectric.buildActivity(ELTActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
    }

    @Test
    public void aGrillShowsItsTemperaturesOverBle() throws Exception {
        Fragment shown = openGrill("Channel 1", "Channel 2");
        assertTrue(shown instanceof ELTMainFragment);
        ELTViewModel viewModel = new ViewModelProvider(shown.requireActivity()).get(ELTViewModel.class); // made by Hilt's factory
        assertEquals("ELT-1", viewModel.getDevice().getName());
        FragmentEltMainBinding binding = ((ELTMainFragment) shown).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        assertEquals("140°", binding.probeTemperature.getText().toString());
        assertEquals("--", binding.tvProbeSet.getText().toString());
    }

    @Test
    public void settingAProbeTargetSendsItToTheGrill() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        binding.ivProbeSet.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCurrentFocus()).setText("145");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> grill.received().contains("E:145"));
        assertEquals(145, grill.probeSet);
        await(() -> binding.tvProbeSet.getText().toString().equals("145°"));
    }

    @Test
    public void powerOffIdlesTheGrill() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        binding.powerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> grill.received().contains("C:5"));
        await(() -> binding.ovenTemperature.getText().toString().isEmpty() && !binding.powerButton.isClickable());
    }

    @Test
    public void celsiusFromTheSettingsGoesToTheGrill() throws Exception {
        ELTMainFragment main = (ELTMainFragment) openGrill("Channel 1", "Channel 2");
        await(() -> main.getBinding().ovenTemperature.getText().toString().equals("350°"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList()); // no networks in range
        main.getBinding().ivFmtSettings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ELTSettingsFragment settings = (ELTSettingsFragment) main.getParentFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
        settings.requireView().findViewById(R.id.iv_fmt_settings_celsius).performClick();
        await(() -> grill.received().contains("F:1"));
        assertTrue(grill.celsius);
    }

    @Test
    public void aLinkedPairShowsBothGrillsOnTheDualScreen() throws Exception {
        EltGrill right = new EltGrill("ELT-2", "AA:BB:CC:DD:EE:02");
        right.oven = 400;
        Fragment shown = openGrill("ELT-2", right.getAddress());
        assertTrue(shown instanceof ELTMainFragmentDual);
        ELTViewModelDual viewModel = new ViewModelProvider(shown.requireActivity()).get(ELTViewModelDual.class);
        assertEquals("ELT-2", viewModel.getRightDeviceName().getValue());
        FragmentEltMainDualBinding binding = ((ELTMainFragmentDual) shown).getBinding();
        await(() -> binding.ovenTemperatureRight.getText().toString().equals("400°"));
        await(() -> binding.ovenTemperatureLeft.getText().toString().equals("350°"));
    }
}
