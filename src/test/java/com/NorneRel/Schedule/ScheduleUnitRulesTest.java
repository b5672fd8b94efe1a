/*
 * Checks how ScheduleUnit turns local days and a local time into the schedule server's UTC time
 * string and daycodes, and how it keeps its repeat bit. Each case sets the JVM default time zone
 * first, because the conversion reads it, and the zone is restored after each test.
 */
package com.NorneRel.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

/** The rules that turn a schedule row into the schedule server's daycode/time and keep its repeat bit. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleUnitRulesTest {
    /**
     * Captured when the test instance is built, before any case changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Builds a unit with no days set, then turns on each named day bit.
     */
    private static ScheduleUnit unit(int hour, int minute, String... days) {
        ScheduleUnit su = new ScheduleUnit("FBM-1234", 0, hour, minute);
        for (String day : days) su.setOption_bit(day, true);
        return su;
    }

    @Test
    public void daycodesFollowTheTimeIntoTheUtcDayAndGroup() {
        // At GMT+8, 7:30 local is 23:30 UTC the day before, so Saturday, Sunday and Monday move to
        // Friday, Saturday and Sunday; Saturday with Sunday becomes the single weekend code 9, and
        // Friday stays 5.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        ScheduleUnit east = unit(7, 30, ScheduleUnit.isSaturday, ScheduleUnit.isSunday, ScheduleUnit.isMonday);
        assertEquals("23:30", east.getUTCTimeStr());
        assertEquals(Arrays.asList(5, 9), east.getUTCDaycodes());  // Friday + weekend

        // At GMT-5, 20:00 local is 01:00 UTC the next day, so Monday..Saturday move to
        // Tuesday..Sunday: codes 2 to 5, plus 9 for the weekend.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        ScheduleUnit west = unit(20, 0, ScheduleUnit.isMonday, ScheduleUnit.isTuesday, ScheduleUnit.isWednesday,
                ScheduleUnit.isThursday, ScheduleUnit.isFriday, ScheduleUnit.isSaturday);
        assertEquals("01:00", west.getUTCTimeStr());
        assertEquals(Arrays.asList(2, 3, 4, 5, 9), west.getUTCDaycodes());  // Tuesday..Friday + weekend

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ScheduleUnit all = unit(12, 0, ScheduleUnit.isSunday, ScheduleUnit.isMonday, ScheduleUnit.isTuesday,
                ScheduleUnit.isWednesday, ScheduleUnit.isThursday, ScheduleUnit.isFriday, ScheduleUnit.isSaturday);
        // All seven days collapse into the single code 0.
        assertEquals(Arrays.asList(0), all.getUTCDaycodes());
    }

    @Test
    public void aRowAlwaysRepeatsUntilItsLastDayIsCleared() {
        ScheduleUnit fromRow = new ScheduleUnit(3, "FBM-1234", 0, 7, 30, true, 0x20, "OPEN", "", "");
        // A stored row with Monday alone (0x20) gains the repeat bit 0x80 when built, giving 0xA0.
        assertEquals(0xA0, fromRow.getOptionBits());
        fromRow.setOption_bit(ScheduleUnit.isMonday, false);
        // With Monday cleared no day is left on, so this call turns repeat off.
        fromRow.checkAllDayOffToRepeatOff();
        assertFalse(fromRow.isRepeat());
        assertTrue(fromRow.isAllDayOptionOff());
    }
}
