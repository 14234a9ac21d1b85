/*
 * Marks sticker operations and adds nothing to the operation contract it extends.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.sticker;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface ISticker extends IOperation {
}
