/*
 * Base editor screen that inflates activity_photo_editor, wires the cancel, done, change, random,
 * add and reset buttons to itself, and delegates the work to a helper built by the overridable
 * createHelper. Photos arrive from a camera result or from the system content picker, are turned
 * into a File and passed to helper.changeOrAddImage. Lifecycle, back and centre-key events are
 * forwarded to the helper, which decides whether backing out needs a quit confirmation. Subclasses
 * swap the helper and change which buttons are visible after this onCreate returns.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.FileUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.view.AppAlertDialog;

import java.io.File;

public class PhotoEditorBaseActivity extends EditorBaseActivityHolder implements View.OnClickListener {
	public static final int CAMERA_PIC_REQUEST = 1001;
	public static final int GALLERY_PIC_REQUEST = 1002;
	/**
	 * This is null until createHelper runs in onCreate, and every handler below assumes it is set.
	 */
	protected PhotoEditorBaseHelper helper;

	/**
	 * Subclasses override this to install their own helper type; it runs once per onCreate.
	 */
	protected void createHelper() {
		helper = new PhotoEditorBaseHelper(this);
	}

	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		File file = null;
		switch (requestCode) {
		case CAMERA_PIC_REQUEST:
			file = (File) data.getExtras().getSerializable("INTENT_FILE");
			break;
		case GALLERY_PIC_REQUEST:
			// Gallery results carry a content Uri that FileUtils.getPath resolves to a filesystem
			// path; a null path leaves file null and nothing changes.
			Uri imageUri = data.getData();
			if (imageUri != null) {
				String path = FileUtils.getPath(PhotoEditorBaseActivity.this, imageUri);
				if (path != null) {
					file = new File(path);
				}
			} else {
				AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
			}
			break;
		default:
			break;
		}
		// Unknown request codes also leave file null and are skipped here.
		if (file != null) {
			helper.changeOrAddImage(file);
		}
	}

	@Override
	public void onBackPressed() {
		// The helper gets the first say; a false return means it has already handled the press.
		if (!helper.onBackPressed()) {
			return;
		}
		Message msg = Message.obtain(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 != Dialog.BUTTON_POSITIVE) {
					return;
				}
				finish();
			}
		});
		new AppAlertDialog(this, R.string.title_warning, R.string.str_quit_without_saving,
				android.R.string.cancel, android.R.string.ok, msg).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_cancel) {
			helper.cancelEdit();
		} else if (id == R.id.action_done) {
			helper.saveEdit(true);
		} else if (id == R.id.action_change) {
			pickPhoto();
		} else if (id == R.id.action_random) {
			helper.randomOperations();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_editor);
		AppUtils.init(this);
		LinearLayout cancelBtn = (LinearLayout) findViewById(R.id.action_cancel);
		LinearLayout doneBtn = (LinearLayout) findViewById(R.id.action_done);
		LinearLayout changeBtn = (LinearLayout) findViewById(R.id.action_change);
		LinearLayout randomBtn = (LinearLayout) findViewById(R.id.action_random);
		LinearLayout addBtn = (LinearLayout) findViewById(R.id.action_add);
		LinearLayout resetBtn = (LinearLayout) findViewById(R.id.action_reset);
		cancelBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		changeBtn.setOnClickListener(this);
		randomBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		// This runs after setContentView, so the helper is built when the editor views already
		// exist; subclass onCreate code runs after this line.
		createHelper();
		initAdv();
	}

	protected void initAdv() {
		// Passes null where PhotoActivity passes an interstitial.
		Utils.initAds(this, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The centre key is consumed and never reaches the default key handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			helper.trackballClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// The helper pauses before the activity does and resumes after it.
		helper.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		helper.onResume();
	}

	protected void pickPhoto() {

		Intent photoGetIntent = new Intent();
		photoGetIntent.setType("image/*");
		photoGetIntent.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen image returns under GALLERY_PIC_REQUEST and is handled in onActivityResult.
		startActivityForResult(Intent.createChooser(photoGetIntent, "Select Photo"), GALLERY_PIC_REQUEST);
	}

}
