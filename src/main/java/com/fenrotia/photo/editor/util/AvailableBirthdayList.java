/*
 * Receives the category list after FetchOnlineData has parsed and stored the download.
 */
package com.fenrotia.photo.editor.util;

import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;

import java.util.ArrayList;

public interface AvailableBirthdayList {
    void onDataAvailable(ArrayList<BirthdayImages> list);
}
