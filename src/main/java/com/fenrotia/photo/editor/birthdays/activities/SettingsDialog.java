/*
 * Shows the birthday reminder settings as a dialog-sized activity that fills 80% of the screen and
 * hosts a preference fragment. The fragment shows each chosen value as its preference's summary.
 * Changing the theme rebuilds this screen and finishes the birthday list screen. A test
 * notification item broadcasts a sample message to NotificationBuilderReceiver. Every time the
 * activity stops, it starts SetAlarmsService, after any edits have been saved.
 */
package com.fenrotia.photo.editor.birthdays.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Constants;
import com.fenrotia.photo.editor.birthdays.recievers.NotificationBuilderReceiver;
import com.fenrotia.photo.editor.birthdays.services.SetAlarmsService;
import com.fenrotia.photo.editor.effect.utils.Utils;

public class SettingsDialog extends Activity {
    /**
     * Holds the application context, not the activity, and is set on every onCreate; other code
     * can read it through this static field.
     */
    static Context mContext;

    public SettingsDialog() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick up the style.
        this.setTheme();
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // On a 1080x1920 screen this gives an 864x1536 window, since the fractional part is
        // truncated by the int cast.
        int width = (int)(dm.widthPixels * 0.8D);
        int height = (int)(dm.heightPixels * 0.8D);
        this.setContentView(R.layout.birthday_activity_settings_dialog);
        // Must run after setContentView, once the window has its content.
        this.getWindow().setLayout(width, height);
        this.getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
        mContext = this.getApplicationContext();
        Utils.trackEvent("BirthdayActivity", "SETTING_CLICK");
    }

    public void setTheme() {
        this.setTheme(R.style.PreferenceThemeBlue);
    }

    protected void onStop() {
        super.onStop();
        // Runs on every stop, whether or not any setting changed.
        this.startService(new Intent(this, SetAlarmsService.class));
    }

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
        public SettingsFragment() {
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.addPreferencesFromResource(R.xml.birthday_preferences_dialog);
            // Each of these three calls also fills in the summary at once from the stored value;
            // the theme preference is not bound this way, so opening the screen never triggers a
            // recreate.
            this.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_days_before_key)));
            this.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_time_before_key)));
            this.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_sort_by_key)));
            this.findPreference(this.getString(R.string.pref_sort_by_key)).setOnPreferenceChangeListener(this);
            this.findPreference(this.getString(R.string.pref_theme_key)).setOnPreferenceChangeListener(this);
            this.findPreference(this.getString(R.string.pref_test_notification_key)).setOnPreferenceClickListener(this);
        }

        private void bindPreferenceSummaryToValue(Preference preference) {
            preference.setOnPreferenceChangeListener(this);
            // Calls the change handler directly with the saved string, or "" when nothing is
            // stored yet, so the summary is correct before the user touches anything.
            this.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
        }

        /**
         * Handles both the initial summary fill and real user changes; returning true lets the new
         * value be saved.
         */
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();
            if(preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference)preference;
                // For a list preference the summary is the human-readable entry, not the raw
                // value: a stored value at index 1 shows getEntries()[1]; an unknown value gives
                // -1 and leaves the summary as it was.
                int prefIndex = listPreference.findIndexOfValue(stringValue);
                if(prefIndex >= 0) {
                    preference.setSummary(listPreference.getEntries()[prefIndex]);
                }
            } else {
                preference.setSummary(stringValue);
            }

            if(preference.getKey().equals(this.getString(R.string.pref_theme_key))) {
                // Rebuilds this screen so the new theme is applied at once, and finishes the list
                // screen if one is held, so it is built again with the theme.
                this.getActivity().recreate();
                if(BirthdayListActivity.mContext != null) {
                    BirthdayListActivity.mContext.finish();
                }
            }

            return true;
        }

        public boolean onPreferenceClick(Preference preference) {
            if(preference.getKey().equals(this.getString(R.string.pref_test_notification_key))) {
                this.getActivity().sendBroadcast(new Intent(this.getActivity(), NotificationBuilderReceiver.class).putExtra(Constants.NOTIFICATION_MSG, "This is a sample birthday reminder"));
            }

            // Returning false leaves the click unconsumed, so the preference's default click
            // handling still runs.
            return false;
        }
    }
}
