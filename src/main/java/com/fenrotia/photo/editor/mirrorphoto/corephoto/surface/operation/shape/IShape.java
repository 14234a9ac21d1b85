/*
 * Marks shape operations and gives the asset folder prefix that Shape joins with its own path
 * segment and numeric id.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.shape;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IShape extends IOperation {
    public static final String THUMB_PATH = "thumbs/shapes/";
    public static final String TEXTURE_PATH = "thumbs/shapes/";
}
