/*
 * Holds one GIF category as parsed by GifActivity: its name, its array of image strings, and a
 * default URL that GifActivity always passes as empty.
 */
package com.fenrotia.photo.editor.gif.model;

public class Gifs {
    String name;
    String defaultUrl;
    String[] imageArray;
    public Gifs(String defaultUrl,String name,String[] imageArray) {
        this.defaultUrl=defaultUrl;
        this.name=name;
        this.imageArray=imageArray;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getName() {
        return name;
    }

    public String[] getImageArray() { return imageArray;
    }
}
