/*
 * Camera preview screen that works like CameraBaseActivity but with a CameraBlenderHelper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraBlenderHelper;

public class CameraBlenderActivity extends CameraBaseActivity {
	
	protected void createHelper() {
		helper = new CameraBlenderHelper(this);
	}

}
