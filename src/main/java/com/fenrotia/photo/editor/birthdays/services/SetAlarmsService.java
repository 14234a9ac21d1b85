/*
 * Reschedules the reminder alarms from the stored birthday list in one pass and then stops itself;
 * each alarm later reaches NotificationBuilderReceiver with a ready-made message.
 */
package com.fenrotia.photo.editor.birthdays.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Constants;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.recievers.NotificationBuilderReceiver;

import java.util.ArrayList;
import java.util.Calendar;

import io.paperdb.Paper;

public class SetAlarmsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // One alarm per saved birthday, "days before" days ahead at the "time before" hour.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both preferences are stored as strings and default to 1 day before and hour 9.
        int daysBefore = Integer.parseInt(prefs.getString(getString(R.string.pref_days_before_key), "1"));
        int hour = Integer.parseInt(prefs.getString(getString(R.string.pref_time_before_key), "9"));
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        ArrayList<Birthday> birthdays = Paper.book().read(Constants.FILENAME, new ArrayList<Birthday>());
        for (int i = 0; i < birthdays.size(); i++) {
            Birthday birthday = birthdays.get(i);
            Calendar c = birthday.getNextBirthday();
            // getNextBirthday starts at midnight, so only the hour changes here and the minutes
            // stay 0.
            c.add(Calendar.DAY_OF_MONTH, -daysBefore);
            c.set(Calendar.HOUR_OF_DAY, hour);
            // If that moment has passed, for example a birthday tomorrow with 1 day before and
            // hour 9 when it is now 14:00, the alarm moves to next year.
            if (c.getTimeInMillis() < System.currentTimeMillis()) {
                c.add(Calendar.YEAR, 1);
            }
            String msg = birthday.getName() + "'s birthday is " + (daysBefore == 0 ? "today" : daysBefore == 1 ? "tomorrow" : "in " + daysBefore + " days");
            Intent alarm = new Intent(this, NotificationBuilderReceiver.class).putExtra(Constants.NOTIFICATION_MSG, msg);
            // The list index is the request code, and extras do not count when pending intents are
            // matched, so cancel removes whatever alarm was set for that index.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
            if (birthday.isRemind()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.cancel(pendingIntent);
            }
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
