/*
 * Extends the core PhotoFiltersBaseActivity. initAdv calls Utils.initAds, and createHelper puts a
 * PhotoFiltersBaseHelper bound to this activity into the inherited helper field.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.PhotoFiltersBaseHelper;

public class PhotoFiltersBaseActivity extends
		com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoFiltersBaseActivity {

	protected void initAdv() {
		Utils.initAds(this, null);
	}

	@Override
	protected void createHelper() {
		helper = new PhotoFiltersBaseHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
