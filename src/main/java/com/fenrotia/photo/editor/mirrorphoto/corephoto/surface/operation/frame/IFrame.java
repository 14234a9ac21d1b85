/*
 * Frame contract with the asset folders for frame thumbnails and textures.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.frame;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * 相框操作接口
 */
public interface IFrame extends IOperation {
	String THUMB_PATH = "thumbs/frames/";
	String TEXTURE_PATH = "textures/frames/";
}
