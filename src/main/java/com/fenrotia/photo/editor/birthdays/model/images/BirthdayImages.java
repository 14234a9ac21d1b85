package com.fenrotia.photo.editor.birthdays.model.images;

import java.util.ArrayList;

/**
 * One online category: its name, its thumbnail and the URLs of its images.
 */
public class BirthdayImages {
    private String name;
    private String defaultImage;
    private ArrayList<String> images;

    public BirthdayImages(String name, String defaultImage, ArrayList<String> images) {
        this.name = name;
        this.defaultImage = defaultImage;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
