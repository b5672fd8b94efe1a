/*
 * Runs the FMT grill screens against an EltGrill that advertises over BLE and a LocalCloudServer.
 * It checks the commands the grill receives, what the screens and dialogs show, and what is
 * stored. Set-up starts the cloud, signs in, turns Bluetooth on, makes a zone with one FMT row at
 * the grill's address, and gives the phone a Wi-Fi scan holding "home". Tear-down stops the cloud
 * and clears the sign-in and the static instance token. Most tests call openGrill first, then
 * drive taps and dialogs and wait with await, which steps the main looper while background work
 * goes on.
 */
package com.NorneRel.Device.FMT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.Login.AppHelper;
import com.NorneRel.Device.FMT.ui.FMTActivity;
import com.NorneRel.Device.FMT.ui.FMTMainFragment;
import com.NorneRel.Device.FMT.ui.FMTSettingsFragment;
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel;
import com.NorneRel.MyFirebaseMessagingService;
import com.NorneRel.t2FiApplication;
import com.google.firebase.messaging.RemoteMessage;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ble.BleTests;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.server.LocalCloudServer;
import com.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import eltgrill.EltGrill;

/** The FMT grill over BLE, opened from a zone's device list; the ELT stand-in plays the grill. */
@RunWith(RobolectricTestRunner.class)
public class FMTBleTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalCloudServer cloud;
    /**
     * Tests change its readings and flags directly and read back the commands in received().
     */
    private EltGrill grill;
    /**
     * Set only by openGrill; view, shows and openSettings need it, so they work only after
     * openGrill has run.
     */
    private FMTMainFragment main;
    private Zone zone;

    @Before
    public void zoneWithBluetooth() throws Exception {
        cloud = LocalCloudServer.start(); // firmware JSON, grill cloud, push tokens
        // Signs in for the cloud calls; the Wi-Fi-check failure test clears it to get no cloud
        // reply.
        AppHelper.updateSignInInfo("sub-1", "token-1", AppHelper.SignInIdentityProvider.COGNITO_USER_POOL);
        BleTests.bluetoothOn();
        zone = BleTests.zone(1, "Patio");
        // The row's address matches the grill's below, so the zone list's connection reaches this
        // grill.
        BleTests.device(zone, 1, "FMT-1", "FMT", "AA:BB:CC:DD:EE:11");
        grill = new EltGrill("FMT-1", "AA:BB:CC:DD:EE:11").advertise(-50);
        ScanResult network = new ScanResult(); // the phone's last Wi-Fi scan
        network.SSID = "home";
        // setUpWifi picks the first entry of the network list, which is this network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(network));
    }

    @After
    public void stopCloud() {
        cloud.stop();
        AppHelper.clearSignInInfo();
        // instanceToken is a static on the application, so it is reset here; otherwise one test's
        // push token would carry into the next.
        t2FiApplication.instanceToken = "";
    }

    /** Runs the main looper in step with the clock while background work goes on, until done holds. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 800 steps, each of 50 ms looper time with a 5 ms real sleep in between: up to 40
        // s of looper time and about 4 s of real sleep.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // The failure message lists every command the grill got, which shows where a sequence
        // stopped.
        assertTrue("the grill received " + grill.received(), done.getAsBoolean());
    }

    /** The zone's list connects to the advertising grill; its tap opens the grill screen over BLE. */
    private void openGrill() throws InterruptedException {
        ZoneContentsActivity list = Robolectric.buildActivity(ZoneContentsActivity.class,
                new Intent(app, ZoneContentsActivity.class).putExtra("Zone", zone)).create().start().postCreate(null).resume().get();
        await(() -> list.getDevices().get(0).isConnected());
        // toDeviceActivity is called directly rather than by tapping the grid.
        list.getDevices().get(0).toDeviceActivity(list, list, zone);
        Intent started = shadowOf(list).getNextStartedActivity();
        // A connected row opens the screen in BLE mode (TRUE), while FMTActivityTest expects FALSE
        // for a row that was never connected.
        assertEquals(Boolean.TRUE, started.getExtras().get("Connect type"));
        FMTActivity activity = Robolectric.buildActivity(FMTActivity.class, started).setup().get();
        // Runs the posted fragment transaction, so the main fragment can be found in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        main = (FMTMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
        // 350° is the oven value the grill gives before any test changes it, so seeing it means
        // the first status read has reached the screen.
        await(() -> shows(R.id.oven_temperature, "350°"));
    }

    private <T extends View> T view(int id) {
        // The lookup goes through the activity, so it finds views of whichever fragment is in the
        // container at the time, not only main's.
        return main.requireActivity().findViewById(id);
    }

    private boolean shows(int id, String text) {
        return ((TextView) view(id)).getText().toString().equals(text);
    }

    private FMTSettingsFragment openSettings() {
        view(R.id.iv_fmt_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings replace main in the same container; the cast fails if the tap did not swap
        // them.
        return (FMTSettingsFragment) main.getParentFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
    }

    private static AlertDialog dialog() {
        // Null when no dialog has been shown yet; a different kind of latest dialog makes the cast
        // fail.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // The looper is idled after the click, so whatever the click posted has run.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the number dialog the button opened and presses OK. */
    private void enter(View button, String number) {
        button.performClick();
        ((EditText) dialog().getCurrentFocus()).setText(number);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static boolean messageIs(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog counts as no message, so a wait keeps polling until the text
        // appears.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message != null && message.getText().toString().equals(text);
    }

    @Test
    public void liveStatusIsReadEveryOneAndAHalfSeconds() throws Exception {
        openGrill();
        assertEquals("140°", ((TextView) view(R.id.probe_temperature)).getText().toString());
        // With no oven target or timer set yet, both show dashes.
        assertEquals("--", ((TextView) view(R.id.tv_oven_set)).getText().toString());
        assertEquals("--:--", ((TextView) view(R.id.tv_fmt_timer)).getText().toString());
        grill.oven = 400;
        grill.probe = 150;
        // One poll interval of looper time, so the next status read picks up the new values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await(() -> shows(R.id.oven_temperature, "400°") && shows(R.id.probe_temperature, "150°"));
    }

    @Test
    public void ovenTargetIsSetInStepsOfFiveAndCancelled() throws Exception {
        openGrill();
        enter(view(R.id.iv_Oven_set), "352");
        // The typed 352 reaches the grill as D:350, followed by C:1.
        await(() -> grill.received().equals(List.of("D:350", "C:1")));
        await(() -> grill.ovenSet == 350 && shows(R.id.tv_oven_set, "350°"));
        view(R.id.iv_Oven_set).performClick(); // "Oven probe active": disable it
        press(DialogInterface.BUTTON_POSITIVE);
        // The cancel sends C:1 again, as the third command.
        await(() -> grill.received().size() == 3 && grill.received().get(2).equals("C:1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // reads resume after 3 skipped polls
        assertEquals("--", ((TextView) view(R.id.tv_oven_set)).getText().toString());
    }

    @Test
    public void probeTargetIsSetAndCancelled() throws Exception {
        openGrill();
        enter(view(R.id.ivProbeSet), "165");
        // For the probe, C:2 comes first and then the target.
        await(() -> grill.received().equals(List.of("C:2", "E:165")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // reads resume after 3 skipped polls
        // Both the grill's state and the screen must show the new target.
        await(() -> grill.probeAlarmSet() && grill.probeSet == 165 && shows(R.id.tv_probe_set, "165°"));
        view(R.id.ivProbeSet).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> !grill.probeAlarmSet() && shows(R.id.tv_probe_set, "--"));
    }

    @Test
    public void cookTimerIsSetAndCancelledWithItsReminder() throws Exception {
        openGrill();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        view(R.id.ivFmtTimer).performClick();
        // Position 5 of the list is sent as B:5 and shown as "05:00".
        dialog().getListView().performItemClick(null, 5, 5); // "05:00"
        await(() -> grill.received().contains("B:5") && shows(R.id.tv_fmt_timer, "05:00"));
        // Setting the timer also schedules a reminder alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s of looper time the countdown reads 04:5x; startsWith accepts anything from
        // 04:50 to 04:59.
        await(() -> ((TextView) view(R.id.tv_fmt_timer)).getText().toString().startsWith("04:5"));

        view(R.id.ivFmtTimer).performClick(); // "Timer is active": cancel it
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> grill.received().contains("B:0") && grill.timerSeconds() == 0);
        // Cancelling the timer also removes its reminder alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aBuzzingTimerIsStoppedFromItsAlarm() throws Exception {
        openGrill();
        grill.timerBuzzer = true;
        // The screen shows a dialog once it reads the buzzer state on a later poll.
        await(() -> dialog() != null && dialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE); // Stop buzzing
        // The grill must both receive C:4 and report its buzzer off.
        await(() -> grill.received().contains("C:4") && !grill.timerBuzzer);
    }

    @Test
    public void theGrillGuideSetsTheProbeTarget() throws Exception {
        openGrill();
        view(R.id.iv_grill_guide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView beefMedium = main.requireActivity().findViewById(R.id.btn_beef_medium);
        assertEquals("145°", beefMedium.getText().toString());
        beefMedium.performClick();
        // Same C:2-then-E sequence as a typed probe target, with the guide's 145.
        await(() -> grill.received().equals(List.of("C:2", "E:145")) && grill.probeAlarmSet());
        // main.isVisible waits until the guide has closed and the main fragment is back.
        await(() -> main.isVisible() && shows(R.id.tv_probe_set, "145°"));
    }

    @Test
    public void celsiusFromTheSettingsReachesTheGrill() throws Exception {
        openGrill();
        openSettings().requireView().findViewById(R.id.iv_fmt_settings_celsius).performClick();
        // The grill must both receive F:1 and report Celsius on.
        await(() -> grill.received().contains("F:1") && grill.celsius);
    }

    private void setUpWifi() {
        FMTSettingsFragment settings = openSettings();
        settings.requireView().findViewById(R.id.iv_fmt_settings_wifi_name).performClick();
        // Position 0 is "home", the only network in the scan results.
        dialog().getListView().performItemClick(null, 0, 0);
        ((EditText) settings.requireView().findViewById(R.id.edit_fmt_settings_wifi_password)).setText("pw");
        settings.requireView().findViewById(R.id.btn_fmt_settings_ok).performClick();
    }

    @Test
    public void wifiCredentialsGoToTheGrillAndTheCloudSeesIt() throws Exception {
        openGrill();
        setUpWifi();
        press(DialogInterface.BUTTON_POSITIVE); // "Connecting to WiFi"
        // The credentials reach the grill in one command that holds both "home" and "pw".
        await(() -> grill.received().contains("A:04homepw"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A:4 follows the credentials once 3 s of looper time have passed.
        await(() -> grill.received().contains("A:4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The success message needs a further 10 s of looper time before it appears.
        await(() -> messageIs("WiFi setup successful!"));
    }

    /** Signed out, the cloud gives no reply: the check fails after three tries instead of crashing. */
    @Test
    public void wifiCheckWithoutACloudReplyFails() throws Exception {
        openGrill();
        AppHelper.clearSignInInfo();
        setUpWifi();
        // Three 10 s looper steps, each followed by a real 200 ms sleep, give the three tries time
        // to run and fail.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(200);
        }
        await(() -> messageIs("WiFi setup failed, please try again"));
    }

    @Test
    public void newerFirmwareIsOfferedAndUpdated() throws Exception {
        // The cloud offers 71, which is newer than the grill's firmware, so opening the screen
        // shows the update offer.
        cloud.fmtFirmware = 71;
        openGrill();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing()); // "New Version"
        press(DialogInterface.BUTTON_POSITIVE); // Update Now
        // Accepting the offer sends A:2 to the grill.
        await(() -> grill.received().contains("A:2"));
    }

    @Test
    public void skippedFirmwareIsNotOfferedAgain() throws Exception {
        cloud.fmtFirmware = 71;
        openGrill();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE); // Skip This Version
        // The skipped version is stored per device name, as "71.0".
        assertEquals("71.0", PreferenceHelper.read("FMT-1 skipota", ""));
        ShadowDialog.reset();
        // A changed firmware value makes the screen compare it with the cloud's version again.
        grill.firmware = 69; // still older than 71, read again
        // Waits until the view model holds 69, which means the new reading has been handled.
        await(() -> new ViewModelProvider(main.requireActivity()).get(FMTViewModel.class).getFirmwareVersion().getValue() == 69);
        shadowOf(Looper.getMainLooper()).idle();
        // With 71 skipped, no new offer appears even though 69 is older.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The settings' firmware update starts the grill's OTA mode and the two-minute countdown. */
    @Test
    public void firmwareUpdateFromTheSettingsCountsDown() throws Exception {
        cloud.fmtFirmware = 71;
        openGrill();
        // The offer that comes up on opening must be dismissed before the settings icon is tapped.
        press(DialogInterface.BUTTON_NEUTRAL); // the main screen's offer: remind me later
        FMTSettingsFragment settings = openSettings();
        settings.requireView().findViewById(R.id.btn_fmt_settings_firmware_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE); // "Updating firmware"
        await(() -> grill.received().contains("A:2"));
        // The countdown's first value is 119, one second into the two minutes.
        await(() -> messageIs("119"));
    }

    @Test
    public void nicknameAndNotificationsAreKeptAndTheTokenRegistered() throws Exception {
        // The token is set before the screen opens; the last check expects the cloud to hold it
        // for FMT-1.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-2");
        openGrill();
        FMTSettingsFragment settings = openSettings();
        ((EditText) settings.requireView().findViewById(R.id.tv_fmt_settings_nickname)).setText("Deck");
        // Leaving the settings through the back stack is what saves the nickname.
        main.getParentFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deck", PreferenceHelper.read("FMT-1 nickname", ""));
        // The cloud must get a token-update request that carries the new nickname.
        await(() -> cloud.requests().stream().anyMatch(r -> r.path.endsWith("update-notification-token-rhp-connect")
                && r.body.contains("Deck")));
        assertEquals("push-token-2", cloud.notificationToken("FMT-1"));
    }

    @Test
    public void aPushMessageIsShown() {
        Bundle push = new Bundle();
        // gcm.n.e set to "1" makes Firebase treat the bundle as a notification message, with its
        // title and body taken from gcm.n.title and gcm.n.body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "FMT-1");
        push.putString("gcm.n.body", "Meat probe temperature reached");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        // The notification is checked with no looper run, so the service posts it during
        // onMessageReceived.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("FMT-1", shadowOf(shown).getContentTitle().toString());
        assertEquals("Meat probe temperature reached", shadowOf(shown).getContentText().toString());
    }
}
