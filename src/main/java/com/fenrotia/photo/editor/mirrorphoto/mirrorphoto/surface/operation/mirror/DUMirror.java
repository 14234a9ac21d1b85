/*
 * Layout with 2 rows and 1 column whose GLSL body folds one coordinate about 0.5. Photo mode folds
 * t and samples inside the crop window sX, sY, fW, fH; camera mode folds s on the raw coordX,
 * coordY.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class DUMirror extends AbstractMirror {
    public DUMirror() {
        super(2, 1);
        thumbFileName = "dumirror";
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
                    "if(s>0.5){s=s-0.5;}\n" +
                    "else{s=0.5-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        }
        // t becomes its distance from 0.5, so t=0.7 and t=0.3 both sample 0.2 and both halves
        // start at the middle. halfEffect applies effect() only where t is above 0.5.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=t-0.5;}\n" +
                "else{t=0.5-t;} \n" +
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
