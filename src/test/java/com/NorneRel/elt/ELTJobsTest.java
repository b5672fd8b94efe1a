/*
 * Runs the grill screens end to end in Robolectric. Each test stores an ELT device in the zone's
 * database and then picks a path. Either the simulated EltGrill advertises, or Bluetooth scanning
 * is denied so the screen reads from LocalCloudServer. The test opens ZoneContentsActivity and
 * starts ELTActivity from the intent the device row produces. Tests press buttons, answer dialogs
 * and check the screen, the commands the simulated grill received, or the requests the local cloud
 * logged. When the first two channel fields hold a second grill's name and address, the dual main
 * fragment appears and the pair tests check that each side reaches only its own grill.
 */
package com.NorneRel.elt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.net.wifi.ScanResult;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.Login.AppHelper;
import com.NorneRel.Device.ELT.ui.ELTActivity;
import com.NorneRel.Device.ELT.ui.ELTGrillGuideFragment;
import com.NorneRel.Device.ELT.ui.ELTGrillGuideFragmentDual;
import com.NorneRel.Device.ELT.ui.ELTSettingsFragmentDual;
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
import com.NorneRel.ble.BleTests;
import com.torvoto.db.DeviceDB;

import com.PreferenceHelper;

import org.json.JSONObject;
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
import java.util.List;
import java.util.function.BooleanSupplier;

import eltgrill.EltGrill;

/** The grill screen opened from a zone's device list: single grill, and a linked pair. */
@RunWith(RobolectricTestRunner.class)
public class ELTJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Zone zone;
    /**
     * Started fresh before each test and stopped after it; tests set its firmware version and
     * grill readings, and read its request log.
     */
    private LocalCloudServer cloud;
    private EltGrill grill;
    /**
     * Set by every openGrill call; the pair tests and settings helpers use it to reach the
     * activity and its fragment manager.
     */
    private Fragment mainShown;

    @Before
    public void zoneWithBluetooth() throws Exception {
        cloud = LocalCloudServer.start(); // the firmware check and the grill cloud
        // Sign-in info is cleared again in stopCloud so no test inherits another's.
        AppHelper.updateSignInInfo("sub-1", "token-1", AppHelper.SignInIdentityProvider.COGNITO_USER_POOL);
        BleTests.bluetoothOn();
        zone = BleTests.zone(1, "Patio");
    }

    @After
    public void stopCloud() {
        cloud.stop();
        AppHelper.clearSignInInfo();
    }

    /** Runs the main looper in step with the clock while background work goes on, until done holds (at most 10 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each step, so a condition already true returns without
        // moving the clock. Each pass moves the looper clock 10 ms and sleeps 10 ms, 1000 passes
        // in all.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10); // real time for the scan's background task
        }
        // Turns a timeout into a test failure rather than a silent return.
        assertTrue(done.getAsBoolean());
    }

    /** The zone's list sees the advertising grill and opens the screen the grill starts; unseen, the grill opens over the cloud. */
    private Fragment openGrill(String channel1, String channel2) throws InterruptedException {
        return openGrill(channel1, channel2, true);
    }

    private Fragment openGrill(String channel1, String channel2, boolean overBle) throws InterruptedException {
        // The device is written and the database closed before the list activity opens and reads
        // it.
        DeviceDB db = new DeviceDB(app);
        db.open();
        // The channel fields are where the pair tests put the right grill's name and address.
        db.createDevice(app, 1, zone.getZoneID(), "default_make", "ELT-1", "ELT", "model", "Off", "AA:BB:CC:DD:EE:01",
                "default_password", 0, "ELT-1", "", channel1, 0, channel2, 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        db.close();
        grill = new EltGrill("ELT-1", "AA:BB:CC:DD:EE:01");
        if (overBle) grill.advertise(-50);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN); // no scan: the cloud
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app, ZoneContentsActivity.class).putExtra("Zone", zone)).create().start().postCreate(null).resume().get();
        // Only the Bluetooth path waits for the row to connect; on the cloud path nothing is seen.
        if (overBle) await(() -> list.getDevices().get(0).isConnected());
        // What the row's tap runs after its fade (rows are not laid out here: SwipeLayout lacks its support classes)
        list.getDevices().get(0).toDeviceActivity(list, list, zone);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ELTActivity.class.getName(), started.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // passing.
        assertEquals(overBle, started.getBooleanExtra("Connect type", !overBle));
        ELTActivity screen = Robolectric.buildActivity(ELTActivity.class, started).setup().get();
        // Runs pending fragment transactions so the container holds the main fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return mainShown = screen.getSupportFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
    }

    private static AlertDialog dialog() {
        // The latest dialog shown, or null if none; the cast expects the appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog with this title (or message) and presses one of its buttons (0: none). */
    private void answer(int text, int button) throws InterruptedException {
        // Matches the title or the message, since some dialogs show their text in one and some in
        // the other.
        String wanted = app.getString(text);
        await(() -> dialog() != null && dialog().isShowing() && (wanted.equals(textOf(dialog(), R.id.alertTitle))
                || wanted.equals(textOf(dialog(), android.R.id.message))));
        // The DialogInterface.BUTTON_* constants are negative, so 0 never names a button and only
        // waits for the dialog.
        if (button != 0) dialog().getButton(button).performClick();
    }

    private static String textOf(AlertDialog d, int id) {
        TextView v = d.findViewById(id);
        // Null when the dialog lacks that view, so the equals checks simply fail and await keeps
        // polling.
        return v == null ? null : v.getText().toString();
    }

    /** Picks a row of the latest list dialog (timer minutes, networks). */
    private static void pick(int row) {
        ListView rows = dialog().getListView();
        // The row index is passed as both position and id.
        rows.performItemClick(null, row, row);
    }

    private static <T extends Fragment> T shownNow(Fragment from, Class<T> type) {
        // Idles first so a pending fragment replace has run; the cast throws if another fragment
        // type is shown, failing the test.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(from.getParentFragmentManager().findFragmentById(R.id.fmt_fragment_container_view));
    }

    /** The grill cloud's shadow of a grill, as the grill reports it. */
    private JSONObject reported(String name) throws Exception {
        // Tests write readings into this object before the screen opens and then expect the screen
        // to show them.
        return cloud.grill(name).getJSONObject("temperatures");
    }

    private boolean cloudGot(String path, String text) {
        // True if any logged request's path ends with the given path and its body contains the
        // text.
        return cloud.requests().stream().anyMatch(r -> r.path.endsWith(path) && r.body.contains(text));
    }

    @Test
    public void aGrillShowsItsTemperaturesOverBle() throws Exception {
        Fragment shown = openGrill("Channel 1", "Channel 2");
        assertTrue(shown instanceof ELTMainFragment);
        ELTViewModel viewModel = new ViewModelProvider(shown.requireActivity()).get(ELTViewModel.class); // made by Hilt's factory
        assertEquals("ELT-1", viewModel.getDevice().getName());
        FragmentEltMainBinding binding = ((ELTMainFragment) shown).getBinding();
        // 350° and 140° are the oven and probe readings the tests expect from an EltGrill whose
        // readings were not changed.
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        assertEquals("140°", binding.probeTemperature.getText().toString());
        // "--" is shown while no probe target is set.
        assertEquals("--", binding.tvProbeSet.getText().toString());
    }

    @Test
    public void settingAProbeTargetSendsItToTheGrill() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        binding.ivProbeSet.performClick();
        // The focused view of the target dialog is its number field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCurrentFocus()).setText("145");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> grill.received().contains("E:145"));
        assertEquals(List.of("C:2", "E:145"), grill.received()); // the alarm armed, then the target
        // Checks the grill's own state, not just its command log.
        assertEquals(145, grill.probeSet);
        assertTrue(grill.probeAlarmSet());
        await(() -> binding.tvProbeSet.getText().toString().equals("145°"));
    }

    @Test
    public void powerOffIdlesTheGrill() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        binding.powerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> grill.received().contains("C:5"));
        // After power-off the oven reading is cleared and the power button stops taking clicks.
        await(() -> binding.ovenTemperature.getText().toString().isEmpty() && !binding.powerButton.isClickable());
    }

    @Test
    public void celsiusFromTheSettingsGoesToTheGrill() throws Exception {
        ELTMainFragment main = (ELTMainFragment) openGrill("Channel 1", "Channel 2");
        await(() -> main.getBinding().ovenTemperature.getText().toString().equals("350°"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList()); // no networks in range
        main.getBinding().ivFmtSettings.performClick();
        // Runs the transaction that shows the settings fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ELTSettingsFragment settings = (ELTSettingsFragment) main.getParentFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
        settings.requireView().findViewById(R.id.iv_fmt_settings_celsius).performClick();
        // The command goes to the simulated grill over Bluetooth; the flag then shows the grill
        // switched units.
        await(() -> grill.received().contains("F:1"));
        assertTrue(grill.celsius);
    }

    @Test
    public void aGrillOutOfBluetoothRangeShowsTheCloudsReadings() throws Exception {
        // These cloud readings are in place before the screen opens; RT 600 is expected to show as
        // 10:00, that is 600 seconds as minutes and seconds.
        reported("ELT-1").put("Ov", 300).put("Pb", 150).put("PbSet", 165).put("Dot", 2).put("RT", 600).put("Idle", 0);
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2", false)).getBinding();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the first poll
        await(() -> binding.ovenTemperature.getText().toString().equals("300°"));
        assertEquals("150°", binding.probeTemperature.getText().toString());
        assertEquals("165°", binding.tvProbeSet.getText().toString());
        assertEquals("10:00", binding.tvFmtTimer.getText().toString());
    }

    /** Sets 2 minutes and cancels them, then 1 minute, which runs out: "Timer is up", stop buzzing. */
    private void timerRoundTrip(View button, TextView shown, EltGrill g) throws InterruptedException {
        button.performClick();
        // Row 2 is expected to send "B:2"; row 1, picked later, is the one-minute timer.
        pick(2);
        await(() -> g.received().contains("B:2"));
        // Two minutes counting down shows as 02:xx or 01:xx, depending on how much clock has
        // passed.
        await(() -> shown.getText().toString().matches("0[12]:\\d\\d"));
        button.performClick();
        answer(R.string.timer_is_active, DialogInterface.BUTTON_POSITIVE); // cancel timer
        await(() -> g.received().contains("B:0") && g.timerSeconds() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the next polls
        assertEquals(0, g.timerSeconds()); // stays cancelled, on the grill and the screen
        assertEquals("--:--", shown.getText().toString());
        button.performClick();
        pick(1);
        // 61 s of looper clock lets the one-minute timer run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        answer(R.string.timer_is_up, DialogInterface.BUTTON_NEGATIVE); // stop buzzing
        // Stopping the buzzer must both send "C:4" and clear the grill's buzzer flag.
        await(() -> g.received().contains("C:4") && !g.timerBuzzer);
    }

    @Test
    public void timerIsSetCancelledAndItsBuzzerStopped() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        timerRoundTrip(binding.ivFmtTimer, binding.tvFmtTimer, grill);
    }

    /** The probe target reached ("Stop alarm" silences that grill), a probe error, an unplugged probe. */
    private void alerts(EltGrill reached, EltGrill erring, EltGrill unplugged) throws InterruptedException {
        // The three roles may be the same grill or different sides of a pair, so each alert is
        // checked against the grill that raised it.
        reached.dot = 2; // the probe alarm armed, and its target reached
        reached.probeBuzzer = true;
        answer(R.string.temperature_alert, DialogInterface.BUTTON_POSITIVE); // stop alarm
        await(() -> reached.received().contains("C:4") && !reached.probeBuzzer);
        erring.probeError = 1;
        answer(R.string.probe_error, DialogInterface.BUTTON_POSITIVE);
        // Cleared after the answer so later polls stop reporting the error before the unplug
        // check.
        erring.probeError = 0;
        unplugged.plugged = false;
        // Button 0 only waits for the unplugged alert to show.
        answer(R.string.probe_unplugged, 0);
    }

    @Test
    public void alertsShowAndStopAlarmSilencesTheGrill() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        await(() -> binding.ovenTemperature.getText().toString().equals("350°"));
        alerts(grill, grill, grill);
    }

    @Test
    public void theProbeAlarmIsCancelledFromTheProbeButton() throws Exception {
        FragmentEltMainBinding binding = ((ELTMainFragment) openGrill("Channel 1", "Channel 2")).getBinding();
        // Set directly on the grill; the screen only learns them from its next read.
        grill.dot = 2;
        grill.probeSet = 160;
        await(() -> binding.tvProbeSet.getText().toString().equals("160°"));
        binding.ivProbeSet.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // disable the meat probe
        // Disabling the probe must clear the grill's alarm and put the screen back to "--".
        await(() -> grill.received().contains("C:2"));
        assertTrue(!grill.probeAlarmSet());
        await(() -> binding.tvProbeSet.getText().toString().equals("--"));
    }

    /** Taps "well done" on the grill guide's beef row; gives the temperature its label shows. */
    private static int tapWellDoneBeef(Fragment guide) {
        TextView wellDone = guide.requireView().findViewById(R.id.btn_beef_well_done);
        wellDone.performClick();
        // Strips every non-digit from the label, so a label such as "Well done 160°" gives 160,
        // the target the grill must receive.
        return Integer.parseInt(wellDone.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void theGrillGuideSetsTheProbeTarget() throws Exception {
        ELTMainFragment main = (ELTMainFragment) openGrill("Channel 1", "Channel 2");
        await(() -> main.getBinding().ovenTemperature.getText().toString().equals("350°"));
        main.getBinding().ivGrillGuide.performClick();
        int target = tapWellDoneBeef(shownNow(main, ELTGrillGuideFragment.class));
        await(() -> grill.probeSet == target && grill.probeAlarmSet());
        // After a choice the guide closes and the main fragment is shown again.
        assertTrue(shownNow(main, Fragment.class) instanceof ELTMainFragment);
    }

    /** The settings screen, with one network in range. */
    private <T extends Fragment> T settings(Fragment main, View button, Class<T> type) throws InterruptedException {
        // Scan results are set before the settings screen opens, so its network list holds just
        // "home".
        ScanResult home = new ScanResult();
        home.SSID = "home";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(home));
        button.performClick();
        return shownNow(main, type);
    }

    private void joinHome(View settings) throws InterruptedException {
        settings.findViewById(R.id.iv_fmt_settings_wifi_name).performClick();
        // Row 0 is "home", the only network in range; "pw" is the password sent with it.
        pick(0);
        ((EditText) settings.findViewById(R.id.edit_fmt_settings_wifi_password)).setText("pw");
        settings.findViewById(R.id.btn_fmt_settings_ok).performClick();
    }

    @Test
    public void wifiSetUpSendsTheNetworkAndWaitsForTheCloud() throws Exception {
        ELTMainFragment main = (ELTMainFragment) openGrill("Channel 1", "Channel 2");
        await(() -> main.getBinding().ovenTemperature.getText().toString().equals("350°"));
        joinHome(settings(main, main.getBinding().ivFmtSettings, ELTSettingsFragment.class).requireView());
        // Compared with the exact text the grill stored from the app.
        await(() -> grill.wifi().equals("04homepw"));
        // 3 s of clock before "A:4" is expected to follow the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> grill.received().contains("A:4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the grill shows up on the cloud
        await(() -> "WiFi setup successful!".equals(textOf(dialog(), android.R.id.message)));
    }

    @Test
    public void wifiSetUpThatTheGrillNeverCompletesFails() throws Exception {
        ELTMainFragment main = (ELTMainFragment) openGrill("Channel 1", "Channel 2");
        await(() -> main.getBinding().ovenTemperature.getText().toString().equals("350°"));
        grill.wifiInReach = false; // it takes the network but never joins it, so never reports to the cloud
        joinHome(settings(main, main.getBinding().ivFmtSettings, ELTSettingsFragment.class).requireView());
        await(() -> grill.wifi().equals("04homepw"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> grill.received().contains("A:4"));
        BooleanSupplier failed = () -> "WiFi setup failed, please try again".equals(textOf(dialog(), android.R.id.message));
        // 40 passes of 1 s cover 30 s of clock; the 50 ms sleep gives each cloud request real time
        // to finish.
        for (int i = 0; i < 40 && !failed.getAsBoolean(); i++) { // three cloud checks, 10 s apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50); // real time for each check's request
        }
        assertTrue(failed.getAsBoolean());
    }

    @Test
    public void aNewerFirmwareIsOfferedAndStartsTheUpdate() throws Exception {
        // The local cloud offers version 80, which the test expects to be newer than the grill's.
        cloud.eltFirmware = 80;
        openGrill("Channel 1", "Channel 2");
        await(() -> dialog() != null && "New Version".equals(textOf(dialog(), R.id.alertTitle)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // update now
        await(() -> grill.received().contains("A:2"));
        await(() -> "Updating firmware".equals(textOf(dialog(), R.id.alertTitle)));
    }

    @Test
    public void nicknameNetworkAndNotificationsAreKept() throws Exception {
        ELTMainFragment main = (ELTMainFragment) openGrill("Channel 1", "Channel 2");
        View settings = settings(main, main.getBinding().ivFmtSettings, ELTSettingsFragment.class).requireView();
        settings.findViewById(R.id.iv_fmt_settings_wifi_name).performClick();
        pick(0);
        ((EditText) settings.findViewById(R.id.tv_fmt_settings_nickname)).setText("Smoker");
        // Leaving settings is what saves the nickname and network.
        main.requireActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The nickname is kept under the grill's name.
        assertEquals("Smoker", PreferenceHelper.read("ELT-1 nickname", ""));
        await(() -> cloudGot("/update-notification-token-rhp-connect", "Smoker")); // notifications are on
        View again = settings(main, main.getBinding().ivFmtSettings, ELTSettingsFragment.class).requireView();
        // A second visit to settings must show the saved network and nickname.
        assertEquals("home", ((TextView) again.findViewById(R.id.tv_fmt_settings_wifi_name)).getText().toString());
        assertEquals("Smoker", ((TextView) again.findViewById(R.id.tv_fmt_settings_nickname)).getText().toString());
    }

    // ------------------------------------------------------------------ a linked pair

    private EltGrill right;

    /**
     * Over the cloud nothing is awaited, only the 3 s of clock that follow.
     */
    private FragmentEltMainDualBinding openPair(boolean overBle) throws Exception {
        right = new EltGrill("ELT-2", "AA:BB:CC:DD:EE:02");
        // 400 tells the right side from the left grill's 350.
        right.oven = 400;
        // The second grill's name and address in the first two channel fields make the screen open
        // the dual fragment.
        FragmentEltMainDualBinding binding = ((ELTMainFragmentDual) openGrill("ELT-2", right.getAddress(), overBle)).getBinding();
        if (overBle) await(() -> binding.ovenTemperatureRight.getText().toString().equals("400°")
                && binding.ovenTemperatureLeft.getText().toString().equals("350°"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // both sides read in full
        return binding;
    }

    @Test
    public void aLinkedPairShowsBothGrillsOnTheDualScreen() throws Exception {
        openPair(true); // each side shows its own grill
        ELTViewModelDual viewModel = new ViewModelProvider(mainShown.requireActivity()).get(ELTViewModelDual.class);
        // The view model must know the right grill by its own name.
        assertEquals("ELT-2", viewModel.getRightDeviceName().getValue());
    }

    @Test
    public void aPairOverTheCloudShowsBothAndUpdatesBothFirmwares() throws Exception {
        cloud.eltFirmware = 80;
        // Different oven readings for each grill show that each side reads its own cloud entry.
        reported("ELT-1").put("Ov", 300).put("Idle", 0);
        reported("ELT-2").put("Ov", 450).put("Idle", 0);
        FragmentEltMainDualBinding binding = openPair(false);
        await(() -> binding.ovenTemperatureLeft.getText().toString().equals("300°")
                && binding.ovenTemperatureRight.getText().toString().equals("450°"));
        await(() -> dialog() != null && "New Version".equals(textOf(dialog(), R.id.alertTitle)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // update now: both grills
        // One confirmation must start the update on both grills.
        await(() -> grill.received().contains("A:2") && right.received().contains("A:2"));
    }

    @Test
    public void theRightTimerIsSetShownCancelledAndStopped() throws Exception {
        FragmentEltMainDualBinding binding = openPair(true);
        timerRoundTrip(binding.ivFmtTimerRight, binding.tvFmtTimerRight, right);
        // The left grill must have received nothing, so the right timer went only to the right
        // grill.
        assertTrue(grill.received().isEmpty());
    }

    @Test
    public void alertsOfEachSideReachThatSide() throws Exception {
        openPair(true);
        // Right reaches its target and is then unplugged, while left reports the probe error.
        alerts(right, grill, right);
        // The probe-error answer sends nothing, and "Stop alarm" goes only to the right grill.
        assertTrue(grill.received().isEmpty());
    }

    @Test
    public void theRightProbeTargetArmsItsAlarmAndIsCancelled() throws Exception {
        FragmentEltMainDualBinding binding = openPair(true);
        right.answerMillis = 200; // a slow link: the grill answers each request 200 ms after it
        await(() -> right.isReading(EltGrill.C)); // the target is set while a poll's read of C is in flight
        binding.ivProbeSetRight.performClick();
        ((EditText) dialog().getCurrentFocus()).setText("145");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> right.received().contains("E:145"));
        // Even with a read in flight, the commands reach the grill in order: alarm first, then
        // target.
        assertEquals(List.of("C:2", "E:145"), right.received()); // the alarm armed, then the target
        await(() -> right.probeSet == 145 && right.probeAlarmSet());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // read back from the grill
        await(() -> binding.tvProbeSetRight.getText().toString().equals("145°"));
        binding.ivProbeSetRight.performClick();
        answer(R.string.would_you_like_to_colon, DialogInterface.BUTTON_POSITIVE); // disable the meat probe
        await(() -> !right.probeAlarmSet() && binding.tvProbeSetRight.getText().toString().equals("--"));
        assertTrue(grill.received().isEmpty());
    }

    @Test
    public void theGrillGuideAsksWhichProbe() throws Exception {
        FragmentEltMainDualBinding binding = openPair(true);
        binding.ivGrillGuide.performClick();
        int target = tapWellDoneBeef(shownNow(mainShown, ELTGrillGuideFragmentDual.class));
        answer(R.string.which_oven, DialogInterface.BUTTON_POSITIVE); // right probe
        await(() -> right.probeSet == target && right.probeAlarmSet());
        // The left grill's target stays 0, so the guide's target went only to the chosen side.
        assertEquals(0, grill.probeSet);
    }

    @Test
    public void wifiSetUpReachesBothGrills() throws Exception {
        FragmentEltMainDualBinding binding = openPair(true);
        joinHome(settings(mainShown, binding.ivFmtSettings, ELTSettingsFragmentDual.class).requireView());
        await(() -> grill.wifi().equals("04homepw") && right.wifi().equals("04homepw"));
        // 13 s covers the 3 s before "A:4" and the 10 s until the cloud sees the grills, as in the
        // single-grill test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        await(() -> "WiFi setup successful!".equals(textOf(dialog(), android.R.id.message)));
        assertTrue(grill.received().contains("A:4") && right.received().contains("A:4"));
    }

    @Test
    public void nicknamesOfBothGrillsAreKept() throws Exception {
        FragmentEltMainDualBinding binding = openPair(true);
        View settings = settings(mainShown, binding.ivFmtSettings, ELTSettingsFragmentDual.class).requireView();
        settings.findViewById(R.id.iv_fmt_settings_wifi_name).performClick();
        pick(0);
        ((EditText) settings.findViewById(R.id.tv_fmt_settings_nickname)).setText("Left one");
        ((EditText) settings.findViewById(R.id.tv_fmt_settings_nickname_right)).setText("Right one");
        mainShown.requireActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Left one", PreferenceHelper.read("ELT-1 nickname", ""));
        assertEquals("Right one", PreferenceHelper.read("ELT-2 nickname", ""));
        // Waits until the saved network reaches the dual view model before checking the cloud.
        await(() -> "home".equals(new ViewModelProvider(mainShown.requireActivity()).get(ELTViewModelDual.class).getSsid().getValue()));
        await(() -> cloudGot("/update-notification-token-rhp-connect", "Left one"));
        // One more second of clock is needed before the right grill's token update is seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> cloudGot("/update-notification-token-rhp-connect", "Right one"));
    }

    @Test
    public void swappingPutsTheRightGrillOnTheLeft() throws Exception {
        FragmentEltMainDualBinding binding = openPair(true);
        Fragment main = mainShown;
        settings(main, binding.ivFmtSettings, ELTSettingsFragmentDual.class).requireView()
                .findViewById(R.id.btn_fmt_settings_swap_left_right).performClick();
        // The swap flag is kept under the left grill's name.
        assertTrue(PreferenceHelper.read("ELT-1 SWAP", false));
        main.requireActivity().onBackPressed();
        FragmentEltMainDualBinding shown = ((ELTMainFragmentDual) shownNow(main, Fragment.class)).getBinding();
        // Right after the swap, the right grill's 400 shows on the left and 350 on the right.
        await(() -> shown.ovenTemperatureLeft.getText().toString().equals("400°")
                && shown.ovenTemperatureRight.getText().toString().equals("350°"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the grills are read again, each on its new side
        await(() -> shown.ovenTemperatureLeft.getText().toString().equals("400°"));
        assertEquals("350°", shown.ovenTemperatureRight.getText().toString());
        shown.ivProbeSetLeft.performClick(); // the left probe is now the right grill's
        ((EditText) dialog().getCurrentFocus()).setText("145");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> right.received().contains("E:145"));
        // The right grill gets the full sequence and the left grill nothing, so the left controls
        // now drive the right grill.
        assertEquals(List.of("C:2", "E:145"), right.received());
        assertTrue(grill.received().isEmpty());
    }
}
