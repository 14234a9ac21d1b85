/*
 * Supplies GLSL that cuts the output into three bands along t, each repeating the first third of
 * the sampled region in t at unchanged scale; halfEffect changes only the middle band, t in [1/3,
 * 2/3).
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatH3 extends AbstractMirror {
    public RepeatH3() {
        super(3, 1);
        thumbFileName = "repeath3";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // coordX follows screen t in the turned camera frame, so the split is taken on coordX.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "s=mod(s,1.0/3.0);\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(mod(floor(coordX*3.0),2.0)>0.5){texel=effect(texel);}\n" : "");
        }
        // E.g. t 0.5 becomes about 0.1667 and is read at sY+0.1667*fH.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "t=mod(t,1.0/3.0);\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(mod(floor(textureCoordinate.t*3.0),2.0)>0.5){texel=effect(texel);}\n" : "");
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
