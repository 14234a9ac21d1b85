/*
 * Draws an overlay image into a collage of separate regions, clipping each region with the stencil
 * buffer. setCollage rasterizes the curve's paths into an alpha-only bitmap, hands it to
 * stencilOverlay and records how many parts there are; drawFrame then stamps part index i into the
 * stencil and draws curOverlay once per part where the stencil equals i. updateFilteredPhoto sets
 * generatingFilteredPhoto, redraws the borders at zero width and requests a capture. captureImage
 * then passes the frame to onGeneratedFilteredPhoto, which loads it back into the overlay with
 * noEffect and restores the border. Most GL work is queued with queueEvent rather than run on the
 * caller's thread.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.FiltersOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FiltersEditorGLSV extends EditorBaseGLSV {
    protected static final String TAG = "FiltersEditorGLSV";
    protected int startTextureId;
    protected int stencilTextureId;
    protected StencilOverlay stencilOverlay;
    private List filters;
    private boolean generatingFilteredPhoto;
    private IOperation noEffect;
    private ICurve curCurve;
    private ByteBuffer bitmapBuffer;
    private Bitmap collageBitmap;
    private Canvas collageCanvas;
    private int partCount;
    protected float borderWidth;
    protected int curIndex;

    public FiltersEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0);
        this.filters = new ArrayList();
        noEffect = new NoEffect();
        curIndex = 1;
        // Falls back to 0.02 when the preference has never been stored; setCollage reads the same
        // key again.
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
    }

    private void onGeneratedFilteredPhoto(final Bitmap image) {
        // Cleared before queuing so that the updateBorderWidth call inside the runnable draws with
        // borderWidth instead of zero.
        generatingFilteredPhoto = false;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                ((FiltersOverlay) curOverlay).load(image);
                curOverlay.setOperations(new IOperation[]{noEffect});
                updateBorderWidth();
                requestRender();
            }
        });
    }

    /**
     * Appends in order, so the filter at list index k is applied to collage part k+1 in drawFrame.
     */
    public void addFilters(IOperation[] filters) {
        for (IOperation operation : filters) {
            this.filters.add(operation);
        }

    }

    public void addOverlays(final File[] files) {
        queueEvent(new Runnable() {
            public void run() {
                if (files != null && files.length > 0) {
                    // Only the first file is used and it replaces curOverlay; a null or empty
                    // array leaves the current overlay in place.
                    curOverlay = new FiltersOverlay(files[0].getAbsolutePath(), (int) surWidth, (int) surHeight, startTextureId);
                }
            }
        });
    }


    protected void captureImage() {
        if (!requestToCapture) {
            return;
        }
        // Reads the whole surface, so the capture includes every part drawn in the last frame.
        Bitmap image = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
        requestToCapture = false;
        // The same capture flag serves two uses: a filtered-photo pass feeds the image back into
        // the overlay, while any other capture goes to the listener.
        if (generatingFilteredPhoto) {
            onGeneratedFilteredPhoto(image);
        } else {
            listener.onImageReady(image);
        }
    }

    public void clearFilters() {
        filters.clear();
    }

    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // With colour and depth writes off, the first loop changes only the stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        // write each collage part's index into the stencil buffer
        for (int i = 1; i <= partCount; i++) {
            // GL_ALWAYS with reference i and a full mask (-1) replaces the stencil value with i
            // wherever stencilOverlay produces a fragment; part 3, for example, passes 3/256
            // (about 0.0117) to setIValue.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(i / 256.0F);
            stencilOverlay.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // draw the overlay once per part, clipped to that part by the stencil
        for (int i = 1; i <= partCount; i++) {
            // Only pixels whose stencil equals i pass, so each draw of curOverlay lands in part i
            // alone.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // With 2 filters and 3 parts, part 1 gets filter 0 and part 2 gets filter 1, and part
            // 3 keeps filter 1 because nothing replaces it.
            if (generatingFilteredPhoto && i <= this.filters.size()) {
                curOverlay.setOperations(new IOperation[]{(IOperation) this.filters.get(i - 1)});
            }
            curOverlay.draw();
        }
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // When isSquare() is true, only a square size is accepted; any other size skips the base
        // setup.
        if (!isSquare() || width == height) {
            super.onSurfaceChanged(gl10, width, height);
            if (curOverlay != null) {
                curOverlay.initOpenGL();
            }
        }
    }

    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        int[] values = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, values, 0);
        maxNumOfText = values[0];
        // The text and sticker texture units are set only when more than 8 image units exist;
        // otherwise they keep whatever values the base class holds.
        if (maxNumOfText > 8) {
            startTextureId = 7;
            stencilTextureId = 1;
            textTextureId = 8;
            stickerTextureId = 9;
        } else {
            startTextureId = 7;
            stencilTextureId = 1;
        }
        // Built before super.onSurfaceCreated, using the stencil texture unit chosen above.
        stencilOverlay = new StencilOverlay(stencilTextureId);
        super.onSurfaceCreated(gl10, eglConfig);
    }


    /**
     * Stores and persists the value only; the stencil is not redrawn until updateBorderWidth runs.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", borderWidth);
    }

    public void setCollage(final ICurve curve) {
        curCurve = curve;
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        queueEvent(new Runnable() {
            public void run() {
                int w = (int) surWidth;
                int h = (int) surHeight;
                Utils.printLog(TAG, "width:" + w + " height:" + h);
                // ALPHA_8 uses one byte per pixel, which is why bitmapBuffer holds w*h bytes; a
                // 1080x1080 surface gives 1,166,400 bytes.
                collageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);
                curve.setBorderWidth(borderWidth);
                curve.initPaths(w, h);
                curve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                bitmapBuffer = ByteBuffer.allocate(w * h);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                // Set last, after the stencil bitmap is loaded, so drawFrame's loops pick up the
                // new part count.
                partCount = curve.getPartCount();
            }
        });
    }

    /**
     * Relies on setCollage having run first, because it draws on curCurve and collageCanvas.
     */
    public void updateBorderWidth() {
        queueEvent(new Runnable() {
            public void run() {
                int w = (int) surWidth;
                int h = (int) surHeight;
                if (generatingFilteredPhoto) {
                    curCurve.setBorderWidth(0f);
                } else {
                    curCurve.setBorderWidth(borderWidth);
                }
                curCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(w, h);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    /**
     * The flag is set before updateBorderWidth queues its work, so that runnable sees it and draws
     * zero-width borders. The border runnable is queued ahead of the reload, so the frame that
     * gets captured already uses the new stencil.
     */
    public void updateFilteredPhoto() {
        generatingFilteredPhoto = true;
        updateBorderWidth();
        queueEvent(new Runnable() {
            public void run() {
                curOverlay.updateWH((int) surWidth, (int) surHeight);
                curOverlay.load();
                listener.onImagesLoaded();
                requestToCapture = true;
                requestRender();
            }
        });
    }

    /**
     * Left empty; operations come from the filters list or noEffect instead.
     */
    @Override
    public void setOperation(IOperation[] operation) {
    }
}
