package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

/**
 * Layout with 1 row and 2 columns where one coordinate becomes its distance from 0.5, so both
 * halves start at the middle and mirror outward. Photo mode folds s inside the crop window; camera
 * mode folds t.
 */
public class RLMirror extends AbstractMirror {
    public RLMirror() {
        super(1, 2);
        thumbFileName = "rlmirror";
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
                    "if(t>0.5){t=t-0.5;}\n" +
                    "else{t=0.5-t;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        }
        // For example s=0.7 and s=0.3 both sample 0.2, while the outer edges s=0 and s=1 both
        // sample 0.5. halfEffect applies effect() where s is above 0.5.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(s>0.5){s=s-0.5;}\n" +
                "else{s=0.5-s;}\n" +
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
