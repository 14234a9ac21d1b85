/*
 * Builds a three-part blend along s whatever the camera flag is. Below s 0.4 it samples the image
 * shifted by 0.2, above 0.6 it samples a vertically flipped copy shifted back, and the band
 * between them cross-fades.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderUlDr extends AbstractBlender {


    @Override
    public String getThumbPath() {
        return "thumbs/blenders/uldr.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        //3 part
        sb.append("float s=coordX;\n");
        sb.append("float t=coordY;\n");

        sb.append("if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n");
        sb.append("else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;")
                .append(halfEffect ? " texel=effect(texel);" : "").append(" }\n");

        sb.append("else{");
        sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; ");
        // Using 1.0-t flips the second sample vertically, which is what sets this apart from the
        // plain up-down repeat.
        sb.append("vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;").append(halfEffect ? "t2=effect(t2);" : "");
        sb.append("float param= (s-0.4)/0.2; ");
        sb.append("texel= mix(t1,t2,param); ");
        sb.append("}\n");

        return sb.toString();

    }
}
