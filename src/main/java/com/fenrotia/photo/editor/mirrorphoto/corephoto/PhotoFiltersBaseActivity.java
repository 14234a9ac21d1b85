/*
 * Base editor screen whose only change is creating a PhotoFiltersBaseHelper as its helper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoFiltersBaseHelper;

public class PhotoFiltersBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoFiltersBaseHelper(this);
	}
}
