/*
 * Font contract that exposes the font's asset file name.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.font;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * 字体操作接口
 */
public interface IFont extends IOperation {
	String getFontName();
}
