/*
 * Turns a schedule's day, hour and minute into one minute offset within the week and orders
 * instances by that offset. For example, day 2 at 13:30 gives 2*1440 + 13*60 + 30 = 3690. Equal
 * offsets compare as 0, and compareTo throws ClassCastException for any other type.
 */
package com.NorneRel.Schedule;

/**
 * schedule unit and transform the serials of schedule unit into real time(minutes)
 */
public class ScheduleUnitMinutes implements Comparable{
    long schedule_id;
    int minutesOfWeek;

    public ScheduleUnitMinutes(long schedule_id, int dayOfWeek, int hourOfDay, int minute) {
        this.schedule_id = schedule_id;
        this.minutesOfWeek = dayOfWeek*1440 + hourOfDay*60 + minute;
    }

    @Override
    public int compareTo(Object another) {
        if(this == another){
            return 0;
        }

        ScheduleUnitMinutes anotherMinutes = (ScheduleUnitMinutes) another;
        if(this.minutesOfWeek > anotherMinutes.getMinutesOfWeek()){
            return 1;
        } else if(this.minutesOfWeek < anotherMinutes.getMinutesOfWeek()){
            return -1;
        } else {
            return 0;
        }
    }

    public long getSchedule_id() {
        return schedule_id;
    }

    public int getMinutesOfWeek() {
        return minutesOfWeek;
    }
}
