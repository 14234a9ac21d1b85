/*
 * Holds a contact's display name and its birthday as the raw start-date text from the contacts
 * query.
 */
package com.fenrotia.photo.editor.birthdays.model;

public class Contact {
    private String name;
    private String birthday;

    public Contact(String name, String birthday) {
        this.name = name;
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }
}
