/*
 * Pattern contract; both constants name the same folder, so textures load from where the
 * thumbnails are.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.pattern;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * 图样操作接口
 */
public interface IPattern extends IOperation {
    String THUMB_PATH = "thumbs/patterns/";
    String TEXTURE_PATH = "thumbs/patterns/";
}
