package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

import android.graphics.Bitmap;

/**
 * Effect whose effect() runs the given GLSL statements on the colour c, then clamps it.
 */
public abstract class AbstractEffect implements IEffect {
    private static final String HELPERS = "float efL(vec3 c){return dot(c,vec3(0.299,0.587,0.114));}\n"
            + "vec3 efSat(vec3 c,float s){return mix(vec3(efL(c)),c,s);}\n"
            + "vec3 efCon(vec3 c,float k){return (c-0.5)*k+0.5;}\n"
            + "float efVig(float k){vec2 d=textureCoordinate-0.5;return 1.0-k*2.0*dot(d,d);}\n";
    protected int index;
    protected boolean headerOnly;
    protected String name;
    protected String body;

    public AbstractEffect(String name, String body) {
        this.name = name;
        this.body = body;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH + index + ".png";
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return HELPERS + "vec3 effect(vec3 c){" + body + "return clamp(c,0.0,1.0);}\n";
    }

    @Override
    public String getShaderContent() {
        return headerOnly ? "" : "texel=effect(texel);\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }
}
