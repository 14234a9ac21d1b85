package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

public class GalleryActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.GalleryActivity {
    private static final String TAG = "GalleryActivity";

    @Override
    protected void goPhotoActivity(int pos, boolean isDisplayEdited) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("INTENT_POSITION", pos);
        intent.putExtra("INTENT_IS_AFTER_EDIT", isDisplayEdited);
        startActivity(intent);
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gallery_camera:
                String packageName = AppUtils.getPackageInfo(this).packageName;
                Intent intent = new Intent();
                // The camera class name comes from a string resource and is joined to the app's
                // package name: package p with value x gives component p.x.
                intent.setComponent(new ComponentName(packageName, packageName + "."
                        + getString(R.string.camera_class)));
                startActivity(intent);
                // The gallery closes, so Back from the camera does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
