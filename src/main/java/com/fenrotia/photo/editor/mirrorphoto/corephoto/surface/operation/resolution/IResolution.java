/*
 * Aspect-ratio contract with the folder its thumbnails come from.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.resolution;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IResolution extends IOperation {
	String THUMB_PATH = "thumbs/resolutions/";

	/**
	 *
	 * @return 宽高比
	 */
	float getWHRatio();
}
