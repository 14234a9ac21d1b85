/*
 * Vertical band counterpart of the horizontal rectangle blender; it works in camera mode only and
 * gives an empty body in any other mode.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderVRect extends AbstractBlender {


    @Override
    public String getThumbPath() {
        return "thumbs/blenders/vrect.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        if (isCamera) {
            // A distance from the horizontal centre above 0.3 blurs the strips where s is below
            // 0.2 or above 0.8; the middle keeps the image, optionally with the effect.
            sb.append("float absV= abs(textureCoordinate.s-0.5);\n");
            sb.append("texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n");
            sb.append("if(absV > 0.3){texel=blurPixel();}\n");
            sb.append("else{").append(halfEffect ? "texel=effect(texel);" : "").append(" }\n");
        }
        return sb.toString();
    }
}
