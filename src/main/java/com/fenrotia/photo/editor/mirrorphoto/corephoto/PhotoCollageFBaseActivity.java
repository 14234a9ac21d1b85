/*
 * Collage editor on PhotoCollageFBaseHelper whose add button opens the base single-photo gallery
 * picker; the chosen file comes back through the base GALLERY_PIC_REQUEST handling and goes to
 * changeOrAddImage.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageFBaseHelper;

public class PhotoCollageFBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoCollageFBaseHelper(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_add) {
			pickPhoto();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_add).setVisibility(View.VISIBLE);

	}
}
