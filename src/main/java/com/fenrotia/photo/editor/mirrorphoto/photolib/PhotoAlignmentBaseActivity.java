/*
 * Extends the core PhotoAlignmentBaseActivity; its initAdv hook calls Utils.initAds with this
 * activity and a null second argument.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;

public class PhotoAlignmentBaseActivity extends
		com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoAlignmentBaseActivity {

	protected void initAdv() {
		Utils.initAds(this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
