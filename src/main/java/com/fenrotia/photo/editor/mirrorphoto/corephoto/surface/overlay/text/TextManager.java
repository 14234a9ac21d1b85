/*
 * Manages text overlays packed into one alpha-only texture. Each string is rendered with a font
 * chosen from the app's fonts asset folder.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.manager.OverlayManager;

import java.io.IOException;

public class TextManager extends OverlayManager {
    private static final String TAG = "TextManager";
    protected String[] fontNames;

    public TextManager(int textureId, Context context) {
        super(textureId, context);
        this.textureFormat = GLES20.GL_ALPHA;
        try {
            // If the folder can't be listed, the font list is empty, and addTextOverlay then adds
            // nothing.
            this.fontNames = context.getAssets().list("fonts");
        } catch (IOException e) {
            this.fontNames = new String[0];
            e.printStackTrace();
        }
    }

    public void addTextOverlay(String text) {
        // The saved font index, 0 by default, is a position in the asset listing. An index past
        // its end, such as 3 with two fonts, adds nothing. Placement gets one more try after a
        // full repack, as for stickers.
        int fontIndex = CfManager.getInstantce().getPrefValue("PREF_DEFAULT_FONT_INDEX", 0);
        if (fontIndex < this.fontNames.length) {
            String fontName = this.fontNames[fontIndex];
            TextOverlay textOverlay = new TextOverlay(this.context, text, fontName, this.textureId, this.displayWidth, this.displayHeight, this.textWidth, this.textHeight);
            Rect rect = textOverlay.createBitmap();
            if (rect != null) {
                if (computeBound(rect)) {
                    textOverlay.load(this.textHandle, rect.left, rect.top);
                    this.overlays.add(textOverlay);
                } else {
                    reload();
                    if (computeBound(rect)) {
                        textOverlay.load(this.textHandle, rect.left, rect.top);
                        this.overlays.add(textOverlay);
                    }
                }
            }
        }
    }
}
