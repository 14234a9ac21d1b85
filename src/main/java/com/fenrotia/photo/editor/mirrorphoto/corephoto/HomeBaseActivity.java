/*
 * Home screen that routes button taps to camera, picker, collage, template, rating, feedback and
 * sharing screens. Each startActivityForResult call carries a request code that picks a branch in
 * onActivityResult. That branch turns the returned file, content Uri or path array into File
 * objects and starts an editor. The editor receives those inputs as INTENT_FILES and a new
 * timestamped output file in the root folder as INTENT_FILE. curEditorType is set before a single
 * photo is picked and saved across recreation; it chooses between the default and the shape
 * editor. onCreate also accepts an image shared from another app through ACTION_SEND and opens it
 * in the default editor.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupMenu;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.FileUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HomeUtils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBlenderActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraCollageActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraShapeActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.MultiPhotoPickerActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.TemplateActivity;

import java.io.File;

/**
 * Home screen with user's function choices
 * 
 */
public class HomeBaseActivity extends AppCompatActivity {
	protected static final String TAG = "HomeBaseActivity";

	/**
	 * Request codes for onActivityResult; these share values with the editor types below, but the
	 * two sets are never compared with each other.
	 */
	protected static final int CAMERA_PIC_REQUEST = 101;
	protected static final int GALLERY_PIC_REQUEST = 102;
	protected static final int GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE = 103;
	protected static final int EDITOR_TYPE_DEFAULT = 101;
	protected static final int EDITOR_TYPE_SHAPE = 102;
	/**
	 * Read only when a picked or captured single photo reaches goEditorActivity(File), so it must
	 * be set before the picker or camera starts.
	 */
	protected int curEditorType = EDITOR_TYPE_DEFAULT;

	private PopupMenu popupMenu;

	protected boolean doubleBackToExitPressedOnce;

	protected void goBlenderCamera() {
		// The camera screens started for CAMERA_PIC_REQUEST return the captured file, which then
		// goes to the editor chosen by curEditorType.
		startActivityForResult(new Intent(this, CameraBlenderActivity.class), CAMERA_PIC_REQUEST);
	}

	protected void goBlenderEditor() {
		startActivity(new Intent(this, com.fenrotia.photo.editor.mirrorphoto.photolib.Photo2ContainerActivity.class));
	}

	protected void goCamera() {
		startActivityForResult(new Intent(this, CameraBaseActivity.class), CAMERA_PIC_REQUEST);
	}

	protected void goCollageCamera() {
		startActivityForResult(new Intent(this, CameraCollageActivity.class), CAMERA_PIC_REQUEST);
	}

	/**
	 * A null or empty path array returns without starting anything, for example when the picker
	 * returns no INTENT_PATHS.
	 */
	protected void goCollageEditor(String[] paths, Class activity) {
		if (paths == null || paths.length <= 0) {
			return;
		}

		Intent intent = new Intent(this, activity);

		{
			File[] files = new File[paths.length];
			for (int i = 0; i < files.length; i++) {
				files[i] = new File(paths[i]);
			}

			// The output file is named by AppUtils.getTimeStamp() in the root folder; the collage
			// screen receives its destination path before any image exists there.
			intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
			intent.putExtra("INTENT_FILES", files);
		}

		startActivity(intent);
	}

	protected void goEditorActivity(File file) {
		if (file == null) {
			return;
		}

		Class cls = null;
		// EDITOR_TYPE_DEFAULT maps to PhotoEditorBaseActivity and EDITOR_TYPE_SHAPE to
		// PhotoShapeBaseActivity.
		switch (curEditorType) {
		case EDITOR_TYPE_DEFAULT: {
			cls = PhotoEditorBaseActivity.class;
			break;
		}
		case EDITOR_TYPE_SHAPE: {
			cls = PhotoShapeBaseActivity.class;
			break;
		}
		}
		goEditorActivity(file, cls);
	}

	protected void goEditorActivity(File file, Class activity) {
		Intent intent = new Intent(this, activity);

		// Each call creates a new timestamped output name, so repeated edits of one source file
		// produce separate outputs.
		File fileOut = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");

		File[] files = new File[] { file };

		intent.putExtra("INTENT_FILES", files);
		intent.putExtra("INTENT_FILE", fileOut);

		startActivity(intent);
	}

	/**
	 * Builds the same extras as goEditorActivity(File, Class): a one-element input array and a
	 * timestamped output file.
	 */
	protected void goBlenderActivity(File file, Class activity) {
		Intent intent = new Intent(this, activity);

		File fileOut = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");

		File[] files = new File[] { file };

		intent.putExtra("INTENT_FILES", files);
		intent.putExtra("INTENT_FILE", fileOut);

		startActivity(intent);
	}

	protected void goLocalGallery() {

	}

	public void goPickPhoto() {
		Intent pickIntent = new Intent();
		pickIntent.setType("image/*");
		pickIntent.setAction(Intent.ACTION_GET_CONTENT);
		Intent chooserIntent = Intent.createChooser(pickIntent, "Select Photo");
		// The chooser result arrives as a content Uri under GALLERY_PIC_REQUEST; it is converted
		// to a file path in onActivityResult.
		startActivityForResult(chooserIntent, GALLERY_PIC_REQUEST);

	}

	protected void goShapeCamera() {
		// Started without a request code, so any result from the shape camera is not routed
		// through onActivityResult here.
		startActivity(new Intent(this, CameraShapeActivity.class));
	}

	protected void goTemplates() {
		startActivity(new Intent(this, TemplateActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped before the request code is checked.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case CAMERA_PIC_REQUEST: {
			File file = (File) data.getExtras().getSerializable("INTENT_FILE");
			goEditorActivity(file);
			break;
		}

		case GALLERY_PIC_REQUEST: {
			File file = null;
			Uri imageUri = data.getData();
			if (imageUri != null) {
				// FileUtils.getPath maps the Uri to a filesystem path. A null path leaves file
				// null, and goEditorActivity then returns without opening an editor.
				String path = FileUtils.getPath(this, imageUri);
				if (path != null) {
					file = new File(path);
				}
			} else {
				AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
			}
			goEditorActivity(file);
			break;
		}
		case GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE: {
			// The multi-picker returns the chosen photos as a String array of paths under
			// INTENT_PATHS.
			goCollageEditor(data.getStringArrayExtra("INTENT_PATHS"), PhotoCollageBaseActivity.class);
			break;
		}
		// Request code 104 has no named constant here and is handled exactly like the collage
		// request.
		case 104: {
			goCollageEditor(data.getStringArrayExtra("INTENT_PATHS"), PhotoCollageBaseActivity.class);
			break;
		}
		}
	}

	public void onBtnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_camera) {
			goCamera();
		} else if (id == R.id.btn_shape_camera) {
			goShapeCamera();
                Utils.trackEvent("ChooserActivity","Shape_Camera");
		} else if (id == R.id.btn_blender_camera) {
			goBlenderCamera();
                Utils.trackEvent("ChooserActivity","Blender_Camera");
		} else if (id == R.id.btn_collage_camera) {
			goCollageCamera();
		} else if (id == R.id.btn_gallery) {
			// The editor type is set before picking because the Uri returned later holds no record
			// of which button started the pick.
			curEditorType = EDITOR_TYPE_DEFAULT;
			goPickPhoto();
		} else if (id == R.id.btn_shape_editor) {
			curEditorType = EDITOR_TYPE_SHAPE;
                Utils.trackEvent("ChooserActivity","Shape_Editor");
			goPickPhoto();
		} else if (id == R.id.btn_blender_editor) {
			goBlenderEditor();
                Utils.trackEvent("ChooserActivity","Blender_Editor");
		} else if (id == R.id.btn_grid_collage) {
			// The grid-collage and free-collage buttons send the same request code to the same
			// picker, so their results cannot be told apart.
			pickMultiplePhotos(GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE, MultiPhotoPickerActivity.class);
		} else if (id == R.id.btn_free_collage_ok) {
			pickMultiplePhotos(GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE, MultiPhotoPickerActivity.class);
		} else if (id == R.id.btn_template) {
			goTemplates();
		} else if (id == R.id.btn_local_gallery) {
			goLocalGallery();
		} else if (id == R.id.btn_rate) {
			HomeUtils.goRate(this);
		} else if (id == R.id.btn_contact) {
			HomeUtils.goFeedback(this);
		} else if (id == R.id.btn_share) {
			HomeUtils.goShare(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.init(this);

		if (savedInstanceState != null) {
			// Restores the type saved in onSaveInstanceState, so a pick that started before the
			// activity was recreated still opens the right editor.
			curEditorType = savedInstanceState.getInt("curEditorType", EDITOR_TYPE_DEFAULT);
		}

		Intent intent = getIntent();

		// handling the intent coming from out of this app
		if (intent != null && intent.getAction() != null && Intent.ACTION_SEND.equals(intent.getAction())) {
			if (intent.getType() != null) {
				if (intent.getType().indexOf("image/") != -1) {
					File file = null;
					Uri imageUri = intent.getData();
					if (imageUri != null) {
						String path = FileUtils.getPath(this, imageUri);
						if (path != null) {
							file = new File(path);
						}

					}

					if (file == null) {
						// When getData gives no usable path, the first ClipData item is tried
						// instead; Intent.getClipData exists only from API 16 (JELLY_BEAN), which
						// is why the version check is needed.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							ClipData clipData = intent.getClipData();
							if (clipData != null) {
								Item cItem = clipData.getItemAt(0);
								String path = FileUtils.getPath(this, cItem.getUri());
								if (path != null) {
									file = new File(path);
								}
							}
						}
					}

					if (file != null) {
						// Shared images always open in the default editor, whatever type was
						// restored from saved state.
						curEditorType = EDITOR_TYPE_DEFAULT;
						goEditorActivity(file);
					}
				}
			}
		}

		initAdv();

		popupMenu = new PopupMenu(HomeBaseActivity.this, findViewById(R.id.bt_home_gift));

            new SychronizeAppList().execute();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that the editor choice survives the system recreating this activity while the
		// picker or camera is in front.
		outState.putInt("curEditorType", curEditorType);
	}

	protected void initAdv() {
	}

	/**
	 * onActivityResult dispatches on requestCode. Only the collage code adds the multiple-pick
	 * action and a minimum of one photo.
	 */
	protected void pickMultiplePhotos(int requestCode, Class activity) {
		Intent intent = new Intent(this, activity);
		if (requestCode == GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE) {
			intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
			intent.setAction("ACTION_MULTIPLE_PICK");
		}
		startActivityForResult(intent, requestCode);
	}

	class SychronizeAppList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
        }
    }
}
