/*
 * Exposes the core filters editor helper in this module's package unchanged, passing the activity
 * holder straight to the superclass.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;

public class FiltersEditorHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.FiltersEditorHelper {

    public FiltersEditorHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

}
