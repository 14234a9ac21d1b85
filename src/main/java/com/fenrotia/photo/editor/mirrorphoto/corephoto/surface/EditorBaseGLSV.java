/*
 * Renders a photo editor scene with OpenGL ES 2: a background, a stack of image overlays, and text
 * and sticker overlays, with touch gestures that move, scale and rotate them. Public methods
 * mostly queue list and texture changes onto the GL thread with queueEvent, and the drawFrame,
 * drawTexts and drawStickers hooks inherited from CmGLSV draw that state there. onSurfaceCreated
 * builds the background and border overlays and re-creates GL resources for existing overlays, and
 * onSurfaceChanged then loads text, image and sticker overlays at the new size. Touches go to
 * MultiTouchController, which calls back getDraggableObjectAtPoint, getPositionAndScale and
 * setPositionAndScale. The selectedOverlay field links hit-testing to the selection border drawn
 * around a text or sticker.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BorderOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EditorBaseGLSV extends CmGLSV implements MultiTouchController.MultiTouchObjectCanvas<Overlay> {
  private static final String TAG = "EditorBaseGLSV";
  public static final int UI_MODE_ROTATE = 1;
  public static final int UI_MODE_ANISOTROPIC_SCALE = 2;
  protected BackgroundOverlay surfaceBgOverlay;
  protected Overlay borderOverlay;
  protected Overlay selectedOverlay;

  protected TextManager textManager;
  protected StickerManager stickerManager;

  private MultiTouchController multiTouchController = new MultiTouchController(this);
  private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();
  /**
   * Treated as a bit set by getPositionAndScale; trackballClicked cycles it 1 → 2 → 0 → 1, so
   * rotation and anisotropic scaling are never on together, and mode 0 allows only uniform
   * scaling.
   */
  private int mUIMode = UI_MODE_ROTATE;
  protected List<Overlay> overlays = new ArrayList<>();

  /**
   * Texture id numbers handed to the text and sticker managers when they are built.
   */
  protected int textTextureId = 7;
  protected int stickerTextureId = 8;

  protected int startTextureId = 0;
  /**
   * Loaded once at construction; updateBackground picks an entry by index.
   */
  protected List patterns = HelperUtils.loadPatterns(0);

  public EditorBaseGLSV(Context context, GLSVListener listener) {
    super(context, listener);
    setEGLContextClientVersion(2);
    // RGBA 8 bits each, a 16-bit depth buffer and an 8-bit stencil buffer.
    setEGLConfigChooser(8, 8, 8, 8, 16, 8);
    setRenderer(this);
    // Frames are drawn only on request, so every visible change must be followed by requestRender.
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  public void addOverlays(final File[] files) {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        // Null or empty input changes nothing and no redraw is requested.
        if (files != null && files.length > 0) {
          for (File file : files) {
            // Each new overlay gets its list index, so adding three files to a list of two gives
            // indices 2, 3 and 4.
            OpenGLOverlay overlay = new OpenGLOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
            overlays.add(overlay);
          }
          // Points at the first entry of the whole list, which is not the new file's overlay when
          // the list already had entries.
          curOverlay = (OpenGLOverlay) overlays.get(0);
        }
      }
    });
  }

  public void addStickerOverlay(final String path) {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        Log.i(TAG, "run: path = " + path);
        stickerManager.addOverlay(path);
        requestRender();
      }
    });
  }

  public void addTextOverlay(final String text) {
    try {
      queueEvent(new Runnable() {
        @Override
        public void run() {
          if (text != null) {
            // The text manager is created here if surface setup has not made it yet, with its
            // texture id reset to 7 first.
            if (textManager == null) {
              textTextureId = 7;
              loadTextOverlays();
            }
            textManager.addTextOverlay(text);
            requestRender();
          }
        }
      });
    } catch (Exception e) {

    }
  }

  public void changeTextFont(final TextOverlay textOverlay, String path) {
    // The font name changes at once on the caller's thread; only the reload runs on the GL thread.
    textOverlay.setFontName(path);
    queueEvent(new Runnable() {
      @Override
      public void run() {
        textManager.reload(textOverlay);
      }
    });
  }


  public void clearOverlays() {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        // No redraw is requested, so the cleared list shows on the next rendered frame.
        overlays.clear();
      }
    });
  }

  public void clearSelectedOverlay() {
    // No redraw is requested, so the border stays on screen until the next frame.
    selectedOverlay = null;
  }

  @Override
  protected void drawFrame() {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
    // Drawn first with depth testing off, so later draws cover earlier ones and the list order is
    // the stacking order.
    surfaceBgOverlay.draw();
    for (Overlay overlay : overlays) {
      overlay.draw();
    }
  }

  @Override
  protected void drawStickers() {
    if (stickerManager != null) {
      GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
      stickerManager.draw();

      // Skipped while capturing so the saved image has no selection frame; the border copies every
      // geometry value of the selected sticker so it lines up with it.
      if (!requestToCapture && selectedOverlay != null && selectedOverlay instanceof StickerOverlay) {
        borderOverlay.setDisplayHeight(surHeight);
        borderOverlay.setDisplayWidth(surWidth);
        borderOverlay.setCenterX(selectedOverlay.getCenterX());
        borderOverlay.setCenterY(selectedOverlay.getCenterY());
        borderOverlay.setScaleX(selectedOverlay.getScaleX());
        borderOverlay.setScaleY(selectedOverlay.getScaleY());
        borderOverlay.setAngle(selectedOverlay.getAngle());
        borderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
        borderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
        borderOverlay.setImageWidth(selectedOverlay.getImageWidth());
        borderOverlay.setImageHeight(selectedOverlay.getImageHeight());
        ((BorderOverlay) borderOverlay).setBorderThickness(10f);
        borderOverlay.draw();
      }
    }
  }

  @Override
  protected void drawTexts() {
    if (textManager != null) {
      GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
      textManager.draw();

      // Same border logic as drawStickers, applied when the selection is a text.
      if (!requestToCapture && selectedOverlay != null && selectedOverlay instanceof TextOverlay) {
        borderOverlay.setDisplayHeight(surHeight);
        borderOverlay.setDisplayWidth(surWidth);
        borderOverlay.setCenterX(selectedOverlay.getCenterX());
        borderOverlay.setCenterY(selectedOverlay.getCenterY());
        borderOverlay.setScaleX(selectedOverlay.getScaleX());
        borderOverlay.setScaleY(selectedOverlay.getScaleY());
        borderOverlay.setAngle(selectedOverlay.getAngle());
        borderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
        borderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
        borderOverlay.setImageWidth(selectedOverlay.getImageWidth());
        borderOverlay.setImageHeight(selectedOverlay.getImageHeight());
        ((BorderOverlay) borderOverlay).setBorderThickness(10f);
        borderOverlay.draw();
      }
    }
  }

  // Texts first, then stickers, then image overlays from the top of the list down
  public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
    Overlay foundOverlay = textManager.getDraggableObjectAtPoint(touchPoint);

    if (foundOverlay == null && stickerManager != null) {
      foundOverlay = stickerManager.getDraggableObjectAtPoint(touchPoint);
    }

    if (foundOverlay == null) {

      for (int i = overlays.size() - 1; i >= 0; i--) {
        Overlay overlay = overlays.get(i);
        // Image overlays are hit-tested around the surface centre: on a 1080×1920 surface a touch
        // at (540, 960) becomes (0, 0). The loop runs from the end because the last overlay drawn
        // is on top.
        float x = touchPoint.getX() - surWidth / 2;
        float y = touchPoint.getY() - surHeight / 2;
        if (overlay.containsPoint(x, y)) {
          foundOverlay = overlay;
          break;
        }
      }
    }

    // The listener and a redraw fire only when the selection changes, including to null when the
    // touch hits nothing.
    if (foundOverlay != selectedOverlay) {
      selectedOverlay = foundOverlay;
      listener.onOverlaySelect(selectedOverlay);
      requestRender();
    }
    return foundOverlay;
  }

  // Get the image's current position and scale
  public void getPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale objPosAndScaleOut) {
    // In mode 1, scaleX 1.0 and scaleY 2.0 give a uniform scale of 1.5 with rotation on; in mode
    // 2, uniform scaling is off, scaleX and scaleY are passed separately and rotation is off.
    objPosAndScaleOut.set(overlay.getCenterX(), overlay.getCenterY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (overlay.getScaleX() + overlay.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, overlay.getScaleX(), overlay.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, overlay.getAngle());
  }

  /**
   * Called from onSurfaceCreated to rebuild GL resources in the new context; every list entry must
   * be an OpenGLOverlay or the cast throws.
   */
  protected void initOpenGLContext() {
    for (Overlay overlay : overlays) {
      ((OpenGLOverlay) overlay).initOpenGL();
    }

    if (textManager != null) {
      textManager.initOpenGL();
    }

    if(stickerManager != null){
      stickerManager.initOpenGL();
    }
  }

  public void liftUpOverlay(final Overlay overlay) {
    // Moving the overlay to the end makes it draw last, which puts it on top. An overlay not in
    // the list is not added. The list changes on the GL thread, which draws it.
    queueEvent(new Runnable() {
      @Override
      public void run() {
        if (overlays.remove(overlay)) {
          overlays.add(overlays.size(), overlay);
        }
      }
    });
    requestRender();
  }

  protected void loadOverlays() {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        // Each overlay gets the surface size before it loads, and the listener is told once, after
        // all overlays have loaded.
        for (Overlay overlay : overlays) {
          overlay.updateWH((int) surWidth, (int) surHeight);
          overlay.load();
        }
        listener.onImagesLoaded();
      }
    });
  }

  protected void loadStickerOverlays() {
    // The sticker manager is created only once, but it is re-initialised at the current size and
    // reloaded on every call.
    if (stickerManager == null) {
      stickerManager = new StickerManager(stickerTextureId, getContext());
    }
    stickerManager.initText((int) surWidth, (int) surHeight, maxTextSize);
    stickerManager.reload();
  }

  protected void loadTextOverlays() {
    if (textManager == null) {
      textManager = new TextManager(textTextureId, getContext());
    }
    textManager.initText((int) surWidth, (int) surHeight, maxTextSize);
    textManager.reload();
  }


  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // In square mode, non-square sizes are ignored and the previous layout stays until a square
    // size arrives.
    if (isSquare() && width != height) return;
    super.onSurfaceChanged(gl, width, height);

    listener.onSurfaceChanged(width, height);

    // Text loads at once during this callback, while loadOverlays only queues its work, which runs
    // after the callback returns.
    loadTextOverlays();
    loadOverlays();
    if (maxNumOfText > 8) {
      loadStickerOverlays();
    }
    requestRender();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    super.onSurfaceCreated(gl, config);

    // With no depth test, draw order alone decides stacking; the blend function mixes each draw by
    // its source alpha.
    GLES20.glEnable(GLES20.GL_CULL_FACE);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    // Rebuilt on each surface creation, before initOpenGLContext restores the existing overlays.
    surfaceBgOverlay = new BackgroundOverlay();
    borderOverlay = new BorderOverlay();
    initOpenGLContext();
    listener.onSurfaceCreated();
  }

  // Pass touch events to the multi-touch controller
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return multiTouchController.onTouchEvent(event);
  }

  public void putDownOverlay(final Overlay overlay) {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        if (overlays.remove(overlay)) {
          // Index 0 draws first, right after the background, which puts the overlay at the bottom;
          // an overlay not in the list is not added.
          overlays.add(0, overlay);
        }
      }
    });
    requestRender();
  }

  public void removeOverlay(final Overlay overlay) {
    // With an empty list, nothing is removed and the listener is not called, but a redraw is still
    // requested. The list changes on the GL thread; the listener hears at once.
    if (overlays != null && overlays.size() > 0) {
      queueEvent(new Runnable() {
        @Override
        public void run() {
          overlays.remove(overlay);
        }
      });
      listener.onOverlayRemoved(overlay);
      selectedOverlay = null;
      listener.onOverlaySelect(selectedOverlay);
    }
    requestRender();
  }

  public void removeStickerOverlay(Overlay overlay) {
    // Runs on the caller's thread without queueing and requests no redraw.
    stickerManager.removeOverlay(overlay);
  }

  public void removeTextOverlay(Overlay overlay) {
    textManager.removeOverlay(overlay);
  }

  /**
   * Left empty because selection happens inside getDraggableObjectAtPoint.
   */
  public void selectObject(Overlay obj, MultiTouchController.PointInfo touchPoint) {
  }

  public void setOperation(final IOperation[] ops) {
    Utils.printLog(TAG, "setOperation: ");
    queueEvent(new Runnable() {
      @Override
      public void run() {
        // Only curOverlay gets the operations, so nothing happens until addOverlays has set it.
        if (curOverlay != null && ops != null) {
          curOverlay.setOperations(ops);
          requestRender();
        }
      }
    });

  }

  // Set the image's current position and scale
  @Override
  public boolean setPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
    currTouchPoint.set(touchPoint);
    // setPos gets the UI mode and the number of fingers down. The listener hears of the move even
    // when setPos returns false, but a redraw is requested only when it returns true.
    boolean ok = overlay.setPos(newImgPosAndScale, mUIMode, currTouchPoint.getNumTouchPoints());
    listener.onOverlayMove(overlay);

    if (ok) {
      requestRender();
    }

    return ok;
  }

  public void swapOverlays(int position1, int position2) {
    // Not queued, so it runs on the caller's thread; Collections.swap throws for an index outside
    // the list.
    Collections.swap(overlays, position1, position2);
  }

  // Cycle through the UI drag modes
  public void trackballClicked() {
    mUIMode = (mUIMode + 1) % 3;
    requestRender();
  }

  // The top byte selects the kind: 0 = color, 1 = pattern index in the lower bytes
  public void updateBackground(int value) {
    // For 0x01000003 the mode is 1 and pattern 3 is used; with top byte 0 the whole value goes to
    // setColor at once, and any other top byte does nothing.
    int mode = (value >> 24) & 0xFF;
    if (mode == 0) {
      surfaceBgOverlay.setColor(value);
      requestRender();
    } else if (mode == 1) {
      queueEvent(new Runnable() {
        @Override
        public void run() {
          surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(value & 0xFFFFFF)});
          requestRender();
        }
      });
    }
  }
}
