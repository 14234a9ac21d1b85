/*
 * Collage editor on PhotoCollageBaseHelper that makes the add button visible. A click on it opens
 * MultiPhotoPickerActivity, capped at the number of empty overlays, and the returned paths are
 * added to the helper. An edited-photo result replaces or adds one image, and other codes reach
 * the base handler. Leaving while the collage holds images asks for confirmation first.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.view.AppAlertDialog;

import java.io.File;

public class PhotoCollageBaseActivity extends PhotoEditorBaseActivity {
	public static final int PHOTO_EDIT_REQUEST = 2001;
	protected static final int GALLERY_PIC_MULTIPLE_REQUEST = 2002;

	@Override
	protected void createHelper() {
		helper = new PhotoCollageBaseHelper(this);
	}

	public void dismissViewModal() {
		((PhotoCollageBaseHelper) helper).dismissViewModal();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTO_EDIT_REQUEST:
			// The edit result is expected to carry the file under INTENT_FILE.
			File file = (File) data.getExtras().getSerializable("INTENT_FILE");
			helper.changeOrAddImage(file);
			break;
		case GALLERY_PIC_MULTIPLE_REQUEST:
			String[] paths = data.getStringArrayExtra("INTENT_PATHS");
			((PhotoCollageBaseHelper)helper).addImages(paths);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// A false return means the helper handled the back press itself, so nothing else happens.
		if (!helper.onBackPressed()) {
			return;
		}
		// Confirmation is asked only when the helper holds images; an empty collage closes at
		// once.
		if (!((PhotoCollageBaseHelper) helper).isEmpty()) {
			Message msg = Message.obtain(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.arg1 != Dialog.BUTTON_POSITIVE) {
						return;
					}
					finish();
				}
			});
			new AppAlertDialog(PhotoCollageBaseActivity.this, R.string.title_warning,
					R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msg).show();
		} else {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_add) {
			// Example: with three empty overlays the picker opens with a maximum of 3; with none,
			// only a toast is shown.
			int emptyOverlayCount = ((PhotoCollageBaseHelper) helper).getNumOfEmptyOverlays();
			if(emptyOverlayCount > 0)
				pickMultiplePhotos(emptyOverlayCount);
			else {
				AppUtils.showToast(PhotoCollageBaseActivity.this, getString(R.string.str_all_grids_filled));
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_add).setVisibility(View.VISIBLE);

	}

	/**
	 * The picker's result returns under GALLERY_PIC_MULTIPLE_REQUEST, where onActivityResult reads
	 * INTENT_PATHS.
	 */
	protected void pickMultiplePhotos(int max) {
		Intent pickPhotoIntent = new Intent(this, MultiPhotoPickerActivity.class);
		pickPhotoIntent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
		pickPhotoIntent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", max);
		startActivityForResult(pickPhotoIntent, GALLERY_PIC_MULTIPLE_REQUEST);
	}
}
