/*
 * Same scheme as the left-right repeat, but along the other axis. In camera mode, copies shifted
 * by 0.2 in s meet in a cross-fade band between s 0.4 and 0.6, and the effect can apply to the
 * high-s copy. In any other mode, srcTexel and desTexel split at t = splitV with a soft edge
 * 2*blurV wide.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRepeatUD2 extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/ud2.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        if (isCamera) {
            //3 part
            sb.append("float s=coordX;\n");
            sb.append("float t=coordY;\n");

            sb.append("if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n");
            sb.append("else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;")
                    .append(halfEffect ? " texel=effect(texel);" : "").append(" }\n");

            sb.append("else{");
            sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; ");
            sb.append("vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;").append(halfEffect ? "t2=effect(t2);" : "");
            // For example, s 0.45 gives a weight of 0.25, so the result is three quarters of the
            // low-s copy.
            sb.append("float param= (s-0.4)/0.2; ");
            sb.append("texel= mix(t1,t2,param); ");
            sb.append("}\n");
        } else {
            sb.append("if(t<(splitV-blurV)){\n");
            sb.append("\t\ttexel=srcTexel;\n");
            sb.append("}else if(t< (splitV+blurV)){\n");
            // For example, splitV 0.5, blurV 0.1 and t 0.55 give 0.75.
            sb.append(" \tfloat param= (t-splitV+blurV)/(2.0*blurV);\n");
            sb.append(" \ttexel= mix(srcTexel, desTexel, param);\n");
            sb.append("}else{\n");
            sb.append("\t\ttexel=desTexel;\n");
            sb.append("}");
        }

        return sb.toString();
    }
}
