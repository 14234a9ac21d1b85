/*
 * Describes one shape mask for the GPU pipeline. It builds thumbnail and texture asset paths from
 * a folder prefix, a path segment and a numeric id, and it emits a GLSL snippet that samples the
 * mask texture at unit textId. The red channel of that mask decides, for each fragment, whether
 * the base image or a blended pattern is drawn. The remaining getters return null.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.shape;

import android.graphics.Bitmap;

public class Shape implements IShape {

    private static final String TAG = "Shape";
    private String path;
    private String fullPath;
    private boolean isCamera;
    private int id, textId;

    public Shape(String path, String fullPath, int id, int textId, boolean isCamera) {
        this.id = id;
        this.fullPath = fullPath;
        this.path = path;
        this.textId = textId;
        this.isCamera = isCamera;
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
    public String[] getTexturePaths() {
        // Both prefixes name the same folder and no separator is added, so path "heart/" with id 3
        // gives thumbs/shapes/heart/3.jpg for both texture and thumb.
        return new String[]{TEXTURE_PATH+path+ id +".jpg"};
    }


    @Override
    public String getThumbPath() {
        return THUMB_PATH+path+ id +".jpg";
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        // Camera variant: where the mask's red channel is above 0.5 the fragment is resampled from
        // the base texture at coordX, coordY; elsewhere texel keeps whatever the host shader
        // already held. It expects channelR, texel, coordX and coordY to exist in the shader it is
        // spliced into.
        if(isCamera) {
            return new StringBuilder()
                    .append("channelR=texture2D(")
                    .append("inputImageTexture" + textId)
                    .append(", textureCoordinate).r;")
                    .append("if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n")
                    .toString();
        }else {
            // Edit variant, with the test inverted: below 0.5 the base image shows; otherwise
            // patternTexel, mixed with the current texel by splitV, is drawn. For example, splitV
            // 0.25 gives 25% pattern and 75% texel. It expects patternTexel and splitV in the host
            // shader.
            return new StringBuilder()
                    .append("channelR=texture2D(")
                    .append("inputImageTexture" +textId)
                    .append(", textureCoordinate).r;\n")
                    .append("patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n")
                    .append("if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n")
                    .toString();

        }
    }

    @Override
    public int getStartTextId() {
        // The same number is used in the sampler name inputImageTexture<textId> in the snippet
        // above.
        return textId;
    }
}
