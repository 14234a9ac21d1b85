/*
 * Editor screen identical to the base editor except that its helper is a PhotoBlenderBaseHelper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoBlenderBaseHelper;

public class PhotoBlenderBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoBlenderBaseHelper(this);
	}
}
