/*
 * Circular blender. In camera mode the area beyond radius 0.35 is blurred, the disc inside 0.25
 * shows a reduced copy of the image, and the ring between them fades linearly. In any other mode
 * the same rings are centred on splitV and pushed outward by blurV, and they switch from srcTexel
 * to desTexel.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRC2 extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/rc2.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        if (isCamera) {
            sb.append(" ");
            sb.append("float radius=length(textureCoordinate-0.5);\n");
            sb.append(" if(radius>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n");
            // Scaling the offset from 0.5 by 1.43 fits more of the image into the disc; for
            // example, coordX 0.7 samples 0.786.
            sb.append("else if(radius<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; ").append(halfEffect ? "texel=effect(texel);" : "").append(" }\n");
            sb.append("else {");
            sb.append("       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; ");
            sb.append("       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;").append(halfEffect ? "desTexel=effect(desTexel);" : "");
            // The weight is 1 at radius 0.25 and 0 at 0.35; for example, radius 0.3 gives 0.5.
            sb.append("       float param= 1.0 - (radius-0.25)/0.1; ");
            sb.append("       texel= mix(srcTexel,desTexel,param); ");
            sb.append("}\n");

        } else {
            // Subtracting splitV from the coordinate vector subtracts it from both components, so
            // the centre sits at (splitV, splitV).
            sb.append(" float radius=length(textureCoordinate-splitV);\n");
            sb.append(" if(radius>0.35+blurV){texel = srcTexel; }\n");
            sb.append("else if(radius<0.25+blurV){texel = desTexel;  }\n");
            sb.append("else {");
            sb.append("       float param= 1.0 - (radius-0.25-blurV)/0.1; ");
            sb.append("       texel= mix(srcTexel,desTexel,param); ");
            sb.append("}\n");
        }

        return sb.toString();
    }
}
