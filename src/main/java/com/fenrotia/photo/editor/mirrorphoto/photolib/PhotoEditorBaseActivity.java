/*
 * Extends the core PhotoEditorBaseActivity. initAdv calls Utils.initAds, and createHelper puts a
 * PhotoEditorBaseHelper bound to this activity into the inherited helper field.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.PhotoEditorBaseHelper;

public class PhotoEditorBaseActivity extends
		com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoEditorBaseActivity {

	protected void initAdv() {
		Utils.initAds(this, null);
	}
	
	@Override
	protected void createHelper() {
		helper = new PhotoEditorBaseHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
