/*
 * Manages picture stickers packed into one RGBA texture, adding them one image path at a time.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.manager.OverlayManager;

public class StickerManager extends OverlayManager {
    Context mContext;

    public StickerManager(int textureId, Context context) {
        super(textureId, context);
        this.mContext = context;
        this.textureFormat = GLES20.GL_RGBA;
    }

    /**
     * The space after the cursor is tried first. If that fails, all current stickers are packed
     * again and the sticker gets one more try. If it still doesn't fit, or its image fails to
     * load, it is not added.
     */
    public void addOverlay(String path) {
        StickerOverlay stickerOverlay = new StickerOverlay(path, this.displayWidth, this.displayHeight, this.textureId, this.textWidth, this.textHeight);
        Rect rect = stickerOverlay.createBitmap();
        if (rect != null) {
            if (computeBound(rect)) {
                stickerOverlay.load(this.textHandle, rect.left, rect.top);
                this.overlays.add(stickerOverlay);
                return;
            }
            reload();
            if (computeBound(rect)) {
                stickerOverlay.load(this.textHandle, rect.left, rect.top);
                this.overlays.add(stickerOverlay);
            }
        }
    }
}
