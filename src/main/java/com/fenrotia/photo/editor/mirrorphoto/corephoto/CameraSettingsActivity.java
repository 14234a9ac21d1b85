/*
 * Shows the camera preferences from mirror_preferences and trims them by the int extra
 * INTENT_CAMERA_SETTINGS. In MODE_DEFAULT the random-effect and capture-N entries are removed; in
 * any other mode they stay and random-effect is enabled only while capture-N is on. That state is
 * read once in onCreate and kept in step by the change listener, which is registered only between
 * onResume and onPause.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.MenuItem;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;

public class CameraSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	public static final String PREF_SETTINGS = "PREF_SETTINGS";

	public static final int MODE_DEFAULT = 1;
	public static final int MODE_COLLAGE = 2;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mirror_preferences);
		setContentView(R.layout.activity_camera_settings);
		AppUtils.init(this);

		Bundle bundle = getIntent().getExtras();
		// A missing extra reads as 0, which is not MODE_DEFAULT and so takes the else branch like
		// MODE_COLLAGE.
		int mode = bundle.getInt("INTENT_CAMERA_SETTINGS");
		if (mode == MODE_DEFAULT) {
			PreferenceCategory category = (PreferenceCategory) findPreference(PREF_SETTINGS);
			category.removePreference(findPreference("PREF_RANDOM_EFFECT"));
			category.removePreference(findPreference("PREF_CAPTURE_N"));
		} else {
			boolean nShoot = CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", false);
			Preference randomPref = findPreference("PREF_RANDOM_EFFECT");
			randomPref.setEnabled(nShoot);
		}
		initAdv();
	}

	protected void initAdv() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		// Returns true for every item, but only the home arrow closes the screen.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the capture-N key matters: its new value enables or disables the random-effect
		// entry.
		if (key.equals("PREF_CAPTURE_N")) {
			boolean nShoot = sharedPreferences.getBoolean(key, false);
			Preference randomPref = findPreference("PREF_RANDOM_EFFECT");
			randomPref.setEnabled(nShoot);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false leaves the click to the default preference handling.
		return false;
	}

}
