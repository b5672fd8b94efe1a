/*
 * Holds an hour and minute on a 24-hour clock and converts between that and text. One constructor
 * takes numbers, another parses "H:MM" text with an optional AM or PM marker. toString gives
 * zero-padded 24-hour text, and toString12HourForm gives a 12-hour label. Both fields can be
 * changed later with updateHourMinute.
 */
package com.torvoto.ViewHelper;

import android.util.Log;

public class SimpleHHMMFormat {
    private final String TAG = "SimpleHHMMFormat";

    /**
     * The numeric constructor keeps these within 0–23 and 0–59; the other paths don't check the
     * range.
     */
    int hour;
    int minute;

    String time_str;

    final String AM = "AM";
    final String PM = "PM";

    public SimpleHHMMFormat(int hour, int minute) {
        // Out-of-range values are logged and replaced by 0 rather than thrown, e.g. (24, 30)
        // becomes 00:30.
        if (hour < 0 || hour > 23) {
            Log.e(TAG, "SimpleHHMMFormat: hour not in legitimate range (0~23): " + hour);
            hour = 0;
        }
        if (minute < 0 || minute > 59) {
            Log.e(TAG, "SimpleHHMMFormat: minute not in legitimate range (0~59): " + minute);
            minute = 0;
        }

        this.hour = hour;
        this.minute = minute;
    }

    public SimpleHHMMFormat(String time_str) {

        // A string without exactly one colon, such as "0930", falls back to 00:00; a non-numeric
        // part makes parseInt throw NumberFormatException.
        String hh_mm[] = time_str.split(":");

        if (hh_mm.length != 2) {
            Log.e(TAG, "SimpleHHMMFormat: unexpected string values : " + time_str);
            this.hour = 0;
            this.minute = 0;
        } else {
            // The marker is looked for in the minute part, e.g. "7:05 PM" splits into "7" and "05
            // PM", and the marker and spaces are stripped before parsing.
            if (hh_mm[1].contains(AM)) {
                hh_mm[1] = hh_mm[1].replace(AM, "");
                hh_mm[1] = hh_mm[1].replace(" ", "");

                hh_mm[0] = hh_mm[0].replace(" ", "");

                this.hour = Integer.parseInt(hh_mm[0]);
                this.minute = Integer.parseInt(hh_mm[1]);
                // 12 AM is midnight, so "12:30 AM" gives hour 0.
                if (this.hour == 12) {
                    this.hour = 0;
                }
            } else if (hh_mm[1].contains(PM)) {
                hh_mm[1] = hh_mm[1].replace(PM, "");
                hh_mm[1] = hh_mm[1].replace(" ", "");

                hh_mm[0] = hh_mm[0].replace(" ", "");

                this.hour = Integer.parseInt(hh_mm[0]);
                this.minute = Integer.parseInt(hh_mm[1]);
                // 12 PM stays noon, and other PM hours add 12, so "7:05 PM" gives 19.
                if (this.hour == 12) {
                    this.hour = 12;
                } else {
                    this.hour += 12;
                }
            } else {
                // Without a marker, the text is read as 24-hour time.
                this.hour = Integer.parseInt(hh_mm[0]);
                this.minute = Integer.parseInt(hh_mm[1]);
            }
        }
    }

    @Override
    public String toString() {
        String time_str;

        // Both fields are padded to two digits, e.g. hour 9 and minute 5 give "09:05".
        if (hour < 10) {
            time_str = "0" + hour;
        } else {
            time_str = "" + hour;
        }

        time_str += ":";

        if (minute < 10) {
            time_str += "0" + minute;
        } else {
            time_str += minute;
        }

        return time_str;
    }

    public String toString12HourForm() {
        String hours = "";
        String minutes = "";
        String period = " ";
        // An hour outside 0–23, which updateHourMinute can set, is logged; the hour text stays
        // empty and the period stays a single space.
        if (hour < 0 || hour > 23) {
            Log.e(TAG, "getTimeStr12HourForm: incorrect hour: " + hour);
        } else {
            hours = "12";
            // Hours 1–9 and 13–21 get a leading space instead of a zero, e.g. 9 gives " 9:05 AM",
            // 13 gives " 1:05 PM", 22 gives "10:05 PM", and both 0 and 12 show as 12.
            if (hour >= 0 && hour < 12) {
                if (hour == 0){
                    hours = "12";
                } else if (hour < 10) {
                    hours = " " + hour;
                } else {
                    hours = hour + "";
                }
                period = AM;
            } else if (hour >= 12 && hour < 24) {
                if (hour == 12) {
                    hours = "12";
                } else if (hour < 22){
                    hours = " " + (hour - 12);

                } else {
                    hours = (hour - 12) + "";
                }

                period = PM;
            }
        }

        if (minute < 0 || minute > 59) {
            Log.e(TAG, "getTimeStr: incorrect minute" + minute);
        } else {
            if (minute < 10) {
                minutes = "0" + minute;
            } else {
                minutes = "" + minute;
            }
        }

        return hours + ":" + minutes + " " + period;
    }

    /**
     * Sets both fields as given, with no range check.
     */
    public void updateHourMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
