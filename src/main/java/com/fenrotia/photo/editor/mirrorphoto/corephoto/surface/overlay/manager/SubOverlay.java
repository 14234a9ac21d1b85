/*
 * One overlay whose image lives in a region of a texture shared with other overlays. A subclass
 * builds the bitmap in createBitmap and returns its size. The manager picks a corner and calls
 * load, which uploads the bitmap there, records the corner and frees the bitmap. updateParams then
 * gives the shader that corner and the image size as fractions of the texture size, so the shader
 * samples only this region. The no-argument load and unload do nothing, because the manager
 * creates and deletes the shared texture.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class SubOverlay extends OpenGLOverlay {
    private static final String TAG = "SubOverlay";
    protected float bgA;
    protected float bgB;
    protected float bgG;
    protected float bgR;
    protected Bitmap bitmap;
    protected float startX;
    protected float startY;
    protected int textHeight;
    protected int textWidth;

    public SubOverlay(String imagePath, int displayWidth, int displayHeight, int textureId, int textWidth, int textHeight) {
        super(imagePath, displayWidth, displayHeight, textureId);

        this.textWidth = textWidth;
        this.textHeight = textHeight;
    }

    /**
     * The base version returns null, which the managers treat as nothing to place.
     */
    public Rect createBitmap() {
        return null;
    }

    @Override
    public void load() {
        //do nothings
    }

    public void load(int textureHandle, int x, int y) {
        Utils.printLog(TAG, "startX:" + x + "  startY:" + y);
        if (this.bitmap != null) {
            GLES20.glActiveTexture(this.textureId + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            this.imageWidth = this.bitmap.getWidth();
            this.imageHeight = this.bitmap.getHeight();
            Log.w("TAG", "J is " + x + " and K is " + y);
            // ALPHA_8 bitmaps use one byte per pixel, so a row width that isn't a multiple of 4
            // needs an unpack alignment of 1. Afterwards the alignment goes back to 4, so other
            // uploads keep the default.
            if (this.bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, this.bitmap);
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
            } else {
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, this.bitmap);
            }
            // Upload errors are only logged. The corner is still recorded and the bitmap is still
            // recycled.
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                Log.e(TAG, "load: texSubImage2D() " + error);
                new Throwable().printStackTrace();
            }
            this.startX = x;
            this.startY = y;
            this.widthRatio = this.imageWidth / this.displayWidth;
            this.heightRatio = this.imageHeight / this.displayHeight;
            // Because the bitmap is recycled here, a later re-upload needs a fresh createBitmap,
            // which is what OverlayManager.reload does.
            this.bitmap.recycle();
            initPos();
        }
    }

    public void setBgColor(int color) {
        // The & 255 masks drop the sign bits that >> copies down, so colors with alpha >= 128,
        // which are negative ints, still unpack right. Channels are divided by 255, so an alpha of
        // 0xFF gives 1.0.
        this.bgB = color & 255;
        this.bgG = (color >> 8) & 255;
        this.bgR = (color >> 16) & 255;
        this.bgA = (color >> 24) & 255;
        this.bgB /= 255.0f;
        this.bgG /= 255.0f;
        this.bgR /= 255.0f;
        this.bgA /= 255.0f;
    }

    @Override
    public void unload() {
        //do nothings
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Example: startX 256 in a 1024-wide texture gives sX 0.25. The fragment shaders sample at
        // sX plus the quad coordinate times fW, so the quad shows only this overlay's region.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.mProgram, "sX"), this.startX / this.textWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.mProgram, "sY"), this.startY / this.textHeight);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.mProgram, "fW"), this.imageWidth / this.textWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.mProgram, "fH"), this.imageHeight / this.textHeight);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(this.mProgram, "bgColor"), this.bgR, this.bgG, this.bgB, this.bgA);
    }
}
