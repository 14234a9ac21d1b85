/*
 * Binds each Birthday of the list it is given to an inflated row holder, showing the name, days
 * left, date, age and reminder icon.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.viewholder.MainScreenBirthdayViewHolder;

import java.util.ArrayList;

public class BirthdayViewAdapter extends RecyclerView.Adapter<MainScreenBirthdayViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to its list show after
     * notifyDataSetChanged.
     */
    ArrayList<Birthday> birthdaysList;

    public BirthdayViewAdapter(ArrayList<Birthday> birthdaysList) {
        this.birthdaysList = birthdaysList;
    }

    @Override
    public MainScreenBirthdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No activity is passed; the holder's constructor does not keep that argument.
        return new MainScreenBirthdayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_list_view, parent, false), null);
    }

    @Override
    public void onBindViewHolder(MainScreenBirthdayViewHolder holder, int position) {
        Birthday birthday = birthdaysList.get(position);
        holder.setTag(birthday);
        holder.setText(birthday.getName());
        holder.setDaysRemaining(birthday.getFormattedDaysRemainingString());
        holder.setBirthday(birthday.getBirthDay(), birthday.getBirthMonth());
        // Age and year are always computed and set; the holder only decides whether the age line
        // is visible.
        holder.displayAgeIfNeeded(birthday.shouldIncludeYear(), birthday.getYear(), birthday.getAge());
        holder.setImageIcon(birthday.getRemindAlarmDrawable());
    }

    @Override
    public int getItemCount() {
        return birthdaysList.size();
    }
}
