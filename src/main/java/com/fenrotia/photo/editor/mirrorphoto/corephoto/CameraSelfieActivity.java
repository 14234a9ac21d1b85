/*
 * Selfie camera screen on CameraSelfieBaseActivity whose only change is the helper, a
 * CameraSelfieHelper created when the base onCreate calls createHelper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraSelfieHelper;

@SuppressWarnings("deprecation")
public class CameraSelfieActivity extends CameraSelfieBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().getData();
		super.onCreate(savedInstanceState);
	}
	
	protected void createHelper() {
		helper = new CameraSelfieHelper(this);
	}

}
