/*
 * Extends the core PhotoCollageSBaseActivity with a PhotoCollageSBaseHelper and an empty initAdv.
 * Photo picking goes to the shared multi-photo picker.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage.PhotoCollageSBaseHelper;

public class PhotoCollageSBaseActivity extends
		com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity {

	protected void initAdv() {
	}
	
	@Override
	protected void createHelper() {
		helper = new PhotoCollageSBaseHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void pickMultiplePhotos(int maxNum) {
		Intent intent = new Intent(this, MultiPhotoPickerActivity.class);
		intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
		intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNum);
		// The picker's result comes back through onActivityResult with request code 2002, so it
		// can be told apart from other launches by that code.
		startActivityForResult(intent, 2002);
	}
}
