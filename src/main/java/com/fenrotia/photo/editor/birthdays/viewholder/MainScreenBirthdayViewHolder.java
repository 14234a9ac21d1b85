/*
 * Holds one main-list row and formats a birthday's parts into its name, days-left, date, age and
 * reminder-icon views.
 */
package com.fenrotia.photo.editor.birthdays.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.Utils;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.birthdays.model.Birthday;

import java.text.DateFormatSymbols;

public class MainScreenBirthdayViewHolder extends RecyclerView.ViewHolder {
    TextView tvName, tvDaysRemaining, tvDate, tvAge;
    ImageView ivRemind;

    /**
     * The BirthdayMainActivity argument is accepted but not stored, which is why
     * BirthdayViewAdapter can pass null.
     */
    public MainScreenBirthdayViewHolder(View itemView, BirthdayMainActivity bma) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvDaysRemaining = (TextView) itemView.findViewById(R.id.tvDaysRemaining);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvAge = (TextView) itemView.findViewById(R.id.tvAge);
        ivRemind = (ImageView) itemView.findViewById(R.id.ivIcon);
    }

    public void setTag(Birthday birthday) {
        itemView.setTag(birthday);
    }

    public void showView() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void setText(String name) {
        tvName.setText(name);
    }

    public void setDaysRemaining(String daysRemaining) {
        tvDaysRemaining.setText(daysRemaining);
    }

    public void setBirthday(int day, int month) {
        // The month is a zero-based index into the default locale's short month names, so month 2
        // shows the third name; the day gets its suffix from Utils.getDateSuffix.
        tvDate.setText(day + Utils.getDateSuffix(day) + " " + new DateFormatSymbols().getShortMonths()[month]);
    }

    public void displayAgeIfNeeded(boolean includeYear, int year, int age) {
        tvAge.setVisibility(includeYear ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden, so showing the line later needs no new
        // call.
        tvAge.setText("Turns " + age + " (" + year + ")");
    }

    public void setImageIcon(int drawableRes) {
        ivRemind.setImageResource(drawableRes);
    }
}
