/*
 * Operation that also reports the grid rows and cols MirrorGLSV crops for, and takes an index and
 * a camera-mode flag.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IMirror extends IOperation {
    String TEXTURE_PATH = "textures/mirrors/";
    String THUMB_PATH = "thumbs/mirrors/";

    void setIndex(int index);

    void setIsCamera(boolean isCamera);


    int getRows();

    int getCols();
}
