/*
 * Lays the live camera preview out in the cells of a grid layout and builds a collage by capturing
 * one cell per request. Each drawn frame fills the background first. Then, for every cell, it sets
 * the viewport to that cell, crops the camera frame to the cell's aspect ratio and draws it with a
 * rounded-corner mask. A captured cell becomes a texture on its own unit and curIndex moves to the
 * next cell, and capturing at the last cell reads the whole surface, hands it to the listener and
 * frees the cell textures. setOperation must supply a grid before the first frame is drawn.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.CollageCameraOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.MaskOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageCameraGLSV extends CameraGLSV {
    /**
     * Shadows the parent's field; onSurfaceCreated points both fields at the same
     * CollageCameraOverlay.
     */
    private CollageCameraOverlay curOverlay;
    /**
     * The cell that computeFillRatio works on, set by drawFrame before each call.
     */
    private int curRenderIndex;

    private ILayout grid;
    /**
     * The cell the next capture fills; cells below this index have already been captured.
     */
    private int curIndex = 0;
    /**
     * Texture unit numbers per cell, as offsets from GL_TEXTURE0, filled in by onSurfaceCreated.
     */
    private int[] textIds = new int[20];
    /**
     * GL texture names of captured cells, indexed by cell.
     */
    private int[] textureIds = new int[20];
    private List bitmaps = new ArrayList();

    protected MaskOverlay maskOverlay;
    protected BackgroundOverlay surfaceBgOverlay;
    protected List patterns;
    protected float borderRadius;


    /**
     * Patterns are loaded again into this class's own list, which updateBackground indexes. The
     * border radius comes from preferences, with 0.02 as the default.
     */
    public CollageCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0);
        borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", 0.02f);
    }

    /**
     * Binds each stored cell texture to its unit again. idx counts only non-null bitmaps, so it
     * lines up with the cell index when every capture returned a bitmap.
     */
    private void bindTextures() {
        int idx = 0;
        Iterator it = bitmaps.iterator();
        while (it.hasNext()) {
            Bitmap b = (Bitmap) it.next();
            if (b != null) {
                GLES20.glActiveTexture(textIds[idx] + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[idx]);
                idx++;
            }
        }
    }

    private void releaseBitmaps() {
        Iterator it = bitmaps.iterator();
        while (it.hasNext()) {
            Bitmap b = (Bitmap) it.next();
            if (b != null) {
                b.recycle();
            }
        }
        bitmaps.clear();
        // Deletes all 20 names; glDeleteTextures ignores the zero entries of cells never captured,
        // and the fresh array drops the deleted names.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        textureIds = new int[20];
    }

    @Override
    protected void captureImage() {
        Bitmap bitmap;
        if (requestToCapture) {
            // Example with 3 cells: the first two requests store cells 0 and 1 and give the
            // listener null. The third request, at curIndex 2, reads the whole view with the last
            // cell still live and delivers that bitmap. curIndex is not reset here; resetIndex or
            // a new grid does that.
            if (curIndex == grid.getPartCount() - 1) {
                bitmap = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
                requestToCapture = false;
                listener.onImageReady(bitmap);
                releaseBitmaps();
                return;
            }
            // The rect's right and bottom are used as width and height, matching the glViewport
            // call in drawFrame, and its left and top as the GL window origin.
            RectF rectF = grid.getViewPort(curIndex);
            bitmap = createBitmapFromGLSurface(
                    (int) (rectF.left * surWidth),
                    (int) (rectF.top * surHeight),
                    (int) (rectF.right * surWidth),
                    (int) (rectF.bottom * surHeight));
            // The cell bitmap is uploaded to the cell's own texture unit, so later frames can show
            // it in place of the live camera.
            textureIds[curIndex] = OpenGLUtils.loadTexture(textIds[curIndex] + GLES20.GL_TEXTURE0, bitmap);
            bitmaps.add(bitmap);
            requestToCapture = false;
            listener.onImageReady(null);
            curIndex++;
        }
    }

    @Override
    protected void computeFillRatio() {
        // Unlike the parent, this recomputes on every call, once per cell, and ignores
        // shouldUpdateBound; an index past the last cell leaves the earlier values in place.
        if (curRenderIndex < grid.getPartCount()) {
            RectF rectF = grid.getViewPort(curRenderIndex);
            float w = rectF.right * surWidth;
            float h = rectF.bottom * surHeight;
            float fSurH;
            float fSurW;
            // Example: a 500 by 1000 cell with a 600 by 800 camera frame has r1 = 2 ≥ r2 ≈ 1.33,
            // so the crop is 400 by 800, which gives fW ≈ 0.667, fH = 1, sX ≈ 0.167 and sY = 0.
            if (h >= w) {
                float r1 = h / w;
                float r2 = camHeight / camWidth;
                if (r1 >= r2) {
                    fSurH = camHeight;
                    fSurW = camHeight * w / h;
                } else {
                    fSurW = camWidth;
                    fSurH = camWidth * h / w;
                }
            } else {
                float r1 = w / h;
                float r2 = camWidth / camHeight;
                if (r1 >= r2) {
                    fSurW = camWidth;
                    fSurH = camWidth * h / w;
                } else {
                    fSurH = camHeight;
                    fSurW = camHeight * w / h;
                }
            }
            fW = fSurW / camWidth;
            fH = fSurH / camHeight;
            sX = (1.0f - fW) / 2;
            sY = (1.0f - fH) / 2;
        }
    }

    @Override
    public void drawFrame() {
        float w;
        float h;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The camera frame is latched once and shared by all cells in this frame.
        surface.updateTexImage();
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // The viewport is reset to the full surface because the last cell's viewport from the
        // previous frame is still set, and the background has to cover everything.
        surfaceBgOverlay.draw();
        for (int i = 0; i < grid.getPartCount(); i++) {
            RectF rectF = grid.getViewPort(i);
            curRenderIndex = i;
            computeFillRatio();
            curOverlay.setSX(sX);
            curOverlay.setSY(sY);
            curOverlay.setFW(fW);
            curOverlay.setFH(fH);
            // i - curIndex is negative for captured cells, 0 for the cell being filled now and
            // positive for later cells.
            curOverlay.setSplitMode(i - curIndex);
            curOverlay.setInputImageTextureSplit(textIds[i]);
            w = rectF.right * surWidth;
            h = rectF.bottom * surHeight;
            GLES20.glViewport((int) (rectF.left * surWidth), (int) (rectF.top * surHeight), (int) w, (int) h);
            curOverlay.draw();
            // The mask gets the cell's aspect ratio on one axis and 1 on the other: an 800 by 400
            // cell gives (0.5, 1) and a 400 by 800 cell gives (1, 0.5).
            if (w > h) {
                maskOverlay.setWH(h / w, 1);
            } else {
                maskOverlay.setWH(1, w / h);
            }
            // The radius is surWidth * borderRadius pixels over the cell width, so every cell gets
            // the same pixel radius; a 1000-wide surface, radius 0.02 and a 500-wide cell give 20
            // px, passed as 0.04.
            maskOverlay.setRadius((surWidth * borderRadius) / w);
            maskOverlay.draw();
        }
    }

    public float getBorderRadius() {
        return this.borderRadius;
    }

    public String getCurIndexLabel() {
        // The label is 1-based: curIndex 1 in a 4-cell grid gives " 2/4".
        return " " + (this.curIndex + 1) + "/" + this.grid.getPartCount();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Overlays are created before the parent call, so CameraGLSV.onSurfaceCreated finds
        // curOverlay set and only reinitialises it rather than replacing it with a CameraOverlay.
        // The parent field is assigned because this class shadows it.
        surfaceBgOverlay = new BackgroundOverlay();
        this.maskOverlay = new MaskOverlay();
        super.curOverlay = new CollageCameraOverlay();
        this.curOverlay = (CollageCameraOverlay) super.curOverlay;
        // Part textures of an earlier context are gone with it.
        textureIds = new int[20];
        // Texture units are chosen after this call because CmGLSV.onSurfaceCreated sets
        // maxNumOfText.
        super.onSurfaceCreated(gl, config);
        // With 8 units or fewer, cells 0 to 5 use units 2 to 7; otherwise cells 0 to 10 use units
        // 7 to 17. Entries not set here keep their earlier value, which is 0 at first.
        if (this.maxNumOfText <= 8) {
            this.textIds[0] = 2;
            this.textIds[1] = 3;
            this.textIds[2] = 4;
            this.textIds[3] = 5;
            this.textIds[4] = 6;
            this.textIds[5] = 7;
            return;
        }
        this.textIds[0] = 7;
        this.textIds[1] = 8;
        this.textIds[2] = 9;
        this.textIds[3] = 10;
        this.textIds[4] = 11;
        this.textIds[5] = 12;
        this.textIds[6] = 13;
        this.textIds[7] = 14;
        this.textIds[8] = 15;
        this.textIds[9] = 16;
        this.textIds[10] = 17;
    }

    public void resetIndex() {
        this.curIndex = 0;
    }

    public void setBorderRadius(float radius) {
        this.borderRadius = radius;
    }

    public void setOperation(final IOperation[] ops) {
        // ops[1] must be the ILayout. A different grid object drops captured parts (on the GL
        // thread, which uses them) and restarts at part 0; null ops keep the current grid.
        if (ops != null && this.grid != ops[1]) {
            queueEvent(new Runnable() {
                public void run() {
                    releaseBitmaps();
                }
            });
            this.curIndex = 0;
            this.grid = (ILayout) ops[1];
            updateBorderWidth();
        }
        // Operations, crop and cell texture bindings are updated on the GL thread. This runnable
        // is queued after any release above, so it sees the emptied list.
        if (this.curOverlay != null) {
            queueEvent(new Runnable() {
                public void run() {
                    CollageCameraGLSV.this.curOverlay.setOperations(ops);
                    CollageCameraGLSV.this.computeFillRatio();
                    CollageCameraGLSV.this.bindTextures();
                }
            });
        }
    }

    /**
     * Cell bitmaps are recycled and their textures deleted before the parent tears the surface
     * down.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        Utils.printLog(TAG, "surfaceDestroyed Start");
        releaseBitmaps();
        super.surfaceDestroyed(holder);
        Utils.printLog(TAG, "surfaceDestroyed End");
    }

    public void updateBackground(final int color) {
        if (this.surfaceBgOverlay != null) {
            // The top byte selects the kind: 0 sets a plain color at once, and 1 uses the low 24
            // bits as an index into patterns, so 0x01000003 picks pattern 3. Other values are
            // ignored, and nothing happens before onSurfaceCreated has made the overlays.
            int type = (color >> 24) & 255;
            if (type == 0) {
                this.surfaceBgOverlay.setColor(color);
                this.maskOverlay.setColor(color);
                requestRender();
            } else if (type == 1) {
                // Pattern operations are set on the GL thread, which then requests a frame.
                queueEvent(new Runnable() {
                    public void run() {
                        CollageCameraGLSV.this.surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) CollageCameraGLSV.this.patterns.get(color & 0xffffff)});
                        CollageCameraGLSV.this.maskOverlay.setOperations(new IOperation[]{(IOperation) CollageCameraGLSV.this.patterns.get(color & 0xffffff)});
                        CollageCameraGLSV.this.requestRender();
                    }
                });
            }
        }
    }

    public void updateBorderWidth() {
        // The border width comes from preferences (default 0.02) and the grid then recomputes its
        // parts; grid must already be set.
        float w = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        this.grid.setBorderWidth(w);
        this.grid.updateParts();
    }
}
