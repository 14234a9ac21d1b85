/*
 * Outside camera mode, blends srcTexel toward desTexel with splitV as the weight; in camera mode
 * it emits nothing.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderMerge extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/merge.png";
    }

    @Override
    public String getShaderContent() {
        String sb = "";
        if (!isCamera) {
            sb += "texel= mix(srcTexel, desTexel, splitV);\n";
        }
        return sb;

    }

}
