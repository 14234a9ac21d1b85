/*
 * Camera preview screen like CameraBaseActivity whose helper is a CameraShapeHelper; onCreate adds
 * nothing to the base setup.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraShapeHelper;

public class CameraShapeActivity extends CameraBaseActivity {

	protected void createHelper() {
		helper = new CameraShapeHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
