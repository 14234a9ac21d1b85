/*
 * The "no filter" entry that FilterHelper puts first: its seven shader values stay 0.0, and its
 * thumbnail is always thumbs/filters/return.png.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.filter;

public class ReturnFilter extends AbstractFilter {
    public String getCategoryImageUrl() {
        return null;
    }

    public String getCategoryName() {
        return null;
    }

    public String getFullPath() {
        return null;
    }

    public String getThumbPath() {
        return THUMB_PATH + "return.png";
    }


}
