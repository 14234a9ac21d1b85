/*
 * Supplies GLSL that tiles the output 3x3, each cell showing the whole sampled image scaled to a
 * third; halfEffect marks cells whose column plus row index is odd, four of the nine.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat9 extends AbstractMirror {
    public Repeat9() {
        super(1, 1);
        thumbFileName = "repeat9";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // mod(x,1/3)*3 rescales each third to 0..1, e.g. coordX 0.5 gives about 0.1667*3 =
            // 0.5.
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "s=mod(s,1.0/3.0)*3.0; t=mod(t,1.0/3.0)*3.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(mod(floor(coordX*3.0)+floor(coordY*3.0),2.0)>0.5){texel=effect(texel);}\n" : "");
        }
        // fract(s*3.0) does the same, e.g. s 0.8 reads fract(2.4) = 0.4.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=fract(s*3.0); t=fract(t*3.0);\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if(mod(floor(textureCoordinate.s*3.0)+floor(textureCoordinate.t*3.0),2.0)>0.5){texel=effect(texel);}\n" : "");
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
