/*
 * Checks single birthday rules one by one. These are: sort order from the sort preference; days
 * left and age after a birthday has passed; re-importing the same contact; alarms for reminders
 * that are switched off or already past; and the settings hooks for a test notification and a
 * theme change. It reuses BirthdayJobsTest's static helpers. The Paper store is destroyed before
 * each test, so saved lists never carry over.
 */
package com.fenrotia.photo.editor.birthdays;

import static com.fenrotia.photo.editor.birthdays.BirthdayJobsTest.app;
import static com.fenrotia.photo.editor.birthdays.BirthdayJobsTest.birthday;
import static com.fenrotia.photo.editor.birthdays.BirthdayJobsTest.idle;
import static com.fenrotia.photo.editor.birthdays.BirthdayJobsTest.importContacts;
import static com.fenrotia.photo.editor.birthdays.BirthdayJobsTest.pref;
import static com.fenrotia.photo.editor.birthdays.BirthdayJobsTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceFragment;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayListActivity;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.birthdays.activities.SettingsDialog;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.services.SetAlarmsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class BirthdayRulesTest {

    @Before
    public void clearStore() {
        Paper.book().destroy();
    }

    /**
     * Joins the names in list order with no separator, so a whole order check is one string
     * compare.
     */
    static String names(ArrayList<Birthday> list) {
        String s = "";
        for (Birthday b : list) {
            s += b.getName();
        }
        return s;
    }

    @Test
    public void sortsByDaysLeftOrByNameAsSet() {
        // The birthdays are saved out of order: Cat in 20 days, Ann in 10, Bob in 5. By default
        // the load sorts by days left, giving BobAnnCat. Sort preference "1" sorts by name
        // instead.
        save(birthday("Cat", 20, 1, true), birthday("Ann", 10, 1, true), birthday("Bob", 5, 1, true));
        assertEquals("BobAnnCat", names(BirthdayMainActivity.loadBirthdays(app())));
        pref(R.string.pref_sort_by_key, "1");
        assertEquals("AnnBobCat", names(BirthdayMainActivity.loadBirthdays(app())));
    }

    @Test
    public void passedBirthdayCountsToNextYearAndNearOnesAreWords() {
        // A birthday that was yesterday counts toward next year, so at least 364 days remain. The
        // age counts that coming birthday: born 30 years before yesterday, the person turns 31
        // next.
        Birthday yesterday = birthday("Ann", -1, 30, true);
        assertTrue(yesterday.getDaysRemaining() >= 364);
        assertEquals(31, yesterday.getAge());
        assertEquals("Tomorrow", birthday("Bob", 1, 30, true).getFormattedDaysRemainingString());
    }

    @Test
    public void importingTheSameContactsAgainAddsNothing() {
        ActivityController<BirthdayMainActivity> hub = Robolectric.buildActivity(BirthdayMainActivity.class).setup();
        // The first list screen is destroyed and the same row is imported again through a new one.
        // The static birthdaysList must still hold a single Amy.
        importContacts(hub, new String[]{"Amy", "1985-12-05"}).pause().stop().destroy();
        importContacts(hub, new String[]{"Amy", "1985-12-05"});
        assertEquals(1, BirthdayListActivity.birthdaysList.size());
    }

    @Test
    public void reminderOffSetsNoAlarmAndAPassedTimeWaitsAYear() {
        // Ann and Bob are both today, but only Ann has reminders on. Days-before 0 and hour 0 put
        // today's reminder at midnight, which has already passed, so the one alarm lands in next
        // year.
        save(birthday("Ann", 0, 30, true), birthday("Bob", 0, 30, false));
        pref(R.string.pref_days_before_key, "0");
        pref(R.string.pref_time_before_key, "0");
        Robolectric.buildService(SetAlarmsService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, at.get(Calendar.YEAR));
    }

    @Test
    public void testNotificationAndThemeSettingsAreWired() {
        ActivityController<BirthdayMainActivity> hub = Robolectric.buildActivity(BirthdayMainActivity.class).setup();
        BirthdayListActivity list = importContacts(hub, new String[]{"Amy", "1985-12-05"}).get();
        // The settings listeners are called directly rather than by clicks. The test-notification
        // hook must post exactly one notification. A theme change to "1" must finish the list
        // screen that is still open from the import.
        PreferenceFragment fragment = (PreferenceFragment) Robolectric.buildActivity(SettingsDialog.class).setup().get()
                .getFragmentManager().findFragmentById(R.id.content);
        android.preference.Preference test = fragment.findPreference(app().getString(R.string.pref_test_notification_key));
        test.getOnPreferenceClickListener().onPreferenceClick(test);
        idle();
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        android.preference.Preference theme = fragment.findPreference(app().getString(R.string.pref_theme_key));
        theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "1");
        assertTrue(list.isFinishing());
    }
}
