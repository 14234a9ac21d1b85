/*
 * Two-way repeat blender. In camera mode it samples the image shifted by 0.2 in t on each side of
 * a band from t 0.4 to 0.6; the band cross-fades, and the effect can apply to the high-t copy. In
 * any other mode it splits srcTexel and desTexel at s = splitV with a soft edge 2*blurV wide.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRepeatLR2 extends AbstractBlender {


    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lr2.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder sb = new StringBuilder();
        if (isCamera) {
            //3 part
            sb.append("float s=coordX;\n");
            sb.append("float t=coordY;\n");

            sb.append("if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n");
            sb.append("else if(t>0.6){texel = texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;")
                    .append(halfEffect ? " texel=effect(texel);" : "").append(" }\n");

            sb.append("else{");
            sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; ");
            sb.append("vec3 t2=texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;").append(halfEffect ? "t2=effect(t2);" : "");
            sb.append("float param= (t-0.4)/0.2; ");
            sb.append("texel= mix(t1,t2,param); ");
            sb.append("}\n");
        } else {
            sb.append("if(s<(splitV-blurV)){\n");
            sb.append("\t\ttexel=srcTexel;\n");
            sb.append("}else if(s<(splitV+blurV)){\n");
            // The weight ramps from 0 to 1 across the edge; for example, splitV 0.5, blurV 0.1 and
            // s 0.45 give 0.25. With blurV 0 this branch cannot be reached, so no division by zero
            // occurs.
            sb.append(" \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n");
            sb.append("     texel= mix(srcTexel, desTexel, param);\n");
            sb.append("}else{\n");
            sb.append("\t\ttexel=desTexel;\n");
            sb.append("}\n");
        }
        return sb.toString();

    }
}
