/*
 * Supplies GLSL that splits the output into three columns along s and two rows along t. Each tile
 * repeats the sampled region's first third in s and first half in t, unscaled, and halfEffect
 * applies effect() in a checkerboard.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat62 extends AbstractMirror {
    public Repeat62() {
        super(2, 3);
        thumbFileName = "repeat62";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // In the turned camera frame coordX follows screen t, so it takes the two-way split
            // and coordY the three-way one.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "s=mod(s,0.5); t=mod(t,1.0/3.0);\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(mod(floor(coordX*2.0)+floor(coordY*3.0),2.0)>0.5){texel=effect(texel);}\n" : "");
        }
        // Checkerboard test, e.g. s 0.5, t 0.7 gives floor(1.5)+floor(1.4) = 2, even, so that tile
        // stays plain.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,1.0/3.0); t=mod(t,0.5);\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(mod(floor(textureCoordinate.s*3.0)+floor(textureCoordinate.t*2.0),2.0)>0.5){texel=effect(texel);}\n" : "");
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
