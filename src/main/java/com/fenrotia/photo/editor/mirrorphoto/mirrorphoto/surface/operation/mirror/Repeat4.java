/*
 * Supplies GLSL that tiles the output 2x2, each quarter showing the whole sampled image scaled to
 * fit; with halfEffect, the two diagonal quarters pass through effect().
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat4 extends AbstractMirror {
    public Repeat4() {
        super(1, 1);
        thumbFileName = "repeat4";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // mod(x,0.5)*2.0 stretches each half to 0..1, e.g. coordX 0.7 gives 0.4; the product
            // is negative only when one coordinate is above 0.5 and the other below.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "s=mod(s,0.5)*2.0; t=mod(t,0.5)*2.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
        }
        // fract(s*2.0) gives the same tiling, e.g. s 0.7 reads fract(1.4) = 0.4 at sX+0.4*fW.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=fract(s*2.0); t=fract(t*2.0);\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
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
