package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

/**
 * Single-cell layout with no reflection that samples the texture directly. Unlike the other
 * layouts, it passes every pixel through effect() regardless of halfEffect.
 */
public class M1 extends AbstractMirror {

    public M1() {
        super(1, 1);
        thumbFileName = "m1";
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
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "texel=effect(texel);\n";

        }
        // s and t span the whole crop window: (0,0) samples (sX,sY) and (1,1) samples (sX+fW,
        // sY+fH).
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "texel=effect(texel);\n";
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
