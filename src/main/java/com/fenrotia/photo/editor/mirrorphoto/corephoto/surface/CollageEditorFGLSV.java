/*
 * An editor view that composes collage parts in an offscreen framebuffer and then shows it on
 * screen. addOverlays makes one part overlay per file entry, and loadOverlays sizes and loads
 * them, then tells the listener. setOperation gives the same operations to every part, while
 * setBgOperation gives them to the overlay that copies the framebuffer to the screen. drawFrame
 * draws the background, then the parts in list order with an outline around the selected one, then
 * shows the result. Every GL change is queued to the render thread.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.FBOBgOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartFOverlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageEditorFGLSV extends FBOEditorBaseGLSV {
    private static final String TAG = "CollageEditorFGLSV";
    /**
     * Draws the outline of the selected part. It is created in onSurfaceCreated, so frames are
     * drawn only after that.
     */
    protected Overlay fboBorderOverlay;

    public CollageEditorFGLSV(Context context, GLSVListener glsvListener) {
        super(context, glsvListener);
        this.patterns = HelperUtils.loadPatterns(0);
    }

    @Override
    public void addOverlays(final File[] files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    String path = null;
                    for (int i = 0; i < files.length; i++) {
                        if (files[i] != null) {
                            path = files[i].getAbsolutePath();
                        }
                        // A null file entry still creates an overlay, with a null path, because
                        // path is reset every iteration.
                        PartFOverlay partFOverlay = new PartFOverlay(path, (int) surWidth, (int) surHeight, overlays.size() + startTextureId);
                        // Each new part takes the next texture unit after those already used: with
                        // startTextureId 4, the third part gets unit 6.
                        overlays.add(partFOverlay);
                        path = null;

                        // Set on every pass, so after the loop curOverlay is the first part; an
                        // empty or null array leaves it as it was.
                        curOverlay = (OpenGLOverlay) overlays.get(0);
                    }
                }
            }
        });
    }


    @Override
    public void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // The background goes to the screen before the framebuffer is bound.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        // Everything drawn from here until the unbind goes to the offscreen framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        // List order is drawing order, so later parts cover earlier ones.
        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay = overlays.get(i);
            overlay.draw();
            // Outline the selected part unless a capture is in progress
            if (!requestToCapture && selectedOverlay == overlay) {
                // The outline takes the selected part's position, scale, angle and size, so it
                // follows that part exactly.
                fboBorderOverlay.setDisplayHeight(surHeight);
                fboBorderOverlay.setDisplayWidth(surWidth);
                fboBorderOverlay.setCenterX(selectedOverlay.getCenterX());
                fboBorderOverlay.setCenterY(selectedOverlay.getCenterY());
                fboBorderOverlay.setScaleX(selectedOverlay.getScaleX());
                fboBorderOverlay.setScaleY(selectedOverlay.getScaleY());
                fboBorderOverlay.setAngle(selectedOverlay.getAngle());
                fboBorderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
                fboBorderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
                fboBorderOverlay.setImageWidth(selectedOverlay.getImageWidth());
                fboBorderOverlay.setImageHeight(selectedOverlay.getImageHeight());
                ((FBOBgOverlay) fboBorderOverlay).setBorderThickness(10.0f);
                fboBorderOverlay.draw();
            }
        }
        // Binding 0 returns to the window, and fboToScreenOverlay then draws the composed frame.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.fboToScreenOverlay.draw();
    }

    @Override
    public void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (Overlay overlay : overlays) {
                    // Each overlay is sized to the surface before loading, and the listener is
                    // called only after all of them have loaded.
                    overlay.updateWH((int) surWidth, (int) surHeight);
                    overlay.load();
                }
                listener.onImagesLoaded();
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        int[] values = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, values, 0);
        this.maxNumOfText = values[0];
        // With 8 or fewer units, the framebuffer texture uses unit 3 and parts start at 4;
        // otherwise it uses 7 and parts start at 11.
        if (this.maxNumOfText <= 8) {
            this.fboTextureId = 3;
            this.startTextureId = 4;
        } else {
            this.fboTextureId = 7;
            this.textTextureId = 7 + 1;
            this.textTextureId = 7 + 2;
            this.stickerTextureId = 7 + 3;
            this.startTextureId = 7 + 4;
        }

        super.onSurfaceCreated(gl10, eGLConfig);
        // Built after the superclass setup, while the new context is current.
        fboBorderOverlay = new FBOBgOverlay();
    }

    public void setBgOperation(final IOperation[] iOperationArr) {
        Utils.printLog(TAG, "setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Background operations go to the final screen pass, not to the parts.
                fboToScreenOverlay.setOperations(iOperationArr);
                requestRender();
            }
        });
    }

    @Override
    public void setOperation(final IOperation[] iOperationArr) {
        Utils.printLog(TAG, "setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Every part receives the same operations array.
                for (int i = 0; i < overlays.size(); i++) {
                    ((OpenGLOverlay) overlays.get(i)).setOperations(iOperationArr);
                }
                requestRender();
            }
        });
    }


}
