/*
 * Filter contract that adds a saturation setter and the asset folders for thumbnails and textures.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.filter;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * 滤镜操作接口
 */
public interface IFilter extends IOperation {
    String THUMB_PATH = "thumbs/filters/";
    String TEXTURE_PATH = "textures/filters/";

    void setSatValue(float uSat);
}
