/*
 * Draws the background and image overlays into an offscreen framebuffer and then copies its colour
 * texture to the screen through one full-surface overlay, so operations given to setOperation
 * apply to the composed image as a whole. onSurfaceCreated builds that screen overlay, and each
 * onSurfaceChanged deletes the old framebuffer and texture and creates new ones at the new size.
 * drawFrame depends on both steps having run.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FBOEditorBaseGLSV extends EditorBaseGLSV {
  private static final String TAG = "FBOEditorBaseGLSV";
  protected OpenGLOverlay fboToScreenOverlay;
  /**
   * Texture unit number, made active while the framebuffer texture is created and passed to the
   * screen overlay.
   */
  protected int fboTextureId = 7;
  protected IntBuffer fboIds;
  /**
   * GL name of the colour texture attached to the framebuffer; 0 when no texture exists in the
   * current context.
   */
  private int fboTexture;

  public FBOEditorBaseGLSV(Context context, GLSVListener listener) {
    super(context, listener);

  }


  @Override
  public void addOverlays(final File[] files) {
    queueEvent(new Runnable() {

      @Override
      public void run() {
        // curOverlay is not set here, since operations go to fboToScreenOverlay instead.
        if (files != null) {
          for (File file : files) {
            FBOOverlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
            overlays.add(overlay);
          }
        }
      }
    });
  }

  @Override
  protected void drawFrame() {
    // One viewport serves both passes because the framebuffer texture matches the surface size.
    GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);

    // Bind to Framebuffer object
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    surfaceBgOverlay.draw();
    for (Overlay overlay : overlays) {
      overlay.draw();
    }

    // Back to the default framebuffer
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    // Only this overlay reaches the screen; the background and image overlays are seen only
    // through the framebuffer texture.
    fboToScreenOverlay.draw();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    if (isSquare() && width != height) return;
    // The parent runs first, loading text and queueing overlay loads, before the framebuffer is
    // rebuilt.
    super.onSurfaceChanged(gl, width, height);

    // The previous framebuffer and its texture are deleted on every size change before new ones
    // are created.
    if (fboIds != null) GLES20.glDeleteFramebuffers(1, fboIds);
    GLES20.glDeleteTextures(1, new int[]{fboTexture}, 0);

    // Unit 7 is active while the texture is created. fboTexture is the texture name from
    // createTexture, while fboTextureId stays the unit number.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureId);
    fboTexture = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);

    fboIds = IntBuffer.allocate(1);
    GLES20.glGenFramebuffers(1, fboIds);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, fboTexture, 0);

    // The status is only logged; setup continues either way.
    if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
      Utils.printLog(TAG, "\tFBO setup successfully. ");
    } else {
      Utils.printLog(TAG, "\tError to setup FBO. ");
    }

    // Sized to the surface, matching the texture just attached.
    fboToScreenOverlay.setImageHeight(height);
    fboToScreenOverlay.setImageWidth(width);
    fboToScreenOverlay.updateWH(width, height);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    super.onSurfaceCreated(gl, config);
    // The texture of an earlier context is gone with it.
    fboTexture = 0;

    // Created with an empty path and fboTextureId as its last argument; its size is set in
    // onSurfaceChanged.
    fboToScreenOverlay = new OpenGLOverlay("", 0, 0, fboTextureId);
  }

  @Override
  public void setOperation(final IOperation[] ops) {
    Utils.printLog(TAG, "setOperation: ");
    queueEvent(new Runnable() {
      @Override
      public void run() {
        // Null until the surface is created, so operations sent earlier are dropped.
        if (fboToScreenOverlay != null) {
          fboToScreenOverlay.setOperations(ops);
          requestRender();
        }
      }
    });

  }


}
