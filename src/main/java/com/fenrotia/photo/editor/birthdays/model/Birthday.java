/*
 * Holds one person's name, birth day, zero-based month and year, plus the reminder and ignore-year
 * flags. From the current date it derives the next birthday, the days until it and the age reached
 * then. Equality and hash use only name, day, month and year, so list lookups match entries
 * whatever their flags.
 */
package com.fenrotia.photo.editor.birthdays.model;

import com.fenrotia.photo.editor.R;

import java.util.Calendar;
import java.util.Date;

public class Birthday {
    private String name;
    private int day, month, year;
    private boolean remind, ignoreYear;

    // date.getYear() holds the full year (see ContactAdapter), day and month are read as they are.
    public Birthday(String name, Date date, boolean remind, boolean ignoreYear) {
        this.name = name;
        this.day = date.getDate();
        // Date.getMonth is zero-based, which matches Calendar.MONTH in getNextBirthday and the
        // month-name index in the list rows.
        this.month = date.getMonth();
        this.year = date.getYear();
        this.remind = remind;
        this.ignoreYear = ignoreYear;
    }

    public String getName() {
        return name;
    }

    public int getBirthDay() {
        return day;
    }

    public int getBirthMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean shouldIncludeYear() {
        return !ignoreYear;
    }

    public boolean isRemind() {
        return remind;
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Takes today at midnight with this month and day; if that moment is already past, it moves on
     * a year, so a birthday today yields today itself.
     */
    public Calendar getNextBirthday() {
        Calendar today = today();
        Calendar next = (Calendar) today.clone();
        next.set(Calendar.MONTH, month);
        next.set(Calendar.DAY_OF_MONTH, day);
        if (next.before(today)) {
            next.add(Calendar.YEAR, 1);
        }
        return next;
    }

    public int getDaysRemaining() {
        // Rounding to whole days keeps a one-hour daylight-saving shift from cutting the count; a
        // birthday tomorrow gives 86400000 ms, which is 1.
        return (int) Math.round((getNextBirthday().getTimeInMillis() - today().getTimeInMillis()) / 86400000.0);
    }

    public String getFormattedDaysRemainingString() {
        int days = getDaysRemaining();
        return days == 0 ? "Today" : days == 1 ? "Tomorrow" : days + " days";
    }

    // The age reached on the next birthday.
    public int getAge() {
        // A stored year Y with the next birthday falling in year Y+30 gives 30.
        return getNextBirthday().get(Calendar.YEAR) - year;
    }

    public int getRemindAlarmDrawable() {
        return remind ? R.drawable.birthday_alarm_on : R.drawable.birthday_alarm_off;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Birthday)) {
            return false;
        }
        Birthday b = (Birthday) o;
        return name.equals(b.name) && day == b.day && month == b.month && year == b.year;
    }

    @Override
    public int hashCode() {
        // Day is below 32 and month below 13, so the multipliers pack the date into one number:
        // day 5, month 2 and year 0 give 31 * 69 = 2139, plus the name's hash.
        return name.hashCode() + 31 * (day + 32 * (month + 13 * year));
    }
}
