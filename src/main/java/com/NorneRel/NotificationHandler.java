/*
 * Posts a high-priority notification with the default notification sound through one shared
 * channel. On Android 8.0 (API 26) and later it registers that channel first. Both overloads post
 * under the same fixed notification ID, so each new notification replaces any one still showing.
 */
package com.NorneRel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationHandler {
    /**
     * Used both to register the channel and in every builder, so each post lands in the channel
     * created just before it.
     */
    public static final String CHANNEL_ID = "Timer notification";
    private static final String TITLE = "RHP Connect";
    private static final String CONTENT = "The Fireplace is On";


    /**
     * The title is the fixed TITLE, and the text comes from the timer_is_up string resource.
     */
    public void showNotification(Context context,String name) {
        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon60x60)
                .setContentTitle(TITLE)
                .setContentText(context.getString(R.string.timer_is_up))
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // alert the user
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(notification);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(20190705, builder.build());
    }

    /**
     * Same as the overload above, but the caller supplies both the title and the text.
     */
    public void showNotification(Context context,String title, String msg) {
        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon60x60)
                .setContentTitle(title)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // alert the user
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(notification);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(20190705, builder.build());
    }

    /**
     * Runs before every post. Registering a channel whose ID already exists does not change its
     * importance, so repeat calls keep the first registration's behaviour.
     */
    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "name";
            String description = "description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // getSystemService can return null, and in that case no channel is registered.
            if(notificationManager != null){
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
