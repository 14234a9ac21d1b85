package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

/**
 * Tiles the image 4 by 4 inside a single grid cell with no reflection, so each of the 16 tiles
 * repeats the whole crop window. With halfEffect, effect() covers tiles whose s or t lies strictly
 * between 0.25 and 0.75. That is 12 of the 16 tiles, leaving only the four corner tiles untouched.
 */
public class Repeat16 extends AbstractMirror {
    public Repeat16() {
        super(1, 1);
        thumbFileName = "repeat16";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        // Camera frames wrap at 0.25 and scale back by 4, so each tile shows the whole frame.
        if (isCamera) {
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "s=mod(s,0.25);\n" +
                    "t=mod(t,0.25);\n" +
                    " s=s*4.0; t=t*4.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if((coordX>0.25&&coordX<0.75)||(coordY>0.25&&coordY<0.75)){texel=effect(texel);}\n" : "");
        }
        // fract of the coordinate times 4 restarts at 0 in each tile: s=0.6 gives fract(2.4)=0.4,
        // the same as s=0.1.
        return "vec2 nCoord=fract(textureCoordinate*4.0);\n" +
                "float s=nCoord.s;\n" +
                "float t=nCoord.t;\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if((textureCoordinate.s>0.25&&textureCoordinate.s<0.75)||(textureCoordinate.t>0.25&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");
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
