/*
 * Binds the main screen's birthday rows, always reading from the static
 * BirthdayMainActivity.birthdaysList rather than from the list passed in. The constructor's
 * argument is checked only to set up that state. A null argument resets the static list to empty.
 * An empty one asks the activity to start loading birthdays. Each bound row shows the name, days
 * remaining, date, age when a year is known, and the reminder icon.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.birthdays.model.Birthday;
import com.fenrotia.photo.editor.birthdays.viewholder.MainScreenBirthdayViewHolder;

import java.util.ArrayList;

public class MainScreenBirthdayViewAdapter extends RecyclerView.Adapter<MainScreenBirthdayViewHolder> {
    BirthdayMainActivity mBirthdayMainActivity;

    public MainScreenBirthdayViewAdapter(ArrayList<Birthday> birthdaysList, final BirthdayMainActivity bma) {
        mBirthdayMainActivity = bma;
        // A null list leaves the shared list empty and does not start a load; only a non-null
        // empty list triggers the load task.
        if(birthdaysList == null) {
            BirthdayMainActivity.birthdaysList = new ArrayList<>();
        } else if(birthdaysList.size() == 0) {

            // The load is skipped when no activity is given.
            if (mBirthdayMainActivity != null) {
                mBirthdayMainActivity.launchLoadBirthdaysTask();
            }
        }
    }

    @Override
    public MainScreenBirthdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_list_view, parent, false);
        return new MainScreenBirthdayViewHolder(itemView , mBirthdayMainActivity);
    }

    @Override
    public void onBindViewHolder(MainScreenBirthdayViewHolder holder, int position) {
        // Positions index the shared static list, which must match getItemCount when rows are
        // bound.
        Birthday birthday = BirthdayMainActivity.birthdaysList.get(position);
        holder.setTag(birthday);
        // showView is called on every bind, so a recycled row is made visible again whatever its
        // earlier state.
        holder.showView();
        holder.setText(birthday.getName());
        holder.setDaysRemaining(birthday.getFormattedDaysRemainingString());
        holder.setBirthday(birthday.getBirthDay(), birthday.getBirthMonth());
        // The holder gets the include-year flag with the year and age, and decides itself whether
        // to show the age.
        holder.displayAgeIfNeeded(birthday.shouldIncludeYear(), birthday.getYear(), birthday.getAge());
        holder.setImageIcon(birthday.getRemindAlarmDrawable());
    }

    @Override
    public void onViewRecycled(MainScreenBirthdayViewHolder holder)
    {
        // Clears any long-click listener left on the row before the holder is reused.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return BirthdayMainActivity.birthdaysList.size();
    }

}
