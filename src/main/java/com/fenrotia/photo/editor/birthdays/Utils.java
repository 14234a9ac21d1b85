/*
 * Static helpers for the birthday feature. They pick a color resource from the saved theme
 * preference, give the English ordinal suffix for a day number, and parse date strings by trying a
 * fixed list of patterns in order. The methods are independent and keep no state between calls.
 */
package com.fenrotia.photo.editor.birthdays;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrotia.photo.editor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Reads the preference stored under the key from R.string.pref_theme_key, defaulting to "0",
     * and maps "0" to lime 500, "1" to blue accent 400 and "2" to blue accent 700. Any other value
     * also gives blue accent 400. The result is a color resource id, so callers must resolve it
     * into a color.
     */
    public static int getHighlightColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref.getString(context.getResources().getString(R.string.pref_theme_key), "0").equals("0"))
            return R.color.material_lime_500;
        else if (sharedPref.getString(context.getResources().getString(R.string.pref_theme_key), "0").equals("1"))
            return R.color.blue_accent_400;
        else if (sharedPref.getString(context.getResources().getString(R.string.pref_theme_key), "0").equals("2"))
            return R.color.blue_accent_700;
        else
            return R.color.blue_accent_400;
    }

    /**
     * Examples: 1 gives "st", 22 gives "nd", 23 gives "rd", 4 gives "th".
     */
    public static String getDateSuffix(int date) {
        // 11, 12 and 13 are checked first because their last digit would otherwise give "11st",
        // "12nd" and "13rd".
        if (date >= 11 && date <= 13) {
            return "th";
        }
        switch (date % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Returns the result of the first pattern whose parse succeeds. Order matters, because parse
     * need not consume the whole string, so an earlier pattern can accept input meant for a later
     * one.
     */
    public static Date stringToDate(String strDate) {
        // Each format uses the device's default locale, so the MMM month names are matched in that
        // language.
        SimpleDateFormat[] dateFormats = {new SimpleDateFormat("yyyy-MM-dd"),
                new SimpleDateFormat("dd-MMM-yyyy"),
                new SimpleDateFormat("yyyy-MMM-dd"),
                new SimpleDateFormat("MM-dd-yyyy"),
                new SimpleDateFormat("--MM-dd"),
                new SimpleDateFormat("--MM-yy"),
                new SimpleDateFormat("dd MMM yyyy"),
                new SimpleDateFormat("yyyyMMdd"),
                new SimpleDateFormat("MM/dd/yyyy"),
                new SimpleDateFormat("dd/MMM/yyyy"),
                new SimpleDateFormat("dd MM. yyyy"),
        };

        // The current time is the fallback, returned for null or empty input or when no pattern
        // parses.
        Date date = new Date();
        if (strDate != null && !strDate.isEmpty()) {
            for (int i = 0; i < dateFormats.length; i++) {
                try {
                    date = dateFormats[i].parse(strDate);
                    break;
                } catch (Exception pe) {
                    // With 11 patterns this test holds only for i == 10, so the string is reported
                    // once, after every pattern has failed.
                    if (i > dateFormats.length - 2) {
                        com.fenrotia.photo.editor.effect.utils.Utils.trackEvent("BirthdayActivity", strDate);
                    }
                }
            }

        }
        return date;
    }

}
