package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

/**
 * Four-quadrant layout mixing two folds before both coordinates are doubled. t becomes its
 * distance from 0.5, as in R42, while s is reflected as 1-s past 0.5, as in R41. Sampling
 * therefore starts at the crop origin along the middle in t but at the outer edges in s.
 */
public class R43 extends AbstractMirror {
    public R43() {
        super(1, 1);
        thumbFileName = "r43";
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
                    "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                    "if(s>0.5){s=1.0-s;}\n" +
                    " s=s*2.0; t=t*2.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");

        }
        // For example (s,t)=(0.9,0.3): s folds to 0.1 and doubles to 0.2, and t becomes 0.2 and
        // doubles to 0.4. halfEffect covers the quadrants where (s-0.5)(t-0.5) is negative.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                "if(s>0.5){s=1.0-s;}\n" +
                " s=s*2.0; t=t*2.0;\n" +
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
