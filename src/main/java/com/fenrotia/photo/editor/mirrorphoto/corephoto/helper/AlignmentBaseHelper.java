/*
 * Drives an alignment editing screen. The constructor reads the next activity class and a finish
 * flag from the launching intent's extras, and shows the alignment hint text. When a rendered
 * bitmap arrives it is written to outputFile. The goingToFinish and doneToFinish flags then choose
 * between staying on the screen, returning the file as the result, or passing it to the next
 * activity.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoAlignmentBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.AlignmentBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlignmentBaseHelper extends PhotoEditorBaseHelper {
	private Class destActivityClass;
	
	private boolean finishItself;
	
	public AlignmentBaseHelper( PhotoEditorBaseActivity activity ) {
		super( activity );
		
		destActivityClass = (Class)activity.getIntent().getExtras().getSerializable("INTENT_DEST_ACTIVITY");
		// Defaults to true, so without the extra the activity closes after handing its image on.
		finishItself = activity.getIntent().getExtras().getBoolean( "INTENT_FINISH_ITSELF", true );
		
		showText(activity.getString(R.string.alignment_bottom_text));
	}

	@Override
	protected void createSurfaceView( EditorBaseGLSV glSurfaceView ) {
		surfaceView = new AlignmentBaseGLSV( activity, this );
	}
	
	protected void gotoActivity( Class activityClass ){
		Intent intent = new Intent( activity, activityClass );
		// INTENT_FILES carries the saved image as a one-element array, and INTENT_FILE names a new
		// timestamped JPEG in the root folder for the next screen to write to.
		intent.putExtra( "INTENT_FILES", new File[]{outputFile} );
		intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
		activity.startActivityForResult( intent, PhotoAlignmentBaseActivity.REQUEST_FURTURE_PROCESS );
	}
	
	@Override
	protected List loadMenus() {
		return new ArrayList();
	}
	
	@Override
	public void onImageReady(Bitmap bmp) {
		// The busy layer is hidden first, so it also clears when the bitmap is null.
		hideBusyLayer();
		if( bmp == null ){
			return;
		}
		
		try {
			AppUtils.getInstantce().copyImageToFile( bmp, outputFile );
			if( !goingToFinish ){
				resetToHome();
			} else {
				if( doneToFinish ){
					activity.setResult( Activity.RESULT_OK, new Intent().putExtra( "INTENT_FILE", outputFile ) );
				} else {
					// The next activity gets outputFile and a fresh timestamped target file. Its
					// result comes back under REQUEST_FURTURE_PROCESS.
					gotoActivity( destActivityClass );
				}
				
				// Cleared so that a later image only saves and resets, unless goingToFinish is set
				// again.
				goingToFinish = false;
				
				if( finishItself ){
					activity.finish();
				}
				resetToHome();
			}
		} catch (Exception e) {
			// Posted through runOnUiThread so the toast shows on the UI thread, whatever thread
			// delivered the bitmap.
			activity.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					Toast.makeText( activity, R.string.info_error, Toast.LENGTH_LONG ).show();
				}
			} );
		}
	}
}
