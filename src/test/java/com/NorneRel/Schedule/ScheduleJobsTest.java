/*
 * Drives the schedules screen and the schedule wizard under Robolectric against a local cloud
 * server, then checks the list shown, the rows in ScheduleDB and the schedules the server
 * received. Each test opens SchedulesActivity for a device and may seed rows straight into the
 * database first. Wizard tests tap through the pages, then hand the wizard's result back to the
 * schedules screen by hand, because Robolectric records a started activity without running it. The
 * default time zone is forced to UTC for each test and restored afterwards, so a local 7:30 goes
 * to the server as 07:30 on the same day.
 */
package com.NorneRel.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.server.LocalCloudServer;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomReviewFragment;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomWeekDaysChoiceFragment;
import com.torvoto.db.ScheduleDB;
import com.tech.freak.wizardpager.ui.SingleChoiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

/** The schedule jobs, from a device screen's timer button (SchedulesActivity with "Device" and "Zone"). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
    /**
     * Its name is FBM-1234, the name the seeded rows use, so those rows appear on its schedules
     * screen and rows(blind) finds them.
     */
    private final Device blind = new Device("default_make", "FBM-1234", "Blind", "Realfyre Series");
    private final Device thermostat = new Device("default_make", "THERMO-1", "Thermostat", "T1");
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private LocalCloudServer server;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A new server is started for each test and stopped in tearDown, so server.schedules()
        // only holds what that test sent.
        server = LocalCloudServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within 50 ms of Robolectric's clock, such as
        // posted UI updates and dialog callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private SchedulesActivity openSchedules(Device device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesActivity.class)
                .putExtra("Zone", new Zone("Home", "Here")).putExtra("Device", new Device(device));
        // setup() takes the screen through create, start and resume, so its list is filled before
        // the test reads it.
        SchedulesActivity a = Robolectric.buildActivity(SchedulesActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static long storeRow(String name, int bits, String op) {
        ScheduleDB db = new ScheduleDB(RuntimeEnvironment.getApplication());
        db.open();
        // Every seeded row is at 7:30 with its switch on; only the option bits and the operation
        // vary.
        long id = db.createSchedule(RuntimeEnvironment.getApplication(), name, 0, 7, 30, true, bits, op, "", "");
        db.close();
        return id;
    }

    private static ArrayList<ScheduleUnit> rows(Device device) {
        ScheduleDB db = new ScheduleDB(RuntimeEnvironment.getApplication());
        db.open();
        ArrayList<ScheduleUnit> list = db.getAllSchedulesByDevice(device.getName(), 0);
        db.close();
        return list;
    }

    /**
     * Returns the list of the first added fragment of the given page type; if none is attached,
     * the AssertionError names the page the test expected.
     */
    private static ListView pageList(ScheduleWizardActivity w, Class<? extends ListFragment> type) {
        for (Fragment f : w.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return ((ListFragment) f).getListView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void tap(ListView list, int position) {
        // getChildAt counts only the rows laid out on screen, so the adapter position is offset by
        // the first visible one; a row scrolled out of sight gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Taps the add button and returns the wizard the schedules screen asked for. */
    private static ScheduleWizardActivity openWizard(SchedulesActivity schedules) {
        schedules.findViewById(R.id.open).performClick();
        // The screen starts the wizard for a result, and Robolectric only records that intent, so
        // the wizard is built from it here.
        Intent wizardIntent = shadowOf(schedules).getNextStartedActivityForResult().intent;
        ScheduleWizardActivity w = Robolectric.buildActivity(ScheduleWizardActivity.class, wizardIntent).setup().get();
        idle();
        return w;
    }

    private static void finishWizard(SchedulesActivity schedules, ScheduleWizardActivity w) {
        Button next = w.findViewById(R.id.next_button);
        // The button reads Finish only on the last page, so this also proves the wizard reached
        // its end.
        assertEquals("Finish", next.getText().toString());
        next.performClick();
        assertTrue(w.isFinishing());
        // receiveResult finds the request code by matching this intent against the one started for
        // a result, then delivers the wizard's result code and data to the schedules screen.
        shadowOf(schedules).receiveResult(new Intent(schedules, ScheduleWizardActivity.class),
                shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
    }

    @Test
    public void listsTheDevicesSchedules() {
        storeRow("FBM-1234", 0x20, "OPEN");
        storeRow("FBM-1234", 0x40, "CLOSE");
        // A row stored under another device name, which the blind's list must leave out, so the
        // count is 2 and not 3.
        storeRow("OTHER-1", 0x40, "CLOSE");
        SchedulesActivity a = openSchedules(blind);
        ListView list = a.findViewById(R.id.timer_schedule);
        assertEquals(2, list.getCount());
        View row = list.getChildAt(1);
        // A one-digit hour is padded with a leading space.
        assertEquals(" 7:30 AM", ((TextView) row.findViewById(R.id.schedule_tv_actiontime)).getText().toString());
        assertEquals("CLOSE", ((TextView) row.findViewById(R.id.schedule_tv_option)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void createsABlindScheduleThatIsStoredAndSent() throws Exception {
        SchedulesActivity schedules = openSchedules(blind);
        ScheduleWizardActivity w = openWizard(schedules);
        Button next = w.findViewById(R.id.next_button);
        TimePicker time = w.findViewById(R.id.wizard_time_picker);
        time.setHour(7);
        time.setMinute(30);
        next.performClick();
        idle();
        // The days page keeps Next disabled until at least one day is checked.
        assertFalse("days unanswered", next.isEnabled());
        ListView days = pageList(w, CustomWeekDaysChoiceFragment.class);
        for (int i = 0; i < 5; i++) tap(days, i);  // Monday .. Friday
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
        assertFalse("command unanswered", next.isEnabled());
        tap(pageList(w, SingleChoiceFragment.class), 0);  // OPEN
        next.performClick();
        idle();
        finishWizard(schedules, w);

        // Waits up to about 4 s (200 tries of 20 ms) for the saved row to appear, idling the
        // looper between tries so main-thread callbacks can run.
        for (int i = 0; i < 200 && rows(blind).isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, server.schedules().size());
        Map<String, String> sent = server.schedules().get(0);
        assertEquals("FBM-1234", sent.get("remoteName"));
        assertEquals("8", sent.get("daycode"));  // Monday..Friday
        assertEquals("07:30", sent.get("time"));
        assertTrue(sent.get("command"), sent.get("command").contains("\"Up\""));
        ScheduleUnit row = rows(blind).get(0);
        assertEquals(0x80 | 0x3E, row.getOptionBits());  // repeat + Monday..Friday
        assertEquals("OPEN", row.getOperation());
        assertEquals(7, row.getHourOfDay());
        // The result has also refreshed the screen's list with the new schedule.
        assertEquals(1, ((ListView) schedules.findViewById(R.id.timer_schedule)).getCount());
    }

    @Test
    public void weekendFromTheScrolledDayList() {
        ScheduleWizardActivity w = openWizard(openSchedules(blind));
        w.findViewById(R.id.next_button).performClick();
        idle();
        ListView days = pageList(w, CustomWeekDaysChoiceFragment.class);
        days.setSelection(8);  // nine rows don't fit the page: scrolled down to Weekend
        idle();
        // Works only because the scroll above laid out row 8; tap offsets by the first visible
        // position.
        tap(days, 8);
        assertTrue(days.isItemChecked(5) && days.isItemChecked(6));  // Saturday, Sunday
    }

    @Test
    public void switchesAScheduleOff() {
        storeRow("FBM-1234", 0x20, "OPEN");
        SchedulesActivity a = openSchedules(blind);
        ListView list = a.findViewById(R.id.timer_schedule);
        ((Switch) list.getChildAt(0).findViewById(R.id.schedule_sw_state)).performClick();
        // Checks the in-memory list the screen holds, not the database row.
        assertFalse(a.scheduleList.get(0).isOnoff_state());
    }

    @Test
    public void leavingTheAppWithARowsTimePickerOpenSavesTheScreen() {
        storeRow("FBM-1234", 0x20, "OPEN");
        SchedulesActivity a = openSchedules(blind);
        ((ListView) a.findViewById(R.id.timer_schedule)).getChildAt(0).findViewById(R.id.schedule_tv_actiontime).performClick();
        idle();
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        // writeBundle fails if the saved state holds a value that cannot be written to a parcel,
        // so the test fails the way the system would.
        Parcel.obtain().writeBundle(state); // the system keeps the saved state in a parcel
        assertTrue(((TimePickerDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void deletesASchedule() {
        storeRow("FBM-1234", 0x20, "OPEN");
        SchedulesActivity a = openSchedules(blind);
        ListView list = a.findViewById(R.id.timer_schedule);
        list.getChildAt(0).findViewById(R.id.schedule_bt_delete).performClick();
        // Deletion waits for the confirming dialog; its positive button removes the row from both
        // the database and the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rows(blind).isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void editsTheThermostatModeFromTheReview() {
        SchedulesActivity schedules = openSchedules(thermostat);
        ScheduleWizardActivity w = openWizard(schedules);
        Button next = w.findViewById(R.id.next_button);
        next.performClick();
        idle();
        tap(pageList(w, CustomWeekDaysChoiceFragment.class), 0);  // Monday
        next.performClick();
        idle();
        tap(pageList(w, SingleChoiceFragment.class), 0);  // HEAT
        next.performClick();  // temperature, 6 by default
        idle();
        next.performClick();  // review
        idle();
        ListView review = pageList(w, CustomReviewFragment.class);
        // One review row per answer; row 2 is the thermostat mode.
        assertEquals(4, review.getCount());
        tap(review, 2);  // "Thermostat Mode: HEAT" -> back to the mode page
        tap(pageList(w, SingleChoiceFragment.class), 1);  // COOL
        // After an answer is changed from the review, the button leads back to the review instead
        // of stepping through the pages.
        assertEquals("Review", next.getText().toString());
        next.performClick();
        idle();
        finishWizard(schedules, w);
        idle();

        ScheduleUnit row = rows(thermostat).get(0);
        assertEquals("COOL", row.getOperation());
        assertEquals("6°", row.getOperation2());
        // The time page was passed without setting the picker, so the row keeps the time the
        // picker started at, here 10:20.
        assertEquals(10, row.getHourOfDay());
        assertEquals(20, row.getMinute());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Thermostat currently not support"));
    }
}
