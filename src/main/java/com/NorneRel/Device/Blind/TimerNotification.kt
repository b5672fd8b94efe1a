/*
 * Schedules a one-shot broadcast to AlertReceiver a given number of seconds from now, with the
 * name as the notification title extra. The PendingIntent is built once in init with request code
 * 1. Every instance therefore targets the same pending-intent slot: a new instance overwrites the
 * title, and cancelAlarm cancels any alarm scheduled through that slot. startAlarm uses an exact
 * alarm when the system allows it and an inexact idle-tolerant alarm otherwise.
 */
package com.NorneRel.Device.Blind

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.CONFIG
import com.NorneRel.AlertReceiver

import java.util.Date

class TimerNotification (val context: Context, private val name:String) {
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val intent = Intent(context, AlertReceiver::class.java)
    private var pendingIntent: PendingIntent

    init {
        // From Android 12 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // The extra is added after the first lookup. The second getBroadcast with
        // FLAG_UPDATE_CURRENT then replaces the extras of the same pending intent, so the title
        // reaches the receiver.
        intent.putExtra(NOTIFICATION_TITLE, name)
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    fun startAlarm(alarmSeconds: Int) {
        println("SSSS alarm start with interval=${alarmSeconds}s and title =$name")

        // canScheduleExactAlarms exists only from API 31, which is why it is checked inside this
        // branch.
        if (CONFIG.MOBILE_INFO.API_VERSION >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                // The trigger time is wall-clock milliseconds. For EIGHT_SEC it is now + 8000, and
                // for ONE_WEEK_IN_SEC it is now + 604800000. The product is computed as an Int, so
                // alarmSeconds must stay at or below 2147483.
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    Date().time + alarmSeconds * 1000,
                    pendingIntent
                )
            } else {
                // Without exact-alarm permission the alarm may fire later than asked, but it can
                // still fire while the device is idle.
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    Date().time + alarmSeconds * 1000,
                    pendingIntent
                )
            }
        } else {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                Date().time + alarmSeconds * 1000,
                pendingIntent
            )
        }
    }

    fun cancelAlarm()
    {
        println("SSS Canceling alarm")
        // Cancelling matches on the pending intent, and the extras are ignored, so this removes
        // whichever alarm was last scheduled with request code 1 for AlertReceiver.
        alarmManager.cancel(pendingIntent)
    }

    companion object {
        /**
         * These values are 604800 and 7200 seconds, for passing to startAlarm.
         */
        val ONE_WEEK_IN_SEC = 60 * 60 * 24 * 7
        const val TWO_HOUR_IN_SEC = 2 * 60 * 60
        const val EIGHT_SEC= 8

        const val NOTIFICATION_TITLE = "NOTIFICATION_TITLE"
    }
}
