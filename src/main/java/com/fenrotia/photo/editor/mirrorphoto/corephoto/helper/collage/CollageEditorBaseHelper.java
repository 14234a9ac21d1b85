/*
 * Renders a collage editor through an offscreen framebuffer. The helper swaps in its own GL
 * surface view, which first draws the background to the screen. It then redraws the background and
 * every overlay into a framebuffer object, and finally draws one full-frame overlay on top. New
 * photo overlays are created on the GL thread through queued events. The framebuffer and its
 * texture are rebuilt on each accepted size change, and drawFrame needs that to have happened
 * once, since fboIds stays null until then.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageEditorBaseHelper extends PhotoEditorBaseHelper {

    public CollageEditorBaseHelper(EditorBaseActivityHolder editorBaseActivityHolder) {
        super(editorBaseActivityHolder);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV editorBaseGLSV) {
        // The passed view is ignored; a fresh EditorGLSV backs this helper, with the helper itself
        // as its listener.
        super.createSurfaceView(new EditorGLSV(activity, this));
    }


    class EditorGLSV extends EditorBaseGLSV implements GLSurfaceView.Renderer, MultiTouchController.MultiTouchObjectCanvas<Overlay> {
        private static final String TAG = "EditorGLSV";

        public EditorGLSV(Context context, GLSVListener listener) {
            super(context, listener);
            // Text gets texture unit number 8 here, one above unit 7, which onSurfaceChanged uses
            // for the framebuffer texture.
            textTextureId = 8;
        }

        @Override
        public void drawFrame() {
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();
            // From here on, drawing goes into the framebuffer object, so the background and
            // overlays land in its texture and not on screen.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();
            for (Overlay overlay : (List<Overlay>) overlays) {
                overlay.draw();
            }
            // A start of 0,0 and a size of 1,1 make curOverlay cover the whole frame, and they are
            // set again on every frame before it draws.
            curOverlay.setSX(0);
            curOverlay.setSY(0);
            curOverlay.setFW(1);
            curOverlay.setFH(1);
            curOverlay.draw();
        }

        @Override
        public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
            Overlay result = textManager.getDraggableObjectAtPoint(touchPoint);
            if (result == null && stickerManager != null) {
                result = stickerManager.getDraggableObjectAtPoint(touchPoint);
            }
            // With no text or sticker hit, the first overlay is the fallback, so overlays must not
            // be empty here.
            if (result == null)
                result = (Overlay) overlays.get(0);
            // The listener call and the redraw happen only when the selection changes; touching
            // the same overlay again just returns it.
            if (result != selectedOverlay) {
                selectedOverlay = result;
                listener.onOverlaySelect(selectedOverlay);
                requestRender();
            }
            return result;
        }

        /**
         * Null until the first onSurfaceChanged that gets past the square check; holds the single
         * framebuffer name generated there.
         */
        private IntBuffer fboIds;
        private int fboTextureId;

        @Override
        public void addOverlays(final File[] files) {
            // Queued so that the overlays are built on the render thread that owns the GL context,
            // not on the caller's thread.
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    if (files != null) {
                        for (File file : files) {
                            // Each overlay takes the current list size as its index, so files
                            // added to a list of 2 get 2, 3 and so on; a null array adds nothing.
                            Overlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int)surWidth, (int)surHeight, overlays.size(), 1);
                            overlays.add(overlay);
                        }
                    }
                }
            });
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new GL context holds no old texture; 0 is ignored by glDeleteTextures.
            fboTextureId = 0;
            super.onSurfaceCreated(gl, config);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // For a square surface, a non-square size is ignored and nothing is rebuilt until a
            // square size arrives.
            if (isSquare() && width != height) {
                return;
            }
            super.onSurfaceChanged(gl, width, height);
            // Built after the superclass has handled the new size. Its updateParams binds the
            // default framebuffer 0 before the parent's setup, so that setup targets the screen
            // and not the framebuffer object bound in drawFrame.
            curOverlay = new OpenGLOverlay("", 0, (int) surWidth, (int) surHeight, 7, 1) {
                @Override
                protected void updateParams() {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    super.updateParams();
                }
            };
            updateOperations();
            // The previous framebuffer object and its texture are released before new ones are made.
            if (fboIds != null) {
                GLES20.glDeleteFramebuffers(1, fboIds);
                GLES20.glDeleteTextures(1, new int[]{fboTextureId}, 0);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            // The texture takes the width and height given to this callback.
            fboTextureId = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);

            fboIds = IntBuffer.allocate(1);
            GLES20.glGenFramebuffers(1, fboIds);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, fboTextureId, 0);
            // A failed status is only logged; setup carries on, and drawFrame still binds this
            // framebuffer.
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Utils.printLog(TAG, "FBO setup successfully. ");
            } else {
                Utils.printLog(TAG, "Error to setup FBO. ");
            }
        }

    }
}
