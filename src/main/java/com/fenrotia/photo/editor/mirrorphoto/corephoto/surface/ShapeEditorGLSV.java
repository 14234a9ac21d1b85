/*
 * Renders a shape editor in two passes. Every overlay added through addOverlays is drawn into the
 * framebuffer fboIds.get(0), and then curOverlay, a ShapeOverlay, is drawn to the default
 * framebuffer using splitV. onSurfaceChanged rebuilds that ShapeOverlay at the new size.
 * setOperation and updateShapeBg change how it is drawn, choosing between a plain colour
 * background and a non-colour one.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.widget.Toast;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.ShapeOverlay;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class ShapeEditorGLSV extends FBOEditorBaseGLSV {
    public static final int SHAPE_TEXTURE_ID = 1;
    public static final int PATTERN_TEXTURE_ID = 2;
    protected static final String TAG = "ShapeGLSV";
    Context mContext;

    public ShapeEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);

        // splitV starts from the stored preference, or 0.8 when nothing has been stored.
        splitV = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_TRANSPARENT",0.8f);
        // Texture units: 3 for the framebuffer texture, 7 for text, and SHAPE_TEXTURE_ID (1) for
        // the shape overlays.
        fboTextureId = 3;
        textTextureId = 7;
        mContext = context;
    }

    public void addOverlays(final File[] files) {
        queueEvent(new Runnable() {
            public void run() {
                if (files != null) {
                    Overlay overlay;
                    for (File f: files) {
                        // Each file becomes a full-surface FBOOverlay that is added to the
                        // existing list, so earlier overlays stay in place; a null array adds
                        // nothing.
                        overlay = new FBOOverlay(f.getAbsolutePath(), 0, (int)surWidth, (int)surHeight, 0, SHAPE_TEXTURE_ID);
                        overlays.add(overlay);
                    }
                }
            }
        });
    }

    @Override
    public void drawFrame() {
        GLES20.glViewport(0, 0, (int)surWidth, (int)surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // glClearColor affects only later clears, so the clear above uses the previous clear
        // colour, which is white from the second frame on.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Redirects the overlay draws into the framebuffer object rather than the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        for (Overlay o : overlays) {
            o.draw();
        }
        // Binding 0 returns drawing to the default framebuffer for the shape pass.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        ((ShapeOverlay) curOverlay).setSplitV(splitV);
        curOverlay.draw();
    }

    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        if (!isSquare() || width == height) {
            // The size is stored before the ShapeOverlay is constructed because its constructor
            // takes surWidth and surHeight.
            surWidth = width;
            surHeight = height;
            curOverlay = new ShapeOverlay((int)surWidth, (int)surHeight, SHAPE_TEXTURE_ID);
            super.onSurfaceChanged(gl10, width, height);
        }
    }

    public void setOperation(final IOperation[] ops) {
        Utils.printLog(TAG, "setOperation: ");
        queueEvent(new Runnable() {

            @Override
            public void run() {
                // Does nothing when no ShapeOverlay exists yet, which is the case before the first
                // accepted onSurfaceChanged.
                if (curOverlay != null) {
                    curOverlay.setOperations(ops);
                    requestRender();
                }
            }
        });
    }

    /**
     * Reads color as an ARGB int; 0x00336699 has zero alpha and becomes R 0.2, G 0.4, B 0.6, while
     * 0xFF336699 switches the overlay to non-colour mode.
     */
    public void updateShapeBg(int color) {
        // a non-zero alpha means the background is not a plain color
        if (((color>>24) & 0xff) != 0){
            // If curOverlay is null or not a ShapeOverlay, the call throws and a short toast is
            // shown instead; a failing toast is only logged.
            try {
                ((ShapeOverlay) curOverlay).setIsColor(false);
            } catch (Exception e) {
                try {
                    Toast.makeText(mContext, "Failed to update, please try again...", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    Utils.printLogException(e2);
                }
            }

        } else {
            // Dividing by 255 means a full channel of 255 gives 1.0.
            float bgColorR = ((color>>16) & 0xff) / 255f;
            float bgColorG = ((color>>8)&0xff) / 255f;
            float bgColorB = (color&0xff)/255f;

            // The colour is set before the flag is switched on, so the colour mode starts with
            // these values.
            try {
                ((ShapeOverlay) curOverlay).setColor(bgColorR, bgColorG, bgColorB);
                ((ShapeOverlay) curOverlay).setIsColor(true);
            } catch (Exception e) {
                try {
                    Toast.makeText(mContext, "Failed to update, please try again...", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    Utils.printLogException(e2);
                }
            }
        }
    }

}
