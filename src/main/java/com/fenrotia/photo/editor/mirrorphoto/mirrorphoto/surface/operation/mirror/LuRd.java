/*
 * Layout with 1 row and 2 columns where the half past 0.5 reflects both coordinates. That half is
 * a point reflection of the other rather than a one-axis mirror. Photo mode tests s; camera mode
 * tests t.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class LuRd extends AbstractMirror {
    public LuRd() {
        super(1, 2);
        thumbFileName = "lurd";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        }
        // For example (s,t)=(0.8,0.3) samples (0.2,0.7). halfEffect applies effect() to the
        // reflected half only.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(s>0.5){s=1.0-s; t=1.0-t;}\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }
}
