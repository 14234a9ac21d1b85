/*
 * Photo editor screen on PhotoEditorBaseActivity that supplies a FiltersEditorHelper through
 * createHelper and, after the base onCreate, hides action_change and shows action_random.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.FiltersEditorHelper;

public class FiltersEditorBaseActivity extends PhotoEditorBaseActivity {
	
	protected void createHelper() {
		helper = new FiltersEditorHelper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_change).setVisibility(View.GONE);
		findViewById(R.id.action_random).setVisibility(View.VISIBLE);
	}
	
}
