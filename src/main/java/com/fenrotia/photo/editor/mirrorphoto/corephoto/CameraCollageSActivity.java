/*
 * Camera preview using a CameraCollageSHelper, with the self-timer, flash and resolution buttons
 * hidden once the base onCreate has set the layout.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraCollageSHelper;

public class CameraCollageSActivity extends CameraBaseActivity {
	
	protected void createHelper() {
		helper = new CameraCollageSHelper(this);
	}
	
	/**
	 * Left empty so the base flash update, which can make the flash button visible again, never
	 * undoes the hiding done in onCreate.
	 */
	@Override
	public void updateCameraBtns() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
		findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
		findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
	}
	

}
