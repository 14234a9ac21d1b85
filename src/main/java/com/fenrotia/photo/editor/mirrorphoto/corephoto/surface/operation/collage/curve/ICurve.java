package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Canvas;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * Shaped layout drawn into an ALPHA_8 mask: part i (0-based) gets alpha i+1, gaps 0.
 */
public interface ICurve extends IOperation {
    void initPaths(int width, int height);

    void drawPaths(Canvas canvas);

    /**
     * Marks the inside edge of part index (0-based) with alpha 10.
     */
    void drawBorder(Canvas canvas, int index);

    void setBorderWidth(float borderWidth);

    int getPartCount();
}
