package com.NorneRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.NorneRel.Device.Blind.TimerNotification;

/**
 * Receives the alarm that TimerNotification sets and posts the timer notification. The device
 * name travels in the NOTIFICATION_TITLE extra.
 */
public class AlertReceiver extends BroadcastReceiver {
    private static final String TAG = "AlertReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(TimerNotification.NOTIFICATION_TITLE);
        Log.d(TAG, "onReceive: timer alarm for " + title);
        new NotificationHandler().showNotification(context, title);
    }
}
