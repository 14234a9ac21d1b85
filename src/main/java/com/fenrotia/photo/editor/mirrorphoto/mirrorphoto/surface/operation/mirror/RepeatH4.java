/*
 * Supplies GLSL that cuts the output into four bands along t, each repeating the first quarter of
 * the sampled region in t at unchanged scale; halfEffect changes bands 1 and 3, t in [0.25, 0.5)
 * and [0.75, 1).
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatH4 extends AbstractMirror {
    public RepeatH4() {
        super(4, 1);
        thumbFileName = "repeath4";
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
                    "s=mod(s,0.25);\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(mod(floor(coordX*4.0),2.0)>0.5){texel=effect(texel);}\n" : "");
        }
        // E.g. t 0.6 becomes 0.1 and is read at sY+0.1*fH.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "t=mod(t,0.25);\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(mod(floor(textureCoordinate.t*4.0),2.0)>0.5){texel=effect(texel);}\n" : "");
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
