/*
 * Horizontal band blender that works in camera mode only; in any other mode it adds no shader
 * code.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderHRect extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/hrect.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        if (isCamera) {
            // absV is the distance from the vertical centre. Above 0.3 means t is below 0.2 or
            // above 0.8, so those strips are blurred.
            sb.append("float absV= abs(textureCoordinate.t-0.5);\n");
            sb.append("texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n");
            sb.append("if(absV > 0.3){texel=blurPixel();}\n");
            sb.append("else{").append(halfEffect ? "texel=effect(texel);" : "").append(" }\n");
        }
        return sb.toString();
    }

}
