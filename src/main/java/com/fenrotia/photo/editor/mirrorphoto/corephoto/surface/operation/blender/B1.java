/*
 * Pass-through blender: it has an empty shader body and the original-image thumbnail, whatever the
 * flags are.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

public class B1 extends AbstractBlender {

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/original.png";
    }

    @Override
    public String getShaderContent() {
        return "";
    }
}
