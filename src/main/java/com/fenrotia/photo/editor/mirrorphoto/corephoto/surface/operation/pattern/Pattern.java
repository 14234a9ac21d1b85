/*
 * Supplies a tiled background for an index, which names the .jpg used as both thumbnail and
 * texture. textureId picks the sampler that the shader code reads and is what getStartTextId
 * reports.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.pattern;

import android.graphics.Bitmap;

public class Pattern implements IPattern {
    private int index;
    private int textureId;

    public Pattern(int index) {
        // Defaults to sampler 0, which gives inputImageTexture0.
        this(index, 0);
    }

    public Pattern(int index, int textureId) {
        this.index = index;
        this.textureId = textureId;
    }

    public String getFullPath() {
        return null;
    }

    public String getCategoryImageUrl() {
        return null;
    }

    public String getCategoryName() {
        return null;
    }

    public String getName() {
        return "P-" + index;
    }

    public String getThumbPath() {
        return THUMB_PATH + index + ".jpg";
    }

    public String getShaderContent() {
        // Expects isColor, patternColor and patternTexel in the enclosing shader. Above 0.5 the
        // flat colour is used; otherwise the texture repeats four times per axis, so coordinate
        // 0.3 samples at 0.2.
        return "if(isColor>0.5){patternTexel=patternColor;}else{" +
                "patternTexel = texture2D(inputImageTexture" + textureId + ", fract(textureCoordinate*4.0)).rgb;" +
                "}\n";
    }

    public String getShaderHeader() {
        return null;
    }

    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + index + ".jpg"};
    }

    public int getStartTextId() {
        return textureId;
    }

    public Bitmap getThumb() {
        return null;
    }
}
