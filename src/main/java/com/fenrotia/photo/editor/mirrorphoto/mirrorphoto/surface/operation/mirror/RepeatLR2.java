/*
 * Supplies GLSL in which both halves along s show the sampled region's first half in s; halfEffect
 * applies effect() to the half with s above 0.5.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatLR2 extends AbstractMirror {
    public RepeatLR2() {
        super(1, 2);
        thumbFileName = "repeatlr2";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // coordY follows screen s in the turned camera frame, so the test is on coordY.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "if(t>0.5){t=t-0.5;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        }
        // Values above 0.5 shift down by 0.5, e.g. s 0.8 reads 0.3, so both halves match.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(s>0.5){s=s-0.5;}\n" +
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
