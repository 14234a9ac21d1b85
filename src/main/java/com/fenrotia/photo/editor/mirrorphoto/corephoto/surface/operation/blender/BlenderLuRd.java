/*
 * Builds a three-part blend along t whatever the camera flag is. Low t samples the image shifted
 * by 0.2, high t samples a horizontally mirrored copy shifted the other way, and the middle band
 * cross-fades between them.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderLuRd extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lurd.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        //3 part
        sb.append("float s=coordX;\n");
        sb.append("float t=coordY;\n");

        sb.append("if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n");
        sb.append("else if(t>0.6){texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;")
                .append(halfEffect ? " texel=effect(texel);" : "").append(" }\n");

        sb.append("else{");
        sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; ");
        sb.append("vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;").append(halfEffect ? "t2=effect(t2);" : "");
        // The weight ramps from 0 at t=0.4 to 1 at t=0.6; for example, t=0.5 gives 0.5, an even
        // mix of both samples.
        sb.append("float param= (t-0.4)/0.2; ");
        sb.append("texel= mix(t1,t2,param); ");
        sb.append("}\n");

        return sb.toString();
    }
}
