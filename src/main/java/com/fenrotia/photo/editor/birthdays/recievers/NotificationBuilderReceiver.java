/*
 * Runs when an alarm set by SetAlarmsService is delivered, and posts a reminder notification that
 * carries the alarm's message. Tapping the notification opens BirthdayMainActivity with a marker
 * and the same message, which that screen shows as a toast. A partial wake lock is held while the
 * notification is built.
 */
package com.fenrotia.photo.editor.birthdays.recievers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Constants;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;

public class NotificationBuilderReceiver extends BroadcastReceiver {
    public static final String WAKE_LOCK_TAG = "photoeditor:birthday";

    // Posts the reminder; tapping it opens the hub with the notification extras.
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        wakeLock.acquire();
        String msg = intent.getStringExtra(Constants.NOTIFICATION_MSG);
        Intent open = new Intent(context, BirthdayMainActivity.class)
                .putExtra(Constants.INTENT_FROM_NOTIFICATION_KEY, Constants.INTENT_FROM_NOTIFICATION)
                .putExtra(Constants.NOTIFICATION_MSG, msg);
        // The message's hash serves as both request code and notification id, so different
        // messages get separate notifications, and an equal message replaces the earlier one with
        // updated extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, msg.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManagerCompat.from(context).notify(msg.hashCode(), new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_cake_white_24dp)
                .setContentTitle(context.getString(R.string.birthday_reminder))
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
        // Released before returning, so the lock lasts only for this method.
        wakeLock.release();
    }
}
