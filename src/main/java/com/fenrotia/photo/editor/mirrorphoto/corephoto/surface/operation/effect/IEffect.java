package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * Colour effect: the header defines vec3 effect(vec3), which mirrors and blenders call too.
 */
public interface IEffect extends IOperation {
    String THUMB_PATH = "thumbs/effects/";

    void setIndex(int index);

    /**
     * When set, the content is empty and only the header (effect()) is emitted.
     */
    void setHeaderOnly(boolean headerOnly);
}
