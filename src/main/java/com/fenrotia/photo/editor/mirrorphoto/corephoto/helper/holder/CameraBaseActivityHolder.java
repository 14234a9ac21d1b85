/*
 * Extends the editor base activity with camera, action-bar view and zoom seek-bar accessors, whose
 * bodies here return null or do nothing, so callers get null unless a subclass overrides them.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;

/**
 * An extension of {@link EditorBaseActivityHolder} with camera accessors.
 * 
 */
public class CameraBaseActivityHolder extends EditorBaseActivityHolder {
    public Camera getCamera() {
        return null;
    }

    public View getActionBarView() {
        return null;
    }

    public void setCamera(Camera camera) {}

    public SeekBar getZoomSb() {
        return null;
    }

}
