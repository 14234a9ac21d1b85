/*
 * Lists the saved birthdays in a fragment and imports birthdays from the device contacts. The
 * static birthdaysList, loaded on create through BirthdayMainActivity.loadBirthdays, is the shared
 * working copy. An import shows the contacts in a dialog, and closing that dialog writes the list
 * to the Paper store, refreshes the list fragment and starts SetAlarmsService so the alarms follow
 * the store. mContext exposes the live instance to other code.
 */
package com.fenrotia.photo.editor.birthdays.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Constants;
import com.fenrotia.photo.editor.birthdays.adapter.ContactAdapter;
import com.fenrotia.photo.editor.birthdays.fragments.RecyclerListFragment;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.model.Contact;
import com.fenrotia.photo.editor.birthdays.services.SetAlarmsService;
import com.fenrotia.photo.editor.birthdays.viewholder.ContactViewHolder;

import java.util.ArrayList;

import io.paperdb.Paper;

public class BirthdayListActivity extends BaseActivity {
    /**
     * Static, so other classes share it; isContactAlreadyAdded and saveBirthdays need onCreate to
     * have filled it.
     */
    public static ArrayList<Birthday> birthdaysList;
    public static BirthdayListActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate, which is where a saved instance's fragments are recreated,
        // so the list exists before they start.
        birthdaysList = BirthdayMainActivity.loadBirthdays(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_list_activity);
        mContext = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.birthdayListContainer, RecyclerListFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this instance, so a newer instance that already
        // registered itself keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * contains relies on Birthday.equals, which compares only name, day, month and year, so an
     * entry with a different remind or ignore-year flag still counts as added.
     */
    public static boolean isContactAlreadyAdded(Birthday birthday) {
        return birthdaysList.contains(birthday);
    }

    public void onImportClick(View view) {
        // Without the permission, a request goes out and the import then starts from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            importContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, Constants.CONTACT_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result leaves the screen as it was.
        if (requestCode == Constants.CONTACT_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            importContacts();
        }
    }

    // Shows the contacts' birthdays; ContactAdapter adds each row it binds to birthdaysList, so every row is bound once here.
    void importContacts() {
        ArrayList<Contact> contacts = new ArrayList<>();
        // Selects event data rows whose type is birthday, returning the display name in column 0
        // and the raw start-date string in column 1.
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Event.START_DATE},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)}, null);
        // With a null cursor the list stays empty and the dialog still opens.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ContactAdapter contactAdapter = new ContactAdapter();
        rv.setAdapter(contactAdapter);
        contactAdapter.setData(contacts);
        ContactViewHolder holder = contactAdapter.createViewHolder(rv, 0);
        for (int i = 0; i < contacts.size(); i++) {
            contactAdapter.bindViewHolder(holder, i);
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setView(rv).setPositiveButton(android.R.string.ok, null).create();
        // The listener fires on every dismissal, whether through OK or back, so the list is saved
        // each time the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                saveBirthdays();
            }
        });
        dialog.show();
    }

    void saveBirthdays() {
        // Writes the whole list under Constants.FILENAME, then starts the alarm service, which
        // reads this same store back.
        Paper.book().write(Constants.FILENAME, birthdaysList);
        RecyclerListFragment.mAdapter.notifyDataSetChanged();
        RecyclerListFragment.showEmptyMessageIfRequired();
        startService(new Intent(this, SetAlarmsService.class));
    }
}
