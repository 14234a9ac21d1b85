/*
 * Camera screen for the mirror app: it builds on the base camera screen, installs a
 * MirrorCameraHelper as its helper and shows the camera_r1_btn button, which that helper answers
 * by opening the mirror grid.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto;

import android.os.Bundle;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.helper.MirrorCameraHelper;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBaseActivity;

public class MirrorCameraActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new MirrorCameraHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.camera_r1_btn).setVisibility(View.VISIBLE);
    }
}
