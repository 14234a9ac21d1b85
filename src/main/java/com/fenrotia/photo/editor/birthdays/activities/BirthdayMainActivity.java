/*
 * Hub of the birthday feature: it hosts the main list fragment and opens the list, cards, GIF,
 * settings and quotes screens. The static birthdaysList is reloaded in place for the main list
 * fragment. loadBirthdays reads the Paper store and sorts it, and BirthdayListActivity uses the
 * same method. Coming back to this screen reloads the list, and a launch from a reminder
 * notification shows the reminder text as a toast.
 */
package com.fenrotia.photo.editor.birthdays.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Constants;
import com.fenrotia.photo.editor.birthdays.adapter.BirthdayTextQuoteAdapter;
import com.fenrotia.photo.editor.birthdays.fragments.MainScreenRecyclerListFragment;
import com.fenrotia.photo.editor.birthdays.model.Birthday;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import io.paperdb.Paper;

public class BirthdayMainActivity extends BaseActivity {
    public static ArrayList<Birthday> birthdaysList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Emptied so the hub's adapter loads the saved birthdays again.
        birthdaysList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_main_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.birthdayMainContainer, MainScreenRecyclerListFragment.newInstance()).commit();
        }
        // Only intents built by the notification receiver carry this marker; a normal launch
        // defaults to 0 and shows nothing.
        if (getIntent().getIntExtra(Constants.INTENT_FROM_NOTIFICATION_KEY, 0) == Constants.INTENT_FROM_NOTIFICATION) {
            Toast.makeText(this, getIntent().getStringExtra(Constants.NOTIFICATION_MSG), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen may have saved changes to the stored birthdays, so they are read again on
        // return.
        launchLoadBirthdaysTask();
    }

    // Posted, so the fragment has set its adapter before the list is refreshed.
    public void launchLoadBirthdaysTask() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Clears and refills the same list object rather than replacing it, so anything
                // holding a reference to it sees the new entries.
                birthdaysList.clear();
                birthdaysList.addAll(loadBirthdays(BirthdayMainActivity.this));
                MainScreenRecyclerListFragment.mAdapter.notifyDataSetChanged();
                MainScreenRecyclerListFragment.showEmptyMessageIfRequired();
            }
        });
    }

    // Sorted by name for sort value "1", otherwise by the days left.
    public static ArrayList<Birthday> loadBirthdays(Context context) {
        // Paper returns the given empty list when nothing is stored yet.
        ArrayList<Birthday> list = Paper.book().read(Constants.FILENAME, new ArrayList<Birthday>());
        final boolean byName = "1".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_sort_by_key), "0"));
        Collections.sort(list, new Comparator<Birthday>() {
            @Override
            public int compare(Birthday a, Birthday b) {
                // Name order ignores case. In day order, both values lie within a year, so the
                // subtraction cannot overflow, and a birthday today (0 days) sorts first.
                return byName ? a.getName().compareToIgnoreCase(b.getName()) : a.getDaysRemaining() - b.getDaysRemaining();
            }
        });
        return list;
    }

    public void onBirthdayClick(View view) {
        switch (view.getId()) {
            case R.id.btnBirthdayList:
                startActivity(new Intent(this, BirthdayListActivity.class));
                break;
            case R.id.btnBirthdayCards:
                startActivity(new Intent(this, BirthdayCardsActivity.class));
                break;
            case R.id.btnBirthdayGifs:
                startActivity(new Intent(this, BirthdayGifListActivity.class));
                break;
            case R.id.btnBirthdaySettings:
                startActivity(new Intent(this, SettingsDialog.class));
                break;
            case R.id.btnBirthdayQuotes:
                // Quotes open in a dialog built on the spot, with one row for each entry of the
                // quotes array.
                RecyclerView rv = new RecyclerView(this);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(new BirthdayTextQuoteAdapter(this, Arrays.asList(getResources().getStringArray(R.array.birthday_quotes))));
                new AlertDialog.Builder(this).setView(rv).show();
                break;
        }
    }
}
