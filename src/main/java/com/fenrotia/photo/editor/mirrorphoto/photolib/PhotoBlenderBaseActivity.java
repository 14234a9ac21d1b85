/*
 * Extends the core PhotoBlenderBaseActivity. initAdv calls Utils.initAds, and createHelper fills
 * the inherited helper field with a PhotoBlenderBaseHelper bound to this activity.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.PhotoBlenderBaseHelper;

public class PhotoBlenderBaseActivity extends
		com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoBlenderBaseActivity {

	protected void initAdv() {
		Utils.initAds(this, null);
	}
	
	@Override
	protected void createHelper() {
		helper = new PhotoBlenderBaseHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
