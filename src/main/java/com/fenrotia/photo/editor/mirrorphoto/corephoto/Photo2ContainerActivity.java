/*
 * Chains activity results. The picker returns two paths, then each file goes to goProcPhoto with
 * request code REQUEST_PROC + index, and each result replaces its source in files. When both are
 * done, goBlenderEditor passes files and a new timestamped output file to PhotoBlenderBaseActivity
 * and finishes. Any result other than RESULT_OK ends the flow.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;

/**
 * Two-photo blender flow without a screen of its own: pick two photos, process each in turn
 * through goProcPhoto, then open the blender editor with both.
 */
public abstract class Photo2ContainerActivity extends Activity {
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_PROC = 2;
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed before goBlenderEditor calls getInstantce.
		AppUtils.init(this);
		goPick2Photos(MultiPhotoPickerActivity.class);
	}

	protected void goPick2Photos(Class activityClass) {
		Intent intent = new Intent(this, activityClass);
		intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
		intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 2);
		intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2);
		startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * Subclasses process source into result; the result comes back under requestCode with result in
	 * INTENT_FILE.
	 */
	protected abstract void goProcPhoto(int requestCode, File source, File result);

	protected void goBlenderEditor(Class activityClass) {
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("INTENT_FILES", files);
		intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
		startActivity(intent);
		// Finishing keeps this activity, which has no screen of its own, off the back stack.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		int next = 0;
		if (requestCode == REQUEST_PICK) {
			String[] paths = data.getStringArrayExtra("INTENT_PATHS");
			files = new File[]{new File(paths[0]), new File(paths[1])};
		} else {
			// Request code 2 means file 0 is done, so next becomes 1; code 3 makes next 2, which
			// equals files.length and opens the editor.
			next = requestCode - REQUEST_PROC + 1;
			files[next - 1] = (File) data.getSerializableExtra("INTENT_FILE");
		}
		if (next < files.length) {
			// Subclasses must answer with this exact request code and put the processed file in
			// INTENT_FILE, since the branch above derives the index from the code.
			goProcPhoto(REQUEST_PROC + next, files[next], new File(getCacheDir(), "blender" + next + ".jpg"));
		} else {
			goBlenderEditor(PhotoBlenderBaseActivity.class);
		}
	}
}
