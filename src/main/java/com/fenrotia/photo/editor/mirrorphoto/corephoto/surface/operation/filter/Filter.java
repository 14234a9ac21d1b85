/*
 * Holds one filter preset by copying its seven shader values, thumbnail file and display name into
 * the inherited fields; the category and path getters return null.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.filter;

public class Filter extends AbstractFilter {
    /**
     * The arguments come in the order contrast, brightness, saturation, vignette, then the three
     * shifts, which differs from the field order.
     */
    public Filter(float contrast, float brightness, float saturation, float vignette,
                  float redShift, float greenShift, float blueShift, String thumbPath, String name) {
        this.contrast = contrast;
        this.brightness = brightness;
        this.saturation = saturation;
        this.vignette = vignette;
        this.redShift = redShift;
        this.greenShift = greenShift;
        this.blueShift = blueShift;
        this.thumbPath = thumbPath;
        this.name = name;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }
}
