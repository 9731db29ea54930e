/*
 * Broadcast receiver that posts one notification each time it is triggered; tapping the
 * notification opens MainPageActivity and removes it. It always uses the same notification id, so
 * a new post replaces any earlier one still showing rather than stacking.
 */
package com.zensarix.pokerrun.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zensarix.pokerrun.activities.MainPageActivity;
import com.zensarix.pokerrun.app.R;

/**
 * The daily reminder that MainPageActivity schedules: a notification that opens the main page.
 */
public class NotificationReceiver extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 1253;
    private static final String CHANNEL_ID = "pokerrun.reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26, a notification needs a channel. Creating a channel with an existing id
        // leaves it unchanged, so repeating this on every broadcast keeps a single channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainPageActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.newpokeravailable))
                .setContentText(context.getString(R.string.newpokermsg))
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
