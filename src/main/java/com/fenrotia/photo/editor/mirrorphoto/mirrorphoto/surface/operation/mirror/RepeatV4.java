/*
 * Supplies GLSL that cuts the output into four columns along s, each repeating the first quarter
 * of the sampled region in s at unchanged scale; halfEffect changes columns 1 and 3, s in [0.25,
 * 0.5) and [0.75, 1).
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatV4 extends AbstractMirror {
    public RepeatV4() {
        super(1, 4);
        thumbFileName = "repeatv4";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // coordY follows screen s in the turned camera frame, so the split is taken on coordY.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "t=mod(t,0.25);\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(mod(floor(coordY*4.0),2.0)>0.5){texel=effect(texel);}\n" : "");
        }
        // E.g. s 0.3 becomes 0.05 and is read at sX+0.05*fW.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.25);\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(mod(floor(textureCoordinate.s*4.0),2.0)>0.5){texel=effect(texel);}\n" : "");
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
