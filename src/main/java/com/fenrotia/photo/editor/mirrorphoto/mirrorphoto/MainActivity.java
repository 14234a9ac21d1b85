package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto;

import android.content.Intent;
import android.os.Bundle;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.photolib.HomeBaseActivity;

import java.io.File;

/**
 * Launcher screen that sends camera and editor requests to the mirror screens.
 */
public class MainActivity extends HomeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: HomeBaseActivity.onCreate looks up bt_home_gift in it.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void goCamera() {
        Intent intent = new Intent(this, MirrorCameraActivity.class);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goEditorActivity(File file) {
        // Only the default type opens the mirror editor; every other type uses the base editor.
        if (curEditorType != EDITOR_TYPE_DEFAULT) {
            super.goEditorActivity(file);
            return;
        }
        this.goEditorActivity(file, MirrorEditorActivity.class);
    }
}
