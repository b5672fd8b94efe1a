/*
 * Tests fireplace screen features that need no reply from the remote: the notification reminder,
 * the outside temperature from the weather service, the cloud page, a thermostat popup result and
 * renaming from the settings pages. Screens are opened from the zone's list, and results are read
 * from the screen, from the device rows in DeviceDB, from the alarm and notification managers and
 * from preferences. outsideTemperature adds its own fireplace and weather rows in a chosen zone,
 * so each call needs ids not used before.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.PreferenceHelper;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ble.BleTests;
import com.NorneRel.server.LocalCloudServer;
import com.torvoto.db.DeviceDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import hm10.Hm10Device;

/** The fireplace screens' jobs that need no reply from the remote. */
@RunWith(RobolectricTestRunner.class)
public class FireplaceScreensTest extends Screens {
    @Test
    public void notificationSwitchSetsATwoHourReminderThatNotifiesAndCanBeCancelled() throws Exception {
        Hm10Device remote = device(1, "WB2-I1", "Blind", "Fireplace", "Off");
        BlindActivity screen = openFromZone(zone, remote, BlindActivity.class);
        screen.findViewById(R.id.settingButton).performClick();
        // The switch sits on the settings page opened by the previous click.
        screen.findViewById(R.id.switch_notification).performClick();
        idle(Duration.ZERO);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        // Integer division truncates to whole seconds.
        long inSeconds = (reminder.getTriggerAtMs() - System.currentTimeMillis()) / 1000;
        // Two hours is 7200 s; the lower bound allows up to 10 s between scheduling and this
        // check.
        assertTrue(inSeconds > 7190 && inSeconds <= 7200);
        assertEquals("Notification: On", text(screen, R.id.notificationStatusTextView));

        // Fires the alarm's PendingIntent as the system would at the trigger time.
        reminder.operation.send();
        idle(Duration.ZERO);
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());

        screen.findViewById(R.id.switch_notification).performClick();
        // Null once the second toggle has cancelled the alarm.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("Notification: Off", text(screen, R.id.notificationStatusTextView));
    }

    @Test
    public void outsideTemperatureIsTheWeatherAtEachZonesPlace() throws Exception {
        LocalCloudServer weatherService = LocalCloudServer.start();
        try {
            // Registers the weather the service returns for these coordinates, 21 °C for the first
            // place and −5 °C for the second.
            weatherService.weather("Portland", 45.52, -122.68, 21.0, 800, "clear sky", "01d");
            weatherService.weather("Calgary", 51.05, -114.07, -5.0, 600, "light snow", "13d");
            // 21 °C is 69.8 °F, shown rounded as 70.
            assertEquals("70", outsideTemperature(BleTests.zone(2, "Cabin", "Portland", 45.52, -122.68), 1));
            // The weather row keeps the Celsius value.
            assertEquals("21", row(2).getState());
            // Ids 3 and 4 for the second zone keep clear of rows 1 and 2; −5 °C is exactly 23 °F.
            assertEquals("23", outsideTemperature(BleTests.zone(3, "Lodge", "Calgary", 51.05, -114.07), 3));
        } finally {
            weatherService.stop();
        }
    }

    /** A WB2-I fireplace and its zone's weather row (ids id, id + 1); its screen, opened from the zone's list, shows the outside °F. */
    private static String outsideTemperature(Zone place, int id) {
        // Single-digit ids keep the last octet two characters, so id 3 gives 00:11:22:33:44:03.
        String address = "00:11:22:33:44:0" + id;
        DeviceDB devices = new DeviceDB(app());
        devices.open();
        devices.createDevice(app(), id, place.getZoneID(), "default_make", "WB2-I" + id, "Blind", "Fireplace", "Off", address,
                "", 0, "My fire", "", "Channel 1", 0, "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        // The weather row takes id + 1 and starts in the Unknown state.
        devices.createDevice(app(), id + 1, place.getZoneID(), "", "Weather", "Weather", "", "", "Unknown", "", 0, "", "", "", 0, "", 0, "", 0, "", 0, "", 0);
        devices.close();
        BlindActivity screen = openFromZone(place, Hm10Device.create("WB2-I" + id, address).advertise(-50), BlindActivity.class);
        // "|68" matches an empty text or 68, so the wait ends once any other value is shown.
        await(() -> !text(screen, R.id.outsideTemp).matches("|68")); // 20 C until the reply
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen); // the user leaves it
        return text(screen, R.id.outsideTemp);
    }

    @Test
    public void cloudPageShowsTheRemotesBluetoothId() {
        Hm10Device remote = device(1, "WB2-I1", "Blind", "Fireplace", "Off");
        BlindActivity screen = openFromZone(zone, remote, BlindActivity.class);
        screen.findViewById(R.id.settingButton).performClick();
        screen.findViewById(R.id.cloud).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cloudPage).getVisibility());
        assertEquals("001122334455", text(screen, R.id.btIdTextView));
    }

    @Test
    public void realfyreThermostatPopupSetsTheChosenStateIcon() {
        Hm10Device remote = device(1, "FBM-1", "Blind", "Realfyre Series", "Off");
        BlindActivityFirebug screen = openFromZone(zone, remote, BlindActivityFirebug.class);
        screen.findViewById(R.id.bBlindDownButton2).performClick();
        // The popup is started for a result; its intent is reused both to build it and to route
        // the result back.
        Intent popupIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ThermoPopupActivity popup = Robolectric.buildActivity(ThermoPopupActivity.class, popupIntent).setup().get();
        popup.findViewById(R.id.thermoOnRed).performClick();
        // Choosing a state finishes the popup with its result set.
        assertTrue(popup.isFinishing());

        // Delivers the popup's result code and data to the screen as if the popup had returned.
        shadowOf(screen).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        ImageButton state = screen.findViewById(R.id.bBlindDownButton2);
        // getCreatedFromResId gives the resource the button's drawable was made from.
        assertEquals(R.drawable.red_thermo_icon, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void realfyreSettingsRenameTheTitleAndTheRow() {
        Hm10Device remote = device(1, "FBM-1", "Blind", "Realfyre Series", "Off");
        BlindActivityFirebug screen = openFromZone(zone, remote, BlindActivityFirebug.class);
        screen.findViewById(R.id.settingButton).performClick();
        ((EditText) screen.findViewById(R.id.titleET)).setText("Den fire");
        screen.findViewById(R.id.btn_ok_setting).performClick();

        assertEquals("Den fire", text(screen, R.id.tV_device_title));
        // The new name is saved as the row's description as well.
        assertEquals("Den fire", row(1).getDescription());
        assertEquals(View.GONE, screen.findViewById(R.id.settingPage).getVisibility());
    }

    @Test
    public void weatherSmartRenamesTheDeviceAndSwitchesToCelsius() {
        Hm10Device remote = device(1, "WB2-1", "Weather Smart", "Weather Smart Series", "Off");
        BlindActivityWeatherSmart screen = openFromZone(zone, remote, BlindActivityWeatherSmart.class);
        assertEquals("My fire", text(screen, R.id.tvBlindName));
        screen.findViewById(R.id.bBlindDownButton3).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settingsPage).getVisibility());
        ((EditText) screen.findViewById(R.id.edt_title)).setText("Den fire");
        screen.findViewById(R.id.rdb_celsius).performClick();
        screen.findViewById(R.id.btn_ok_setting).performClick();

        assertEquals("Den fire", text(screen, R.id.tvBlindName));
        assertEquals("Den fire", row(1).getDescription());
        // The default is true, so this passes only if the setting was written as false.
        assertFalse(PreferenceHelper.read("Is_Fahrenheit_Mode", true));
        assertEquals(View.GONE, screen.findViewById(R.id.settingsPage).getVisibility());
    }
}
