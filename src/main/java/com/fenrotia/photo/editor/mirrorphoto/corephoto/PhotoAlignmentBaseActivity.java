/*
 * Editor screen built on AlignmentBaseHelper that shows the change button, hides random, and
 * closes itself when request 99 comes back with RESULT_OK.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.AlignmentBaseHelper;

public class PhotoAlignmentBaseActivity extends PhotoEditorBaseActivity {
	public static final int REQUEST_FURTURE_PROCESS = 99;

	@Override
	protected void createHelper() {
		helper = new AlignmentBaseHelper(this);
	}

	/**
	 * A RESULT_OK for REQUEST_FURTURE_PROCESS ends this screen, other codes fall through to the
	 * base camera and gallery handling, and cancelled results are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_FURTURE_PROCESS:
			finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_change).setVisibility(View.VISIBLE);
		findViewById(R.id.action_random).setVisibility(View.GONE);

	}
}
