/*
 * Draws one image overlay on a white background, scaled to cover each cell of the current mirror's
 * rows-by-cols grid and cropped to a movable window. setOperation, addOverlays and
 * onSurfaceChanged only raise shouldUpdateBound. drawFrame then recomputes the window through
 * computeFillRatio and hands its origin and size to the overlay. A touch that hits no text or
 * sticker selects dummyOverlay, and dragging it moves sX and sY away from the origin saved when
 * the touch began.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.IMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.overlay.MirrorOverlay;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class MirrorGLSV extends EditorBaseGLSV {
    private static final String TAG = "MirrorGLSV";
    private float cols;
    private float rows;

    private float maxX;
    private float maxY;
    /**
     * Crop window origin as a fraction of the image texture, clamped to 0..maxX and 0..maxY.
     */
    private float sX;
    private float sY;
    /**
     * Fraction of the texture width and height that one grid cell shows.
     */
    private float fW;
    private float fH;
    private IMirror mirror;
    // Placeholder selected when the touch hits no text or sticker; dragging it pans the image
    private OpenGLOverlay dummyOverlay = new OpenGLOverlay("", 0, 0, 1) {
        @Override
        public void load() {

        }

        @Override
        public void unload() {

        }

        @Override
        public void draw() {

        }
    };
    protected float imgWidth;
    protected float imgHeight;
    /**
     * Only computeFillRatio clears this, after a successful recompute; that recompute recenters
     * the window and discards any pan.
     */
    private boolean shouldUpdateBound;

    public MirrorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    private float tempSX;
    private float tempSY;

    private void boundCheck() {
        if (sX > maxX) sX = maxX;
        if (sX < 0) sX = 0;
        if (sY > maxY) sY = maxY;
        if (sY < 0) sY = 0;
    }

    /**
     * Example: a 1000x800 surface with 1 row and 2 cols gives 500x800 cells. A square image scales
     * to 800x800, so fW = 500/800 = 0.625 and fH = 1, and the window starts at sX = 0.1875 with
     * maxX = 0.375.
     */
    private void computeFillRatio() {
        if (!shouldUpdateBound) return;
        imgWidth = curOverlay.getImageWidth();
        imgHeight = curOverlay.getImageHeight();
        // Returning before the flag is cleared makes the next frame retry once the image size is
        // known.
        if (imgHeight == 0 || imgWidth == 0) return;
        rows = mirror.getRows();
        cols = mirror.getCols();
        float rangeWidth = surWidth / cols;
        float rangeHeight = surHeight / rows;
        float maxWidth;
        float maxHeight;
        // Every branch scales the image to at least the cell's width and height, so fW and fH
        // never exceed 1 and maxX, maxY are never negative.
        if (rangeHeight >= rangeWidth) {
            if ((rangeHeight / rangeWidth) >= imgHeight / imgWidth) {
                maxWidth = rangeHeight * imgWidth / imgHeight;
                maxHeight = rangeHeight;
            } else {
                maxHeight = rangeWidth * imgHeight / imgWidth;
                maxWidth = rangeWidth;
            }
        } else {
            if (rangeWidth / rangeHeight > imgWidth / imgHeight) {
                maxHeight = rangeWidth * imgHeight / imgWidth;
                maxWidth = rangeWidth;
            } else {
                maxWidth = rangeHeight * imgWidth / imgHeight;
                maxHeight = rangeHeight;
            }
        }

        fW = rangeWidth / maxWidth;
        fH = rangeHeight / maxHeight;
        sX = (1 - fW) / 2;
        sY = (1 - fH) / 2;
        maxX = 1 - fW;
        maxY = 1 - fH;
        boundCheck();
        shouldUpdateBound = false;
        Utils.printLog(TAG, "sX: " + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);
    }

    @Override
    protected void drawFrame() {
        // Clearing comes before the null check, so a surface with no overlay still shows white.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (curOverlay == null) return;

        computeFillRatio();
        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        // Scaled by the grid size because one cell covers only 1/rows of the height and 1/cols of
        // the width: 2 cols with fW 0.625 pass 1.25.
        curOverlay.setFH(rows * fH);
        curOverlay.setFW(cols * fW);
        curOverlay.draw();

    }

    @Override
    public void addOverlays(final File[] paths) {
        // Deferred with queueEvent; a null entry ends the run early, keeping overlays already
        // added but leaving curOverlay and the flag unchanged.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // An empty array adds nothing and leaves curOverlay as it was.
                if (paths.length == 0) {
                    return;
                }
                for (int i=0;i<paths.length;i++) {
                    if (paths[i] == null) return;
                    MirrorOverlay overlay = new MirrorOverlay(paths[i].getAbsolutePath(), (int) surWidth, (int) surHeight, i);
                    overlays.add(overlay);
                }
                // The list's first entry, which is this call's first file only when the list
                // started empty.
                curOverlay = (OpenGLOverlay) overlays.get(0);
                shouldUpdateBound = true;
            }
        });
    }

    @Override
    public boolean isSquare() {
        return false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Cell sizes depend on surWidth and surHeight, so the window must be recomputed.
        shouldUpdateBound = true;
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        Overlay touchedObject = textManager.getDraggableObjectAtPoint(touchPoint);
        if (touchedObject == null && stickerManager != null) {
            touchedObject = stickerManager.getDraggableObjectAtPoint(touchPoint);
        }
        if (touchedObject == null) {
            tempSX = sX;
            tempSY = sY;
            touchedObject = dummyOverlay;
        }
        // Listener notification and redraw happen only when the selection actually changes.
        if (touchedObject != selectedOverlay) {
            selectedOverlay = touchedObject;
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }
        return touchedObject;
    }

    @Override
    public boolean setPositionAndScale(Overlay selectedOverlay, MultiTouchController.PositionAndScale newObjPosAndScale, MultiTouchController.PointInfo currTouchPoint) {
        if (selectedOverlay == dummyOverlay) {
            float dx = newObjPosAndScale.getXOff();
            float dy = newObjPosAndScale.getYOff();
            // Offsets are in pixels, so dividing by the surface size gives texture fractions: a
            // 100 px drag on a 1000 px wide surface adds 0.1 before clamping.
            this.sX = tempSX + dx / surWidth;
            this.sY = tempSY + dy / surHeight;
            boundCheck();
            requestRender();
        } else {
            super.setPositionAndScale(selectedOverlay, newObjPosAndScale, currTouchPoint);
        }
        return true;
    }

    @Override
    public void setOperation(IOperation[] operations) {
        // Only the first IMirror that differs from the current one is taken; resending the same
        // instance keeps the window. A mirror must be set before a frame with an overlay and stale
        // bounds, since computeFillRatio reads its grid.
        for (IOperation operation : operations) {
            if (operation instanceof IMirror) {
                if (mirror == null || mirror != operation) {
                    shouldUpdateBound = true;
                    mirror = (IMirror) operation;
                    break;
                }
            }
        }
        super.setOperation(operations);
    }
}
