/*
 * A camera view that builds a collage one part per shot. setCollage draws the curve's part shapes
 * into an alpha mask for the stencil overlay. drawFrame tags each screen pixel with its part
 * number in the stencil buffer, then draws each part only over its own pixels. Each capture before
 * the last keeps the frame as a texture. The last capture returns the whole view and frees the
 * kept frames. curIndex links captureImage to drawFrame, and GL work is queued to the render
 * thread.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.CollageCameraSOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageCameraSGLSV extends CameraGLSV {
    protected static final String TAG = "CollageSCameraGLSV";
    /**
     * Taken from preferences, with 0.02 as the default, and passed to the curve, which uses it
     * when drawing the part shapes.
     */
    protected float borderWidth;
    protected StencilOverlay stencilOverlay;
    protected BackgroundOverlay surfaceBgOverlay;
    /**
     * Offset of the part texture units: part i (counted from 1) is read from unit GL_TEXTURE0 +
     * startTextureId + i - 1.
     */
    protected int startTextureId;
    protected int stencilTextureId;
    private Bitmap collageBitmap;
    private Canvas collageCanvas;
    private int partCount;
    /**
     * Slot k holds the texture of part k + 1, so curIndex - 1 must stay below 20.
     */
    private int[] textureIds;
    private List bitmaps;
    /**
     * The part being shot, counted from 1; every part below it already has a stored texture.
     */
    protected int curIndex;
    private ICurve curCurve;
    private ByteBuffer bitmapBuffer;

    public CollageCameraSGLSV(Context context, GLSVListener glsvListener) {
        super(context, glsvListener);
        this.patterns = HelperUtils.loadPatterns(0);
        this.textureIds = new int[20];
        this.bitmaps = new ArrayList<>();
        this.curIndex = 1;
    }

    private void bindTextures() {
        int i = 0;
        // i advances only on non-null bitmaps, so the n-th kept shot goes to unit startTextureId +
        // n - 1 with textureIds[n - 1], the same pairing captureImage loaded it with.
        for (Bitmap bitmap : (List<Bitmap>) this.bitmaps) {
            if (bitmap != null) {
                GLES20.glActiveTexture(this.startTextureId + GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
                i++;
            }
        }
    }

    private void releaseBitmaps() {
        for (Bitmap bitmap : (List<Bitmap>) this.bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.bitmaps.clear();
        // All 20 names are deleted, and OpenGL ignores zero names among them. A fresh array then
        // lets the next shots fill it from slot 0.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        this.textureIds = new int[20];
    }

    @Override
    protected void captureImage() {
        if (this.requestToCapture) {
            Bitmap bitmap;
            // For a three-part curve, shots at curIndex 1 and 2 are stored, and the shot at 3 is
            // returned. curIndex then stays at 3 until resetIndex runs.
            if (this.curIndex != this.curCurve.getPartCount()) {
                // Intermediate part: keep the shot as a texture for the next frames
                bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
                // The texture goes to the unit that drawFrame later reads for this part.
                this.textureIds[this.curIndex - 1] = OpenGLUtils.loadTexture(this.startTextureId + GLES20.GL_TEXTURE0 + this.curIndex - 1, bitmap);
                this.bitmaps.add(bitmap);
                this.requestToCapture = false;
                // A null image tells the listener that a part was taken but the collage is not
                // finished.
                this.listener.onImageReady(null);
                this.curIndex++;
                return;
            }
            bitmap = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
            this.requestToCapture = false;
            this.listener.onImageReady(bitmap);
            releaseBitmaps();
        }
    }

    @Override
    public void drawFrame() {
        // Latches the newest camera frame before drawing.
        this.surface.updateTexImage();
        GLES20.glViewport(0, 0, (int) this.surWidth, (int) this.surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        this.surfaceBgOverlay.draw();
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // The first pass turns off color and depth writes, so drawing the mask changes only the
        // stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        // Write each collage part's index into the stencil buffer
        for (int i = 1; i <= this.partCount; i++) {
            // Every fragment passes and REPLACE writes i. The overlay also gets i / 256, so part 2
            // becomes 0.0078125.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            this.stencilOverlay.setIValue(i / 256.0f);
            this.stencilOverlay.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // Draw each part only where the stencil matches its index
        for (int i = 1; i <= partCount; i++) {
            // Only pixels tagged i in the first pass are drawn, and KEEP leaves the tags in place
            // for the next parts.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // The fill values are computed again for each part and set on the overlay before it
            // draws.
            computeFillRatio();
            this.curOverlay.setSX(this.sX);
            this.curOverlay.setSY(this.sY);
            this.curOverlay.setFW(this.fW);
            this.curOverlay.setFH(this.fH);
            ((CollageCameraSOverlay) this.curOverlay).setSplitMode(i - this.curIndex);

            ((CollageCameraSOverlay) curOverlay).setInputImageTextureSplit(startTextureId + i - 1);
            // The split mode i - curIndex is 0 for the part being shot, negative for parts already
            // taken and positive for later ones; with curIndex 2, part 1 gets -1. The texture unit
            // startTextureId + i - 1 matches the one the part's shot was loaded to.
            curOverlay.draw();
        }
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        int[] values = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, values, 0);
        this.maxNumOfText = values[0];
        // With more than 8 units, part textures start at unit 7; otherwise they start at 2. The
        // stencil mask uses unit 1 in both cases.
        if (this.maxNumOfText > 8) {
            this.startTextureId = 7;
            this.stencilTextureId = 1;
        } else {
            this.startTextureId = 2;
            this.stencilTextureId = 1;
        }
        // The overlays are built here because they need the live GL context.
        this.stencilOverlay = new StencilOverlay(this.stencilTextureId);
        this.surfaceBgOverlay = new BackgroundOverlay();
        this.curOverlay = new CollageCameraSOverlay();
        // Part textures of an earlier context are gone with it.
        this.textureIds = new int[20];
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The superclass setup runs last, after the overlays and GL state exist.
        super.onSurfaceCreated(gl10, eGLConfig);
    }

    /**
     * Restarts shooting at part one but keeps any stored textures.
     */
    public void resetIndex() {
        this.curIndex = 1;
    }

    public void setCollage(final ICurve iCurve) {
        this.curCurve = iCurve;
        // The border width is read on the calling thread, before the queued GL work uses it.
        this.borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseBitmaps();
                final int w = (int) surWidth;
                final int h = (int) surHeight;

                // An ALPHA_8 mask the size of the surface uses one byte per pixel, which is why
                // the buffer is w * h. For 720×1280 that is 921600 bytes.
                collageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);
                iCurve.setBorderWidth(borderWidth);
                iCurve.initPaths(w, h);
                iCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                bitmapBuffer = ByteBuffer.allocate(w * h);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                // From here on, both loops in drawFrame run once for each part of this curve.
                partCount = iCurve.getPartCount();
            }
        });
    }

    @Override
    public void setOperation(final IOperation[] iOperationArr) {
        // Before the surface exists, curOverlay is null and the operations are dropped.
        if (curOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    curOverlay.setOperations(iOperationArr);
                    // Rebinds the stored part textures to their units after the overlay's
                    // operations change.
                    bindTextures();
                }
            });
        }
    }

    public void updateBackground(final int value) {
        // The high byte selects the background type: 0 = color, 1 = pattern
        int backgroundType = (value >> 24) & 255;
        if (backgroundType == 0) {
            this.surfaceBgOverlay.setColor(value);
            requestRender();
        } else if (backgroundType == 1) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Pattern lookup and setup run on the render thread. The color case above is
                    // set directly on the calling thread.
                    surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(value & 0xFFFFFF)});
                    requestRender();
                }
            });
        }
    }

    /**
     * Redraws the current curve's paths on the existing mask with the new width and reloads the
     * stencil. It depends on setCollage having run first and does not change partCount.
     */
    public void updateBorderWidth() {
        this.borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                final int w = (int) CollageCameraSGLSV.this.surWidth;
                final int h = (int) CollageCameraSGLSV.this.surHeight;
                curCurve.setBorderWidth(borderWidth);
                curCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }
}
