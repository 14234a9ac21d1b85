/*
 * Supplies GLSL in which the half with t above 0.5 shows a half-turn copy of the other half,
 * flipping both s and t; halfEffect applies effect() to the copied half only.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class UlDr extends AbstractMirror {
    public UlDr() {
        super(2, 1);
        thumbFileName = "uldr";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // coordX follows screen t in the turned camera frame, so the half is chosen by coordX.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "if(s>0.5){s=1.0-s; t=1.0-t;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        }
        // Both axes flip, e.g. (0.3, 0.8) reads (0.7, 0.2), a rotation about the centre.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){s=1.0-s; t=1.0-t;}\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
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
