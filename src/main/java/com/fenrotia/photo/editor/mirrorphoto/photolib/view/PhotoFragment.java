/*
 * Same photo page as the parent, but newInstance returns this subclass, built through the parent's
 * withFile.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.view;

import java.io.File;

public class PhotoFragment extends com.fenrotia.photo.editor.mirrorphoto.corephoto.view.PhotoFragment {

    public static PhotoFragment newInstance(File file) {
        return withFile(new PhotoFragment(), file);
    }
}
