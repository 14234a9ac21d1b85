/*
 * Renders a collage whose cells can be any shape, using an 8-bit mask bitmap drawn by an ICurve
 * together with the GL stencil buffer. setCollage draws the mask on the render thread, uploads it
 * as the stencil overlay's texture and keeps a byte copy for touch lookup. drawFrame then stamps
 * each part number into the stencil buffer and draws each photo only where its number matches.
 * Every photo overlay spans the whole surface, and overlay i-1 belongs to part number i. Selecting
 * a part redraws the mask with a border for curIndex, which drawFrame paints red unless capturing;
 * setCollage must run before any part is drawn or the border helpers are used.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageEditorSGLSV extends EditorBaseGLSV {

    protected static final String TAG = "CollageSGLSV";
    protected float borderWidth = CfManager.getInstantce().getPrefValue(
            "PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);

    protected BackgroundOverlay photoBgOverlay;
    /**
     * Texture unit for the mask, set to 2 in onSurfaceCreated.
     */
    protected int stencilTextureId;
    protected StencilOverlay stencilOverlay;

    /**
     * Zero-based selected part, or -1 for none; it drives the border both in the mask bitmap and
     * in drawFrame.
     */
    protected int curIndex;
    private Canvas collageCanvas;

    /**
     * ALPHA_8 bitmap the size of the surface, drawn through collageCanvas and re-uploaded after
     * each redraw.
     */
    private Bitmap collageBitmap;
    /**
     * A snapshot of collageBitmap, one byte per pixel in row order, taken only in setCollage and
     * read by touch lookup; the redraws in drawBorderMark and updateBorderWidth change only the
     * bitmap.
     */
    private ByteBuffer bitmapBuffer;
    private ICurve curCurve;
    /**
     * Number of parts reported by the curve; it stays 0 until setCollage runs, so drawFrame draws
     * no parts before then.
     */
    private int partCount;

    public CollageEditorSGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0);
        curIndex = -1;
    }

    private void drawBorderMark() {
        // Runs on the render thread; curCurve and collageCanvas come from setCollage, so that
        // method must have run first.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int w = (int) surWidth;
                int h = (int) surHeight;
                Utils.printLog(TAG, "drawBorderMark->"
                        + " width:" + w + " height:" + h);
                // The border is added only when a part is selected, so with curIndex at -1 the
                // mask is redrawn without one.
                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1) {
                    curCurve.drawBorder(collageCanvas, curIndex);
                }
                // The updated bitmap is re-uploaded so the stencil passes of the next frame use
                // it.
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    @Override
    public void addOverlays(final File[] files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String path = null;
                        if (files[i] != null) {
                            path = files[i].getAbsolutePath();
                        }
                        // Texture units run on from startTextureId, one per photo.
                        int index = startTextureId + i;
                        // Each part overlay covers the full surface; the stencil test, not the
                        // viewport, confines it to its part.
                        PartSOverlay overlay = new PartSOverlay(path,
                                (int) surWidth, (int) surHeight, index);
                        overlays.add(overlay);
                    }
                }
            }
        });
    }

    public void clearBorderMark() {
        if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
    }

    @Override
    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        // The stencil starts cleared to 0, so pixels outside every part match no part and keep
        // only the surface background.
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // Colour and depth writes are off during this pass, so drawing the stencil overlay changes
        // only the stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        // Write each part's number into the stencil buffer; 10 marks the selection border
        for (int i = 1; i <= partCount; i++) {
            // Part i is drawn with the value i/256, and each pixel it draws gets the stencil value
            // i.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE,
                    GLES20.GL_REPLACE);
            stencilOverlay.setIValue(i * 1.0f / 256);
            stencilOverlay.draw();
        }
        if (curIndex != -1 && !requestToCapture) {
            // Drawn after the parts, so border pixels end up holding 10 in place of their part
            // number.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE,
                    GLES20.GL_REPLACE);
            stencilOverlay.setIValue(10 * 1.0f / 256);
            stencilOverlay.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        for (int i = 1; i <= partCount; i++) {
            // EQUAL i confines this pass to part i: gray first, then the overlay's background
            // colour and its photo.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // Gray is what a part shows when there is no overlay for it.
            photoBgOverlay.setColor(Color.GRAY);
            photoBgOverlay.draw();

            // Parts beyond the overlay count stay gray, and an overlay with no image path shows
            // only its background colour.
            if (i - 1 < overlays.size()) {
                PartSOverlay overlay = (PartSOverlay) overlays.get(i - 1);
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();
                if (overlay.getImagePath() != null) {
                    overlay.draw();
                }
            }
        }
        if (curIndex != -1 && !requestToCapture) {
            // Red fills the border pixels that were stamped with 10.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            photoBgOverlay.setColor(Color.RED);
            photoBgOverlay.draw();
        }
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    public void fillImageForEmptyOverlays(final String[] images) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (Overlay overlay : overlays) {
                    // Images fill the empty overlays in list order; once images runs out, the
                    // remaining empty overlays stay empty, and any surplus images are ignored.
                    if (overlay.getImagePath() == null
                            && count < images.length) {
                        overlay.setImagePath(images[count]);
                        overlay.load();
                        count++;
                    }
                }
            }
        });
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo pt) {
        // Text is checked first, then stickers if a sticker manager exists, and only then the mask
        // lookup.
        Overlay foundImage = textManager.getDraggableObjectAtPoint(pt);
        if (foundImage == null && stickerManager != null) {
            foundImage = stickerManager.getDraggableObjectAtPoint(pt);
        }
        // A text or sticker hit drops any part selection and redraws the mask without its border.
        if (foundImage != null) {
            if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }
        } else {
            int x = (int) pt.getX();
            int y = (int) pt.getY();
            // The collage mask holds one byte per pixel: the 1-based part number
            int index = (int) surWidth * y + x;
            // The lookup is row-major: on a 1080-wide surface, a touch at (100, 200) reads byte
            // 200*1080+100 = 216100.
            int r = bitmapBuffer.get(index) & 0xFF;
            // Byte values 1..overlays.size() map to overlays 0..size-1; any other value counts as
            // a miss and clears the selection.
            if (r - 1 >= 0 && r - 1 < overlays.size()) {
                foundImage = overlays.get(r - 1);
                // The mask is redrawn only when the selected part changes.
                if (curIndex != r - 1) {
                    curIndex = r - 1;
                    drawBorderMark();
                }
            } else if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }

        }
        if (foundImage != selectedOverlay) {
            selectedOverlay = foundImage;
            if (selectedOverlay instanceof PartSOverlay) {
                ((PartSOverlay) selectedOverlay).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }
        return foundImage;
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (Overlay ov : overlays) {
            if (ov.getImagePath() == null) {
                count++;
            }
        }
        return count;
    }

    public boolean isScreenEmpty() {
        return getNumOfEmptyOverlays() == overlays.size();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] values = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, values, 0);
        maxNumOfText = values[0];
        textTextureId = 1;
        // Text uses unit 1 and the mask unit 2; with more than 8 units, stickers get 4 and photos
        // start at 5, otherwise photos start at 4 and stickerTextureId is not set here.
        stencilTextureId = 2;
        if (maxNumOfText > 8) {
            stickerTextureId = 4;
            startTextureId = 5;
        } else {
            startTextureId = 4;
        }
        stencilOverlay = new StencilOverlay(stencilTextureId);
        photoBgOverlay = new BackgroundOverlay();
        super.onSurfaceCreated(gl, config);
    }

    public void setCollage(final ICurve collage) {
        // The curve is stored at once so later border and width updates use it, while the bitmap
        // work waits for the render thread.
        this.curCurve = collage;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int w = (int) surWidth;
                int h = (int) surHeight;
                // ALPHA_8 gives one byte per pixel, which matches the w*h buffer allocated below.
                collageBitmap = Bitmap
                        .createBitmap(w, h, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);
                // The width is applied before the paths are built from the surface size.
                collage.setBorderWidth(borderWidth);
                collage.initPaths(w, h);
                collage.drawPaths(collageCanvas);
                if (curIndex != -1) {
                    collage.drawBorder(collageCanvas, curIndex);
                }
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                // The byte copy is taken after any border has been drawn, so it holds the same
                // mask that was uploaded for the stencil.
                bitmapBuffer = ByteBuffer.allocate(w * h);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                // partCount bounds both stencil loops in drawFrame.
                partCount = collage.getPartCount();
            }
        });
    }

    @Override
    public void swapOverlays(int fromPos, int toPos) {
        // No reload is needed, since every overlay covers the whole surface; only the selection
        // moves to fromPos and the mask is redrawn.
        Collections.swap(overlays, fromPos, toPos);
        curIndex = fromPos;
        drawBorderMark();
    }

    public void updateBorderWidth(final float borderWidth) {
        // Stored at once for getBorderWidth; the curve and mask are updated on the render thread,
        // and bitmapBuffer is not refreshed.
        this.borderWidth = borderWidth;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                int w = (int) surWidth;
                int h = (int) surHeight;
                curCurve.setBorderWidth(borderWidth);
                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1) {
                    curCurve.drawBorder(collageCanvas, curIndex);
                }
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    public void updateCurrentOverlay(final File file) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // curIndex is read when the task runs, so a selection change in the meantime
                // decides which part gets the file.
                if (curIndex >= 0 && curIndex < overlays.size()) {
                    Overlay overlay = overlays.get(curIndex);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            }
        });
    }
}
