/*
 * Operation extended with camera and half-effect switches that change the generated shader;
 * THUMB_PATH here hides the parent's prefix.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IBlender extends IOperation {
    String THUMB_PATH = "thumbs/blenders/";

    void setCamera(boolean camera);

    void setHalfEffect(boolean halfEffect);
}
