/*
 * Drives the birthday screens end to end: activities, the alarm service, preferences and
 * notifications. Remote cards and gifs come from the ContentServerRule. The static helpers build
 * Birthday values relative to today, seed the Paper store, write default shared preferences,
 * follow the next started activity, and run a contacts import through the fake Contacts provider;
 * BirthdayRulesTest imports and reuses them. Paper's book is destroyed before each test, so every
 * test starts with no saved birthdays. Contacts.rows is static, so each import replaces what the
 * provider returns.
 */
package com.fenrotia.photo.editor.birthdays;

import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.oneLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.ContentServerRule;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayCardsActivity;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayGifListActivity;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayListActivity;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.birthdays.activities.SettingsDialog;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.services.SetAlarmsService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class BirthdayJobsTest {
    /**
     * The rule keeps the content server running around each test, for the screens that load cards
     * and gifs.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Once registered under ContactsContract.AUTHORITY, this provider answers every query with all
     * of rows in a MatrixCursor built on the caller's projection. The URI, selection and sort
     * order are ignored. Each row must therefore hold one value per projected column, in
     * projection order. Writes do nothing and report no change.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Set by importContacts before the provider is registered and read on each query.
         */
        static String[][] rows;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                c.addRow(row);
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks queued on the main looper, so posted UI work such as adapter updates and
     * dialogs is finished before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shifts today's date by days and keeps the current time of day. Negative values go into the
     * past, and month and year roll over as Calendar.add does.
     */
    static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    // A birthday in `days` days, turning `age` then, dated as ContactAdapter dates them.
    static Birthday birthday(String name, int days, int age, boolean remind) {
        // For example, days 3 and age 40 take the calendar three days ahead and pass its year
        // minus 40, with that day and month, to the Date constructor.
        Calendar c = inDays(days);
        return new Birthday(name, new Date(c.get(Calendar.YEAR) - age, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)), remind, false);
    }

    /**
     * Replaces the whole list stored under Constants.FILENAME with the given birthdays, in
     * argument order, for the activities and service under test to read back.
     */
    static void save(Birthday... birthdays) {
        ArrayList<Birthday> list = new ArrayList<>();
        for (Birthday b : birthdays) {
            list.add(b);
        }
        Paper.book().write(Constants.FILENAME, list);
    }

    /**
     * The key is a string resource id resolved to its text. commit() writes synchronously, so code
     * run right after sees the value.
     */
    static void pref(int key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(app().getString(key), value).commit();
    }

    /**
     * Takes the next intent that from asked to start, which removes it from from's queue, and
     * asserts that it targets type. The activity is then built and set up with that same intent,
     * so its extras reach it.
     */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Walks the import path as a user would. It seeds the fake provider, opens
     * BirthdayListActivity from the hub's list button, and taps import. If a permission request
     * was recorded, it grants READ_CONTACTS and reports the grant back with the expected request
     * code. The returned controller lets the caller tear the list down or inspect it.
     */
    static ActivityController<BirthdayListActivity> importContacts(ActivityController<BirthdayMainActivity> hub, String[]... rows) {
        Contacts.rows = rows;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        hub.get().findViewById(R.id.btnBirthdayList).performClick();
        ActivityController<BirthdayListActivity> list = start(hub.get(), BirthdayListActivity.class);
        list.get().findViewById(R.id.btnBirthdayImport).performClick();
        // When no request was recorded, the grant step is skipped. The 0 in the results array is
        // PackageManager.PERMISSION_GRANTED.
        if (shadowOf(list.get()).getLastRequestedPermission() != null) {
            assertEquals(Constants.CONTACT_PERMISSION_CODE, shadowOf(list.get()).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            list.get().onRequestPermissionsResult(Constants.CONTACT_PERMISSION_CODE, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        }
        // Idling lets the import finish; the dialog it leaves is then dismissed, so later lookups
        // see the activity's own views.
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        return list;
    }

    /**
     * Reads a TextView inside the RecyclerView child at position. Only rows laid out on screen are
     * children, so position counts visible rows, not adapter items.
     */
    static String row(Activity activity, int position, int id) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        return ((TextView) rv.getChildAt(position).findViewById(id)).getText().toString();
    }

    static ImageView thumb(RecyclerView categories) {
        return (ImageView) categories.getChildAt(0).findViewById(R.id.thumbImageView);
    }

    /**
     * Moves c back yearsBack years in place and formats it as yyyy-MM-dd, the date form the fake
     * contact rows carry. The passed Calendar is changed, so callers hand in a fresh one from
     * inDays. For example, ymd(inDays(3), 40) is the day three days ahead, 40 years earlier.
     */
    static String ymd(Calendar c, int yearsBack) {
        c.add(Calendar.YEAR, -yearsBack);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Before
    public void clearStore() {
        Paper.book().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeOpensTheHubShowingTheEmptyView() {
        // ChooserActivity is built without an intent here. Tapping tvBirthday must start
        // BirthdayMainActivity, whose empty view is shown because the store was cleared.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChooserActivity home = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        home.findViewById(R.id.tvBirthday).performClick();
        BirthdayMainActivity hub = start(home, BirthdayMainActivity.class).get();
        idle();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.empty_view).getVisibility());
        oneLine((View) hub.findViewById(R.id.btnBirthdayList).getParent());
    }

    @Test
    public void importedContactsShowOnTheHubInOrderAndStaySaved() {
        ActivityController<BirthdayMainActivity> hub = Robolectric.buildActivity(BirthdayMainActivity.class).setup();
        // More contacts than the import dialog shows at once: each is imported.
        String[][] rows = new String[25][];
        rows[0] = new String[]{"Ann", ymd(inDays(10), 30)};
        rows[1] = new String[]{"Bob", ymd(inDays(3), 40)};
        for (int i = 2; i < rows.length; i++) {
            // Guests fall 22 to 44 days out (i runs 2 to 24). Bob at 3 days and Ann at 10 days
            // therefore stay first and second when sorted by days left.
            rows[i] = new String[]{"Guest " + i, ymd(inDays(20 + i), 20)};
        }
        // The list screen is torn down and the hub is stopped and restarted, so the hub's rows
        // reflect what the import saved.
        importContacts(hub, rows).pause().stop().destroy();
        hub.pause().stop().restart().resume();
        idle();
        assertEquals("Bob", row(hub.get(), 0, R.id.tvName));
        assertEquals("3 days", row(hub.get(), 0, R.id.tvDaysRemaining));
        // The age line carries the birth year. If the date three days ahead falls in year Y, the
        // text reads "Turns 40 (Y-40)".
        assertEquals("Turns 40 (" + (inDays(3).get(Calendar.YEAR) - 40) + ")", row(hub.get(), 0, R.id.tvAge));
        assertEquals("Ann", row(hub.get(), 1, R.id.tvName));

        // A hub built from scratch shows the same order, and loadBirthdays returns all 25 rows, so
        // the import reached the store and not only the running hub.
        BirthdayMainActivity reopened = Robolectric.buildActivity(BirthdayMainActivity.class).setup().get();
        idle();
        assertEquals("Bob", row(reopened, 0, R.id.tvName));
        assertEquals("10 days", row(reopened, 1, R.id.tvDaysRemaining));
        assertEquals(25, BirthdayMainActivity.loadBirthdays(reopened).size());
    }

    @Test
    public void changedReminderSettingsScheduleTheAlarms() {
        // Ann is 5 days out with reminders on. Days-before 2 and hour 18 should give a single
        // alarm 3 days from now at 18:00:00.000 local time.
        save(birthday("Ann", 5, 30, true));
        ActivityController<SettingsDialog> settings = Robolectric.buildActivity(SettingsDialog.class).setup();
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.content);
        ((ListPreference) fragment.findPreference(app().getString(R.string.pref_days_before_key))).setValue("2");
        ((ListPreference) fragment.findPreference(app().getString(R.string.pref_time_before_key))).setValue("18");
        settings.pause().stop();
        // Robolectric records started services without running them. The service intent sent once
        // settings were paused and stopped is therefore handed to SetAlarmsService and run by
        // hand.
        Robolectric.buildService(SetAlarmsService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Calendar expected = inDays(3);
        expected.set(Calendar.HOUR_OF_DAY, 18);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(expected.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void firedAlarmPostsTheReminderWhichOpensTheHub() {
        // Ann's birthday is today and days-before is 0. The alarm is fired at once without waiting
        // for its time. The notification's content intent, replayed into a new hub, must show the
        // same text as a toast.
        save(birthday("Ann", 0, 30, true));
        pref(R.string.pref_days_before_key, "0");
        Robolectric.buildService(SetAlarmsService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Ann's birthday is today", shadowOf(n).getContentText());
        Robolectric.buildActivity(BirthdayMainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        assertEquals("Ann's birthday is today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubOpensCardsGifsAndQuotes() throws Exception {
        // Cards and gifs arrive asynchronously from the content server. The test first waits for
        // both adapters, then for the first card thumbnail to become a BitmapDrawable. The stubbed
        // content gives 2 cards and 1 gif. Quotes come from the birthday_quotes array, shown in a
        // dialog whose view is the RecyclerView.
        BirthdayMainActivity hub = Robolectric.buildActivity(BirthdayMainActivity.class).setup().get();
        hub.findViewById(R.id.btnBirthdayCards).performClick();
        final RecyclerView cards = (RecyclerView) start(hub, BirthdayCardsActivity.class).get().findViewById(R.id.rvCards);
        hub.findViewById(R.id.btnBirthdayGifs).performClick();
        final RecyclerView gifs = (RecyclerView) start(hub, BirthdayGifListActivity.class).get().findViewById(R.id.rvBirthdyGif);
        ContentServerRule.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cards.getAdapter() != null && gifs.getAdapter() != null;
            }
        });
        assertEquals(2, cards.getAdapter().getItemCount());
        ContentServerRule.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cards.getChildCount() > 0 && thumb(cards).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(thumb(cards).getDrawable() instanceof BitmapDrawable);
        assertEquals(1, gifs.getAdapter().getItemCount());
        hub.findViewById(R.id.btnBirthdayQuotes).performClick();
        RecyclerView quotes = (RecyclerView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(hub.getResources().getStringArray(R.array.birthday_quotes).length, quotes.getAdapter().getItemCount());
    }

    @Test
    public void unparseableContactDateImportsAsTodayAndTheImportGoesOn() {
        // The unparseable date "sometime" still yields a birthday dated today, and the import goes
        // on to Amy. Amy's yyyy-MM-dd date is parsed into day 5, Calendar.DECEMBER and year 1985.
        ActivityController<BirthdayMainActivity> hub = Robolectric.buildActivity(BirthdayMainActivity.class).setup();
        importContacts(hub, new String[]{"Zed", "sometime"}, new String[]{"Amy", "1985-12-05"});
        Birthday zed = BirthdayListActivity.birthdaysList.get(0), amy = BirthdayListActivity.birthdaysList.get(1);
        assertEquals("Today", zed.getFormattedDaysRemainingString());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), zed.getYear());
        assertEquals(5, amy.getBirthDay());
        assertEquals(Calendar.DECEMBER, amy.getBirthMonth());
        assertEquals(1985, amy.getYear());
    }
}
