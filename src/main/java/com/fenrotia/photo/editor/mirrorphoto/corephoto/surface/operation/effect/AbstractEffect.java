/*
 * Builds a colour filter from a snippet of GLSL statements. The header defines four helpers and an
 * effect() that runs the snippet on c and clamps the result to 0..1, and the content applies
 * effect() to texel unless headerOnly is set. index, set by setIndex, picks the thumbnail file.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.OriginalOperation;

/**
 * Effect whose effect() runs the given GLSL statements on the colour c, then clamps it.
 */
public abstract class AbstractEffect extends OriginalOperation implements IEffect {
    /**
     * efL is luma; efSat mixes with grey, above 1 boosting colour; efCon scales the distance from
     * 0.5, e.g. efCon(0.7, 1.3) = 0.76; efVig is 1 at the centre and falls to 1 - k at the
     * corners, where dot(d, d) = 0.5.
     */
    private static final String HELPERS = "float efL(vec3 c){return dot(c,vec3(0.299,0.587,0.114));}\n"
            + "vec3 efSat(vec3 c,float s){return mix(vec3(efL(c)),c,s);}\n"
            + "vec3 efCon(vec3 c,float k){return (c-0.5)*k+0.5;}\n"
            + "float efVig(float k){vec2 d=textureCoordinate-0.5;return 1.0-k*2.0*dot(d,d);}\n";
    protected int index;
    protected boolean headerOnly;
    protected String body;

    public AbstractEffect(String name, String body) {
        super(null, name);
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
    public String getThumbPath() {
        return IEffect.THUMB_PATH + index + ".png";
    }

    @Override
    public String getShaderHeader() {
        return HELPERS + "vec3 effect(vec3 c){" + body + "return clamp(c,0.0,1.0);}\n";
    }

    @Override
    public String getShaderContent() {
        return headerOnly ? "" : "texel=effect(texel);\n";
    }
}
