/*
 * Declares an activity with no members; it adds nothing to Activity.
 */
package com.fenrotia.photo.editor.birthdays.activities;

import android.app.Activity;

public class NameOnCakeActivity extends Activity {
}
