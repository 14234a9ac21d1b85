/*
 * Layout with 1 row and 2 columns: past 0.5 one coordinate is reflected as 1 minus itself, so the
 * second half mirrors the first. Photo mode reflects s inside the crop window; camera mode
 * reflects t.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class LRMirror extends AbstractMirror {
    public LRMirror() {
        super(1, 2);
        thumbFileName = "lrmirror";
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
                    "if(t>0.5){t=1.0-t;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        }
        // For example s=0.8 samples 0.2, the same as s=0.2. halfEffect applies effect() only where
        // s is above 0.5.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(s>0.5){s=1.0-s;}\n" +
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
