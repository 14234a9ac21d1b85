/*
 * Reuses the blender flow with the overlay image extra and the pattern drawables, and registers
 * itself in WorkSpace.
 */
package com.fenrotia.photo.editor.blendereffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenrotia.photo.editor.WorkSpace;
import com.fenrotia.photo.editor.effect.utils.Utils;

/**
 * Overlay: a chosen texture laid over the photo at a chosen opacity.
 */
public class OverlayMainActivity extends BlenderMainActivity {

    @Override
    protected String imageExtra() {
        return Utils.OVERLAY_IMAGE_PATH;
    }

    @Override
    protected int[] choices() {
        return WorkSpace.bgImagePatternResourceIds;
    }

    @Override
    protected void register() {
        WorkSpace.overlayMainActivity = this;
    }

    @Override
    protected void compose(Canvas canvas, Bitmap photo, Drawable choice, int alpha) {
        // Draws the photo at full opacity first, then the texture with the opacity as its alpha,
        // so 0 leaves the plain photo.
        canvas.drawBitmap(photo, 0, 0, null);
        choice.setAlpha(alpha);
        choice.draw(canvas);
    }
}
