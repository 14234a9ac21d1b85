/*
 * Overrides three action hooks of the core photo screen so each one opens another screen for the
 * current file. The adjust and shape screens are opened by class, and the editor by component
 * name. Every launch sends the same three extras: the file itself, a one-element file array and a
 * true INTENT_DONE_TO_FINISH flag. All three use request code 1.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;

public class PhotoActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoActivity {

	private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 101;

	@Override
	protected void adjustPhoto() {
		Intent intent = new Intent(this, PhotoAdjustBaseActivity.class);
		intent.putExtra("INTENT_FILE", file);
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		intent.putExtra("INTENT_FILES", new File[] { file });
		startActivityForResult(intent, 1);
	}

	@Override
	protected void editPhoto() {
		// The editor is addressed by package and class name strings, so it must be an activity in
		// this same installed package; a wrong name fails only when startActivityForResult runs.
		String pkgName = AppUtils.getPackageInfo(this).packageName;
		Intent intent = new Intent();
		intent.putExtra("INTENT_FILE", file);
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		intent.putExtra("INTENT_FILES", new File[] { file });
		intent.setComponent(new ComponentName(pkgName, "com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity"));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void shapeEditPhoto() {
		Intent intent = new Intent(this, PhotoShapeBaseActivity.class);
		intent.putExtra("INTENT_FILE", file);
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		intent.putExtra("INTENT_FILES", new File[] { file });
		startActivityForResult(intent, 1);
	}

	protected void shareToMessenger() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	}
}
