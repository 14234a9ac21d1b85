/*
 * Extends the core PhotoAdjustBaseActivity, leaving initAdv empty and adding nothing to onDestroy.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

public class PhotoAdjustBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoAdjustBaseActivity {

	protected void initAdv() {
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	}
}
