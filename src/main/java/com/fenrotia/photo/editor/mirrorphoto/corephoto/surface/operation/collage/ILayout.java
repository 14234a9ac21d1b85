package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage;

import android.graphics.RectF;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * Split of the surface into parts. Viewports are fractions: left, top = offset from the bottom-left
 * (GL order), right, bottom = width, height.
 */
public interface ILayout extends IOperation {
    RectF getViewPort(int index);

    int getPartCount();

    /**
     * x, y are fractions with y from the top; returns -1 outside every part.
     */
    int getIndex(float x, float y);

    void setBorderWidth(float borderWidth);

    void updateParts();
}
