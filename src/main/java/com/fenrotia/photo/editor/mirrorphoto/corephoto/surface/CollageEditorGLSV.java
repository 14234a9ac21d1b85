/*
 * Renders a grid collage on a GL surface: each photo overlay is drawn inside a rectangular
 * viewport taken from the current layout, then masked with rounded corners, and the selected cell
 * gets a border around it. Work that creates, loads or refills overlays, or sets pattern
 * backgrounds, is queued with queueEvent to run on the render thread. drawFrame reads the shared
 * overlays list, curLayout and curIndex on each frame. Overlay i is paired with layout part i
 * everywhere, so adding, loading and swapping keep the list order in step with the layout. Touch
 * selection sets curIndex, which drives the border and is the target of updateCurrentOverlay.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BorderOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.MaskOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;

import java.io.File;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageEditorGLSV extends EditorBaseGLSV {
    /**
     * Both border values are read from saved preferences, with 0.02 when none is stored;
     * borderWidth feeds the layout geometry, while borderRadius is only used when drawing the
     * masks.
     */
    protected float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);
    protected float borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", 0.02f);
    protected MaskOverlay maskOverlay;
    protected BackgroundOverlay photoBgOverlay;
    /**
     * Starts as a one-part layout so getViewPort works before setLayout is called; each part's
     * RectF holds left and top as fractions of the surface, and right and bottom as the part's
     * width and height fractions, which is how drawFrame and the sizing code read them.
     */
    protected ILayout curLayout = new GeneralFC(new int[]{1});
    /**
     * Index of the selected grid cell, or -1 for none; it is set by touch hit-testing, setCurIndex
     * and swapOverlays.
     */
    protected int curIndex;

    public CollageEditorGLSV(Context context) {
        this(context, null);
    }


    public CollageEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0);
        curIndex = -1;
    }

    @Override
    public void addOverlays(final File[] files) {
        // Queued so the list is changed on the render thread, the same thread where drawFrame
        // iterates it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String path = null;
                        if (files[i] != null) {
                            path = files[i].getAbsolutePath();
                        }
                        // Each photo gets its own texture unit after the ones reserved in
                        // onSurfaceCreated, e.g. startTextureId 3 and i 2 gives unit 5.
                        int index = startTextureId + i;
                        RectF part = curLayout.getViewPort(i);
                        // The overlay is sized to its cell in pixels: a part width of 0.5 on a
                        // 1080-wide surface gives 540.
                        PartOverlay overlay = new PartOverlay(path, (int) (surWidth * part.right), (int) (surHeight * part.bottom), index);
                        overlays.add(overlay);
                        // This is reassigned on every pass but always ends as the first overlay.
                        curOverlay = (OpenGLOverlay) overlays.get(0);
                    }
                }
            }
        });
    }

    @Override
    public void drawFrame() {
        // The full-surface viewport first paints the background behind all cells and the gaps
        // between them.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        for (int i = 0; i < overlays.size(); i++) {
            // The cast requires every entry in overlays to be a PartOverlay.
            PartOverlay overlay = (PartOverlay) overlays.get(i);
            RectF part = curLayout.getViewPort(i);
            float w = part.right * surWidth;
            float h = part.bottom * surHeight;
            if (w > 0 && h > 0) {
                // Restricting the viewport to the cell makes the background colour, the photo and
                // the mask all draw in that cell's coordinates.
                GLES20.glViewport((int) (part.left * surWidth), (int) (part.top * surHeight), (int) w, (int) h);
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();
                overlay.draw();
                // The mask gets the cell's aspect ratio with the long side at 1, so a 400x200 cell
                // gives setWH(0.5, 1).
                if (w > h) {
                    maskOverlay.setWH(h / w, 1);
                } else {
                    maskOverlay.setWH(1, w / h);
                }
                // Dividing by the cell width keeps the corner radius the same in pixels for every
                // cell: 0.02 on a 1000-wide surface in a 400-wide cell gives 0.05.
                maskOverlay.setRadius(borderRadius * surWidth / w);
                maskOverlay.draw();
            }
        }
        // The selection border is skipped when requestToCapture is set, and also when no cell is
        // selected.
        if (!requestToCapture && curIndex >= 0) {
            RectF part = curLayout.getViewPort(curIndex);
            float w = part.right * surWidth;
            float h = part.bottom * surHeight;
            if (w > 0 && h > 0) {
                // Widens the viewport by 10 pixels on each side, giving the border room around the
                // cell.
                GLES20.glViewport((int) (part.left * surWidth) - 10, (int) (part.top * surHeight) - 10, (int) w + 20, (int) h + 20);
                borderOverlay.setDisplayHeight(surHeight);
                borderOverlay.setDisplayWidth(surWidth);
                borderOverlay.setImageWidth(w);
                borderOverlay.setImageHeight(h);
                // Every transform value is set on each frame, so nothing left earlier on
                // borderOverlay affects the cell border.
                borderOverlay.setCenterX(0);
                borderOverlay.setCenterY(0);
                borderOverlay.setScaleX(1f);
                borderOverlay.setScaleY(1f);
                borderOverlay.setAngle(0f);
                borderOverlay.setWidthRatio(1);
                borderOverlay.setHeightRatio(1);
                ((BorderOverlay) borderOverlay).setBorderThickness(9);
                borderOverlay.draw();
            }
        }
    }

    public void fillImageForEmptyOverlays(final String[] images) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (Overlay overlay : overlays) {
                    // Images fill the empty cells in list order; once images runs out, the
                    // remaining empty cells stay empty, and any surplus images are ignored.
                    if (overlay.getImagePath() == null && count < images.length) {
                        overlay.setImagePath(images[count]);
                        overlay.load();
                        count++;
                    }
                }
            }
        });
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo pt) {
        // Cleared first so that a hit on text or a sticker, or a miss, leaves no cell selected.
        curIndex = -1;
        // Text takes priority over stickers, and both take priority over photo cells; a null
        // stickerManager is skipped.
        Overlay foundImage = textManager.getDraggableObjectAtPoint(pt);
        if (foundImage == null && stickerManager != null) {
            foundImage = stickerManager.getDraggableObjectAtPoint(pt);
        }
        if (foundImage == null) {
            // The layout is queried with coordinates normalised to 0..1, e.g. x 540 on a 1080
            // surface gives 0.5; a negative result means no cell was hit.
            curIndex = curLayout.getIndex(pt.getX() / surWidth, pt.getY() / surHeight);
            if (curIndex >= 0) {
                foundImage = overlays.get(curIndex);
            }
        }
        // The listener and a redraw fire only when the selection changes, not on every touch.
        if (foundImage != selectedOverlay) {
            selectedOverlay = foundImage;
            if (selectedOverlay instanceof PartOverlay) {
                ((PartOverlay) selectedOverlay).setCurIndex(curIndex);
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
        // Also true when there are no overlays, since 0 equals 0.
        return getNumOfEmptyOverlays() == overlays.size();
    }

    @Override
    public void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // i walks the layout in step with the list, so overlay n is resized to part n
                // before loading.
                int i = 0;
                for (Overlay overlay : overlays) {
                    RectF part = curLayout.getViewPort(i++);
                    overlay.updateWH((int) (surWidth * part.right), (int) (surHeight * part.bottom));
                    overlay.load();
                }
                // Called once on the render thread, after every overlay has loaded.
                listener.onImagesLoaded();
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] values = new int[1];
        // The number of fragment texture units decides whether a unit can be reserved for
        // stickers.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, values, 0);
        maxNumOfText = values[0];
        textTextureId = 1;
        // With more than 8 units, text uses 1, stickers 2 and photos start at 3; otherwise
        // stickerTextureId is not set here and photos start at 2.
        if (maxNumOfText > 8) {
            stickerTextureId = 2;
            startTextureId = 3;
        } else {
            startTextureId = 2;
        }
        maskOverlay = new MaskOverlay();
        photoBgOverlay = new BackgroundOverlay();
        super.onSurfaceCreated(gl, config);
    }

    public void resetPos() {
        if (overlays != null) {
            for (Overlay overlay : overlays) {
                ((PartOverlay) overlay).resetPos();
            }
        }
    }

    /**
     * Left empty; selection is handled inside getDraggableObjectAtPoint.
     */
    @Override
    public void selectObject(Overlay object, MultiTouchController.PointInfo info) {
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        // Unlike borderRadius, a new width changes the cell geometry, so the layout recomputes its
        // parts; overlay sizes follow only after updateOverlays or loadOverlays.
        this.borderWidth = borderWidth;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setLayout(IOperation grid) {
        // The grid must be an AbstractGrid or the cast throws; the current border width is
        // reapplied so the new layout's parts match it.
        curLayout = (AbstractGrid) grid;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    @Override
    public void swapOverlays(int fromPos, int toPos) {
        Collections.swap(overlays, fromPos, toPos);
        // The selection stays at position fromPos, and loadOverlays resizes and reloads every
        // overlay so each one fits the cell it now sits in.
        curIndex = fromPos;
        loadOverlays();
    }

    @Override
    public void updateBackground(final int value) {
        // The high byte selects the kind: 0 = plain color, 1 = pattern index in the low bytes
        int mode = value >> 24 & 0xFF;
        // A plain colour goes to the mask as well, so the mask and the surface background share
        // one colour.
        if (mode == 0) {
            surfaceBgOverlay.setColor(value);
            maskOverlay.setColor(value);
            requestRender();
        } else if (mode == 1) {
            // Pattern setup runs on the render thread; an exception, such as one from an index not
            // found in patterns, leaves the previous background in place.
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    try {
                        surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(value & 0xFFFFFF)});
                        maskOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(value & 0xFFFFFF)});
                        requestRender();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void updateCurrentOverlay(final File file) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            // The index checked here is the one used, though a touch may clear curIndex meanwhile.
            final int index = curIndex;
            // Setting the path and reloading run on the render thread for the overlay at the
            // captured index.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    Overlay overlay = overlays.get(index);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            });
        }
    }

    public void updateOverlays() {
        // Runs on the calling thread, and only when the overlay count matches the layout's part
        // count; it resizes the overlays without reloading them.
        if (overlays != null && overlays.size() == curLayout.getPartCount()) {
            for (int i = 0; i < curLayout.getPartCount(); i++) {
                RectF part = curLayout.getViewPort(i);
                overlays.get(i).updateWH((int) (surWidth * part.right), (int) (surHeight * part.bottom));
            }
        }
    }
}
