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
        screen.findViewById(R.id.switch_notification).performClick();
        idle(Duration.ZERO);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        long inSeconds = (reminder.getTriggerAtMs() - System.currentTimeMillis()) / 1000;
        assertTrue(inSeconds > 7190 && inSeconds <= 7200);
        assertEquals("Notification: On", text(screen, R.id.notificationStatusTextView));

        reminder.operation.send();
        idle(Duration.ZERO);
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());

        screen.findViewById(R.id.switch_notification).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("Notification: Off", text(screen, R.id.notificationStatusTextView));
    }

    @Test
    public void outsideTemperatureComesFromTheZonesWeather() throws Exception {
        LocalCloudServer weatherService = LocalCloudServer.start();
        try {
            weatherService.handle("/api.openweathermap.org/data/2.5/weather", request -> LocalCloudServer.Response.json(
                    "{\"main\":{\"temp\":21.0},\"weather\":[{\"id\":800,\"description\":\"clear sky\",\"icon\":\"01d\"}],\"dt\":1700000000}"));
            Hm10Device remote = device(1, "WB2-I1", "Blind", "Fireplace", "Off");
            DeviceDB devices = new DeviceDB(app());
            devices.open();
            devices.createDevice(app(), 2, 1, "", "Weather", "Weather", "", "", "Unknown", "", 0, "", "", "", 0, "", 0, "", 0, "", 0, "", 0);
            devices.close();
            BlindActivity screen = openFromZone(zone, remote, BlindActivity.class);
            await(() -> text(screen, R.id.outsideTemp).equals("70"));
            assertEquals("21", row(2).getState());
        } finally {
            weatherService.stop();
            com.ServerURLs.SERVER_BASE = "";
        }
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
        Intent popupIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ThermoPopupActivity popup = Robolectric.buildActivity(ThermoPopupActivity.class, popupIntent).setup().get();
        popup.findViewById(R.id.thermoOnRed).performClick();
        assertTrue(popup.isFinishing());

        shadowOf(screen).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        ImageButton state = screen.findViewById(R.id.bBlindDownButton2);
        assertEquals(R.drawable.red_thermo_icon, shadowOf(state.getDrawable()).getCreatedFromResId());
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
        assertFalse(PreferenceHelper.read("Is_Fahrenheit_Mode", true));
        assertEquals(View.GONE, screen.findViewById(R.id.settingsPage).getVisibility());
    }
}
