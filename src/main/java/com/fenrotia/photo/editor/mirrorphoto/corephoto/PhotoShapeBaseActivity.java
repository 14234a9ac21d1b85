/*
 * Editor screen on PhotoShapeBaseHelper that makes both the change and random buttons visible once
 * the base onCreate has built the layout and helper, so it offers both picking a new photo and
 * random operations.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoShapeBaseHelper;

public class PhotoShapeBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoShapeBaseHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout changeBtn = (LinearLayout) findViewById(R.id.action_change);
		LinearLayout random = (LinearLayout) findViewById(R.id.action_random);
		changeBtn.setVisibility(View.VISIBLE);
		random.setVisibility(View.VISIBLE);
	}
	
}
