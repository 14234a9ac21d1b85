/*
 * Shows device contacts in a RecyclerView with name, birthday and icon. Binding a row also turns
 * that contact into a Birthday and appends it to the static BirthdayListActivity.birthdaysList,
 * unless it is already there. The shared list therefore grows as rows are bound. setData swaps in
 * a new contact list and redraws everything.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Utils;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayListActivity;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.model.Contact;
import com.fenrotia.photo.editor.birthdays.viewholder.ContactViewHolder;

import java.util.ArrayList;
import java.util.Date;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    /**
     * Starts empty, so the count is zero until setData is called.
     */
    ArrayList<Contact> allContacts = new ArrayList<>();

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_contact_list_view, parent, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Guards against a position beyond the current list, which simply leaves the row unbound.
        if (allContacts.size() <= position) {
            return;
        }
        Contact con = allContacts.get(position);
        holder.setTag(con);
        holder.setName(con.getName());
        holder.setDate(con.getBirthday());
        holder.setImageIcon(con.getName());

        Date d = Utils.stringToDate(con.getBirthday());
        // getYear is offset from 1900, so this compares the calendar year with 1902. An earlier
        // year is replaced with 1990; any other year gets 1900 added to its year field.
        if (d.getYear() + 1900 < 1902) {
            d.setYear(1990);
        } else {
            d.setYear(d.getYear() + 1900);
        }
        Birthday b = new Birthday(con.getName(), d, true, false);
        // The duplicate check keeps repeated binds of the same row, such as when scrolling back,
        // from adding it again.
        if (!BirthdayListActivity.isContactAlreadyAdded(b)) {
            BirthdayListActivity.birthdaysList.add(b);
        }
    }

    @Override
    public void onViewRecycled(ContactViewHolder holder) {
        // Drops any long-click listener on the row before the holder is reused for another
        // contact.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return allContacts.size();
    }

    public void setData(ArrayList<Contact> contactsList) {
        // Keeps the caller's list by reference, then redraws every row.
        this.allContacts = contactsList;
        notifyDataSetChanged();
    }

}
