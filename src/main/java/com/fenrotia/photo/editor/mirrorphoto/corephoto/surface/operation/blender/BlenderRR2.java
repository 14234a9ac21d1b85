/*
 * Square-ring blender. It uses the larger of the horizontal and vertical distances, so its rings
 * are squares. In camera mode the frame beyond 0.35 is blurred, the square within 0.25 shows the
 * whole image reduced, and the band between fades. In any other mode the squares sit at (splitV,
 * splitV), grow by blurV, and fade srcTexel into desTexel.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRR2 extends AbstractBlender {


    @Override
    public String getThumbPath() {
        return "thumbs/blenders/rr2.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        if (isCamera) {
            sb.append("float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n");
            sb.append(" if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n ");
            // Doubling the offset fits the whole image into the inner square: coordX 0.75 samples
            // 1.0, and 0.25 samples 0.0.
            sb.append("else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; ").append(halfEffect ? "texel=effect(texel);" : "").append(" }\n");
            sb.append(" else{");
            // The weight falls from 1 at absV 0.25 to 0 at 0.35, so desTexel dominates near the
            // inner square.
            sb.append("       float param= 1.0 - (absV-0.25)/0.1; ");
            sb.append("       vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;");
            sb.append("       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;");
            sb.append(halfEffect ? "desTexel=effect(desTexel);" : "");
            sb.append("       texel= mix(srcTexel,desTexel,param); ");
            sb.append(" }\n");
        } else {
            sb.append("float absV= max(abs(textureCoordinate.s-splitV),abs(textureCoordinate.t-splitV));\n");
            sb.append("if(absV>0.35+blurV){texel=srcTexel;}\n");
            sb.append("else if(absV<0.25+blurV){texel=desTexel; }\n");
            sb.append("else{");
            sb.append("    float param= 1.0 - (absV-0.25-blurV)/0.1; ");
            sb.append("    texel= mix(srcTexel,desTexel,param); ");
            sb.append("}\n");
        }


        return sb.toString();
    }
}
