/*
 * Extends the core PhotoCollageFBaseActivity, putting a PhotoCollageFBaseHelper into the inherited
 * helper field and leaving initAdv empty.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage.PhotoCollageFBaseHelper;

public class PhotoCollageFBaseActivity extends
		com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageFBaseActivity {

	protected void initAdv() {
	}
	
	@Override
	protected void createHelper() {
		helper = new PhotoCollageFBaseHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
