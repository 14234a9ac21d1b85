/*
 * Supplies the collage editor's menu entries in place of the superclass list. It builds three Menu
 * objects named Effect, Frame and Reso, each with a thumbnail path, a null third argument and an
 * integer.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.CollageEditorBaseHelper {

    public CollageEditorBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected List loadMenus() {
        // A fresh list is built on each call, so changes callers make never carry over between
        // calls.
        List data = new ArrayList();
        // The integers 1, 2 and 3 are distinct per entry; a new entry should keep them unique.
        data.add(new Menu("Effect", "thumbs/menus/menu_effect.png", null, 1));
        data.add(new Menu("Frame", "thumbs/menus/menu_frame.png", null, 2));
        data.add(new Menu("Reso", "thumbs/menus/menu_reso.png", null, 3));
        return data;
    }
}
