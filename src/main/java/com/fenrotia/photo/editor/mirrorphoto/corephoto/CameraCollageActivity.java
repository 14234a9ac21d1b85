/*
 * Camera preview screen that works like CameraBaseActivity but with a CameraCollageHelper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraCollageHelper;

public class CameraCollageActivity extends CameraBaseActivity {
	
	protected void createHelper() {
		helper = new CameraCollageHelper(this);
	}

}
