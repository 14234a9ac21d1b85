/*
 * Packs the bitmaps of many overlays into one shared square OpenGL texture, then draws and
 * hit-tests them as one list. initText must run first, because it creates the texture and resets
 * the packing cursor. computeBound then moves that cursor forward as each bitmap is placed, and
 * the caller uploads the bitmap with load at the corner it returns. When space runs out, reload
 * resets the cursor and packs every overlay again in list order.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.manager;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {
    protected static final String TAG = "StickerManager";
    protected Context context;
    /**
     * These three fields are the packing cursor: the next free x and y in the current row, and the
     * height of the tallest bitmap in that row, which sets where the next row starts.
     */
    protected int curMaxRowHeight;
    protected int curXOffset;
    protected int curYOffset;
    protected int displayHeight;
    protected int displayWidth;
    protected List overlays;
    /**
     * Handle of the shared texture. It stays 0 until initText first creates one.
     */
    protected int textHandle;
    protected int textHeight;
    protected int textWidth;
    protected int textureFormat;
    protected int textureId;

    public OverlayManager(int textureId, Context context) {
        this.textureId = textureId;
        this.context = context;
        this.overlays = new ArrayList();
    }

    // Places the rect in the shared texture, filling rows left to right and starting a new row when needed.
    protected boolean computeBound(Rect rect) {
        boolean fits = false;
        int width = rect.width();
        int height = rect.height();
        // Example with a 512-wide texture: with the cursor at x 400, a 200-wide rect has only 112
        // columns left. The else branch then opens a new row at x 0, below the row's tallest
        // bitmap, and moves the cursor to x 200. If the width fits but the height doesn't, the
        // method returns false without trying a new row.
        if (this.textWidth - this.curXOffset >= width) {
            if (this.textHeight - this.curYOffset >= height) {
                rect.left = this.curXOffset;
                rect.top = this.curYOffset;
                fits = true;
                this.curXOffset += width;
                if (height > this.curMaxRowHeight) {
                    this.curMaxRowHeight = height;
                }
            }
        } else if (this.textWidth >= width && this.textHeight - (this.curYOffset + this.curMaxRowHeight) >= height) {
            rect.left = 0;
            rect.top = this.curYOffset + this.curMaxRowHeight;
            this.curXOffset = width;
            this.curYOffset += this.curMaxRowHeight;
            this.curMaxRowHeight = height;
            return true;
        }
        return fits;
    }

    public void draw() {
        for (Object overlay : this.overlays) {
            ((Overlay) overlay).draw();
        }
    }

    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo pointInfo) {
        if (this.overlays == null) {
            return null;
        }
        // The loop walks from the end, so the overlay added last wins, since draw paints it last
        // and it sits on top. The point is shifted so that its origin is the centre of the
        // display.
        for (int index = this.overlays.size() - 1; index >= 0; index--) {
            Overlay overlay = (Overlay) this.overlays.get(index);
            if (overlay.containsPoint(pointInfo.getX() - (this.displayWidth / 2), pointInfo.getY() - (this.displayHeight / 2))) {
                return overlay;
            }
        }
        return null;
    }

    public void initOpenGL() {
        for (Object overlay : this.overlays) {
            ((OpenGLOverlay) overlay).initOpenGL();
        }
    }

    public void initText(int displayWidth, int displayHeight, int textWidth) {
        // The texture is square and half the given size, unless that is smaller than the display
        // in either direction. For example, 2048 on a 1080x1920 display gives 1024, which is less
        // than 1080, so 2048 is used.
        int halfSize = textWidth / 2;
        this.textHeight = halfSize;
        this.textWidth = halfSize;
        if (this.textWidth < displayWidth || halfSize < displayHeight) {
            this.textWidth = textWidth;
            this.textHeight = textWidth;
        }
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        if (this.textHandle != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textHandle}, 0);
        }
        GLES20.glActiveTexture(this.textureId + GLES20.GL_TEXTURE0);
        this.textHandle = OpenGLUtils.createTexture(this.textWidth, this.textHeight, this.textureFormat);
        this.curXOffset = 0;
        this.curYOffset = 0;
        this.curMaxRowHeight = 0;
    }

    public void reload() {
        // Every bitmap is rebuilt, because load recycles it after upload, and packing starts again
        // from the top-left. An overlay that no longer fits is skipped but stays in the list.
        this.curXOffset = 0;
        this.curYOffset = 0;
        this.curMaxRowHeight = 0;
        for (Object item : this.overlays) {
            SubOverlay subOverlay = (SubOverlay) item;
            Rect rect = subOverlay.createBitmap();
            if (rect != null) {
                subOverlay.setDisplayHeight(this.displayHeight);
                subOverlay.setDisplayWidth(this.displayWidth);
                if (computeBound(rect)) {
                    subOverlay.load(this.textHandle, rect.left, rect.top);
                }
            }
        }
    }

    public void reload(TextOverlay textOverlay) {
        Rect rect = textOverlay.createBitmap();
        if (rect != null) {
            // If the text doesn't fit, all listed overlays are packed again. The given overlay is
            // reloaded in that pass only if it is in the list.
            if (computeBound(rect)) {
                textOverlay.load(this.textHandle, rect.left, rect.top);
            } else {
                reload();
            }
        }
    }

    public void removeOverlay(Overlay overlay) {
        this.overlays.remove(overlay);
    }
}
