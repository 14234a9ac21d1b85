package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder;

import android.app.Activity;

import com.fenrotia.photo.editor.mirrorphoto.model.ShapeSticker;

import java.util.ArrayList;

/**
 * Base activity for the editors, holding the shape stickers.
 *
 */
public abstract class EditorBaseActivityHolder extends Activity {
    /**
     * Public and mutable so helpers can read and change the stickers directly; it starts empty,
     * not null.
     */
    public ArrayList<ShapeSticker> shapeStickers = new ArrayList<ShapeSticker>();
}
