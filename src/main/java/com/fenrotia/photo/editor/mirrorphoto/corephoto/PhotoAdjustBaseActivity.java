/*
 * Editor screen driven by PhotoAdjustBaseHelper that shows a reset button, hides the change and
 * random buttons, and routes reset clicks to resetParams.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoAdjustBaseHelper;

public class PhotoAdjustBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoAdjustBaseHelper(this);
	}

	@Override
	public void onClick(View v) {
		// Any exception from either branch is discarded, so a failed click leaves the screen as it
		// was.
		try {
			int id = v.getId();
			if (id == R.id.action_reset) {
				((PhotoAdjustBaseHelper) helper).resetParams();
			} else
				super.onClick(v);
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate has already inflated the layout and built the helper, so these buttons
		// exist by this point.
		super.onCreate(savedInstanceState);
		LinearLayout randomBtn = (LinearLayout) findViewById(R.id.action_random);
		LinearLayout resetBtn = (LinearLayout) findViewById(R.id.action_reset);
		LinearLayout changeBtn = (LinearLayout) findViewById(R.id.action_change);
		resetBtn.setVisibility(View.VISIBLE);
		changeBtn.setVisibility(View.GONE);
		randomBtn.setVisibility(View.GONE);
	}
}
