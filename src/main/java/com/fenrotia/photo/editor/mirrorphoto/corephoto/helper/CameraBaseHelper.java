/*
 * Runs the live camera screen: it keeps the chosen effect and frame, pushes them to the GL surface
 * view, answers the screen's buttons and config lists, and saves each captured bitmap. The
 * constructor loads the effect and frame lists, names a timestamped output file, and works out
 * whether a capture should go back to the caller. For an IMAGE_CAPTURE intent it also keeps an
 * output Uri that is not inside the app's data folder. After a shot, processImageReady writes
 * outputFile and copies it to that Uri when one is set. It then returns the file as the result,
 * opens the gallery, or picks a new file name for the next shot.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.GalleryActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CameraUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CameraGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CameraBaseHelper extends CameraUIHelper implements GLSVListener {
	
	protected static final String TAG = "CameraBaseHelper";

	private InterstitialAd mInterstatitialAd;
	
	protected List effects;
	protected List frames;
	
	protected IOperation curEffect;
	protected IOperation curFrame;
	
	/**
	 * Target of the next capture: a timestamped JPEG under the root folder, given a new name after
	 * each saved shot while the camera stays open.
	 */
	protected File outputFile;
	
	/**
	 * Set only for an IMAGE_CAPTURE intent whose EXTRA_OUTPUT lies outside the app's data folder;
	 * otherwise it stays null and no copy is made.
	 */
	private Uri outputUri;
	
	protected boolean doneToFinish;
	
	public CameraBaseHelper( CameraBaseActivity activity ) {
		super( activity );
		
        mInterstatitialAd = new InterstitialAd(activity);
		
		outputFile = new File( AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg" );
		
		effects = HelperUtils.loadEffects( false );
		frames = HelperUtils.loadFrames( 20 );
		
		// The first effect and the first frame are the starting choice, so both lists must hold at
		// least one item.
		curEffect = (IOperation)effects.get( 0 );
		curFrame = (IOperation)frames.get( 0 );
		
		curFrame = (IOperation)frames.get(0);
		// A camera started for result gives the shot back unless INTENT_DONE_TO_FINISH says otherwise.
		doneToFinish = activity.getCallingActivity() != null;
		if(activity.getIntent() != null && activity.getIntent().getExtras() != null){
			doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH", doneToFinish);
		}


		Intent intent = activity.getIntent();
		// For a system image-capture request, the shot always goes back to the caller.
		if(intent != null && intent.getAction() != null && intent.getAction().equals("android.media.action.IMAGE_CAPTURE")){



			Parcelable parcelableExtra = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			doneToFinish = true;
			// With no Uri in EXTRA_OUTPUT, camera_r1_btn is hidden and the shot goes back only as
			// the INTENT_FILE extra.
			if(parcelableExtra == null || !(parcelableExtra instanceof Uri)) {
				activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
			} else {
				Uri outputTarget = (Uri)parcelableExtra;
				String outputPath = outputTarget.getPath();
				// A Uri with a path but no scheme, such as a bare path string, becomes a file Uri
				// so the data-folder check can test it.
				if(outputTarget.getScheme() == null && null != outputPath){
					outputTarget = Uri.fromFile(new File(outputPath));
				}
				if(null != outputPath || outputTarget.getScheme() != null){
					Utils.printLog("CameraBaseHelper","CameraBaseHelper outputPath="+outputPath);
					// Uris inside the app's own data folder are not kept, so the shot is not
					// copied there.
					if(!isInsideDataDir(outputTarget)){
						outputUri = outputTarget;
					}
				}
			}
		}

		
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CameraGLSV( activity, this );
	}

	@Override
	public void onSurfaceCreated() {
		updateOperations();
	}

	@Override
	public void onSurfaceChanged( int width, int height ) {}

	@Override
	public void onImagesLoaded() {
	}

	/**
	 * Returns null for a null array. With one list it picks a uniform random item; with more, it
	 * first picks a list at random and then an item in it. Math.random() is below 1, so for a list
	 * of 20 the index is at most 19.
	 */
	public IOperation getRandomOperation( List allOps[] ) {
		IOperation op = null;
		
		if( allOps != null ){
			if( allOps.length == 1 ){
				op = (IOperation)allOps[ 0 ].get( (int)( Math.random() * allOps[ 0 ].size() ) );
			} else {
				List ops = allOps[ (int)( Math.random() * allOps.length ) ];
				op = (IOperation)ops.get( (int)( Math.random() * ops.size() ) );
			}
		}
		
		return op;
	}
	
	protected void goGallery( File srcFile ){
		Intent intent = new Intent( activity, GalleryActivity.class );
		intent.putExtra( "INTENT_FILE", srcFile );
		activity.startActivity( intent );
	}

	/**
	 * Cancelling the countdown stops a pending self-timer shot, and the camera is detached before
	 * the surface pauses.
	 */
	public void onActivityPause() {
		if( countDownTimer != null ){
			countDownTimer.cancel();
		}
		mSurfaceView.setCamera( null );
		mSurfaceView.onPause();
	}

	/**
	 * Mirrors onActivityPause: the camera is attached before the surface resumes.
	 */
	public void onActivityResume( Camera camera ) {
		mSurfaceView.setCamera( camera );
		mSurfaceView.onResume();
	}

	public void onBtnClick( int viewId ) {
		if( viewId == R.id.camera_switch_btn ){
			switchCamera();
		} else if( viewId == R.id.camera_capture_ib ){
			startTakePicture();
		} else if( viewId == R.id.flash_mode_btn ){
			// Each panel opens only after the current modal's hide animation ends, so the new
			// panel appears once the old one has gone.
			dismissViewModal( new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd( Animator animation ) {
								showFlashModes();
							}
						} );
		} else if( viewId == R.id.camera_resolution_btn ){
			dismissViewModal( new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd( Animator animation ) {
							showResolutions();
						}
					} );
		} else if( viewId == R.id.self_timer_btn ){
			dismissViewModal( new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd( Animator animation ) {
							showSelfTimer();
						}
					} );
		} else if( viewId == R.id.camera_random_btn ){
			randomOperations();
		} else if( viewId == R.id.camera_effect_btn ){
			dismissViewModal( new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd( Animator animation ) {
							// Type 1 marks the effect list, and onOperationClick switches on it.
							// The list is shown as a list view when half effects are enabled, and
							// as a grid otherwise.
							curOps = effects;
							curOpIndex = effects.indexOf( curEffect );
							
							if( enableHalfEffect ){
								showOperationList( 1 );
							} else {
								showOperationGrid( 1 );
							}
						}
					} );
		} else if( viewId == R.id.camera_frame_btn ){
			dismissViewModal( new AnimatorListenerAdapter() {

								@Override
								public void onAnimationEnd( Animator animation ) {
									// Type 2 marks the frame list, which is always shown as a
									// grid.
									curOps = frames;
									curOpIndex = frames.indexOf( curFrame );
									
									showOperationGrid( 2 );
								}
							} );
		} else if( viewId == R.id.camera_settings_btn ){
			goCameraSettings();
		}
	}

	protected void goCameraSettings() {
	}
	
	@Override
	protected void onConfigClick( int index ) {
		try {
			String value = (String)cfgArrayAdapter.getItem( index );
	
			Camera camera = activity.getCamera();
			Camera.Parameters params = camera.getParameters();
	
			Utils.printLog( TAG, "type:" + curOpType + " effect:" + value );
	
			// The flash mode is saved as a preference and written into the parameters applied at
			// the end.
			if( curOpType == TYPE_FLASH_MODE ){
				CfManager.getInstantce().setCameraFlashMode( value );
				params.setFlashMode( value );
				
				activity.updateCameraBtns();
				dismissViewModal();
			} else if( curOpType == TYPE_SELF_TIMER ){
				int time = Integer.parseInt( timerValues[ index ] );
				
				CfManager.getInstantce().setCameraSelfTimer( time );
				
				activity.updateCameraBtns();
				dismissViewModal();
			} else if( curOpType == TYPE_RESOLUTIONS ){
				// The list index is what gets stored, while the parsed ratio resizes the surface
				// now.
				float ratio = Float.parseFloat( resoValues[ index ] );
				
				CfManager.getInstantce().setPrefValue( "PREF_RESOLUTION_INDEX", index );
				
				HelperUtils.adjustResolution( activity, mSurfaceView, ratio );
			}  else if( curOpType == TYPE_MENUS ){
				// Returns before setParameters, since a menu click changes no camera setting.
				onMenuClick( index );
				return;
			}
			
			camera.setParameters(params);
		} catch(Exception e){
			
		}
	}
	
	@Override
	protected void onOperationClick( int opIndex ) {
		// opIndex indexes curOps, the list last opened. The same index is saved as the effect or
		// frame preference; any other type only moves the selection.
		IOperation item = (IOperation)curOps.get( opIndex );
		switch( curOpType ){
			case 1: // effect
				curEffect = item;
				CfManager.getInstantce().setPrefValue( "PREF_EFFECT_ID", opIndex );
				break;
			case 2: // frame
				curFrame = item;
				CfManager.getInstantce().setPrefValue( "PREF_FRAME_ID", opIndex );
				break;
		}
		
		curOpIndex = opIndex;
		
		updateSelectedOp( false );
		updateOperations();
	}
	
	@Override
	public void onViewReady() {
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				// Once the view is ready, the surface is sized with a ratio of 1 on the UI thread.
				HelperUtils.adjustResolution( activity, mSurfaceView, 1f );
			}
		} );
	}
	
	@Override
	public void onImageReady( Bitmap bmp ) {
		processImageReady( bmp );
	}
	
	/**
	 * A null bitmap only clears the busy layer. The steps run in order: rotate, write the file,
	 * copy to the caller's Uri, then set the result or navigate. A failed write clears the busy
	 * layer and says so, and the camera stays open for another shot.
	 */
	protected void processImageReady( Bitmap bmp ){
		if( bmp == null ){
			activity.runOnUiThread( new Runnable() {

						@Override
						public void run() {
							hideBusyLayer();
						}
					} );
			
			return;
		}
		
		try {
			// Rotating before the write means the file, any Uri copy and the result all share one
			// orientation.
			bmp = AppUtils.rotateImageIfRequired( bmp, activity.getOrientation() );
			
			AppUtils.getInstantce().copyImageToFile( bmp, outputFile );
			
			// The Uri copy reads back the file just written, so it gets the same JPEG bytes.
			if( outputUri != null ){
				copyFileToUri( activity, outputUri, outputFile );
			}
			
			if( outputFile != null ){
					// Kept here, since outputFile may get a new name before the toast runs.
					final File savedFile = outputFile;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(activity, "Image is saved at location " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
						}
					});

			}
			
			activity.runOnUiThread( new Runnable() {

										@Override
										public void run() {
											hideBusyLayer();
										}
									} );
			
			// The caller receives outputFile as INTENT_FILE, and the camera closes.
			if( doneToFinish ){
				Intent resultIntent = new Intent();
				resultIntent.putExtra(
						"INTENT_FILE",
						outputFile);

				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			} else {
				// This preference defaults to true, in which case the camera closes and the
				// gallery opens on the new file.
				if( CfManager.getInstantce().getPrefValue( "PREF_SHOW_AFTER_CAPTURE", true ) ){
					activity.finish();
					
					goGallery(outputFile);
				} else {
					// Staying on the camera, the next shot gets a new timestamped name so this
					// file is not overwritten.
					outputFile = new File( AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg" );
				}
			}
		} catch ( IOException e ) {
			e.printStackTrace();
			hideBusyLayer();
			activity.runOnUiThread( new Runnable() {

				@Override
				public void run() {
					AppUtils.showToast( activity, "Could not save the image" );
				}
			} );
		}
	}
	
	private boolean isInsideDataDir(Uri uri) {
		// Only file Uris can lie in the data folder; content and other schemes return false.
		if(!"file".equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		String path = uri.getPath();
		// A missing path, or one that cannot be made canonical, counts as inside, so no output Uri
		// is kept.
		if(path == null) {
			return true;
		}
		try {
			String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Canonical paths resolve links and dot segments, and the separator stops a sibling
			// from matching. With a data folder of /data/data/app, /data/data/app/files/a.jpg
			// matches but /data/data/appX/a.jpg does not.
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	private void copyFileToUri(Context context, Uri uri, File outputFile) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try{
			input = new FileInputStream(outputFile);
			output = context.getContentResolver().openOutputStream(uri);
			// Copies in 1024-byte chunks until read returns -1 at end of file, and the finally
			// block closes both streams.
			byte[] bytes = new byte[1024];
			while(true){
				int count = input.read(bytes);
				if(count <= 0) {
					break;
				}

				output.write(bytes, 0, count);
			}
		} finally {
			if(null != input) {
				input.close();
			}

			if(null != output) {
				output.close();
			}
		}
	}

	public void randomOperations(){
		dismissViewModal();
		
		if( effects != null ){
			// Draws an index from 0 to 17 and uses it only when it is below effects.size(). With
			// 10 effects, a draw of 12 leaves the current effect unchanged.
			int id = (int)( Math.random() * 18 );
			if( id < effects.size() ){
				curEffect = (IOperation)effects.get( id );
				CfManager.getInstantce().setPrefValue( "PREF_EFFECT_ID", effects.indexOf( curEffect ) );
			}
		}
		
		if( frames != null ) {
			// The frame is always replaced by a uniform pick from the single frame list, and its
			// index is saved.
			curFrame = getRandomOperation( new List[]{frames} );
			CfManager.getInstantce().setPrefValue( "PREF_FRAME_ID", frames.indexOf( curFrame ) );
		}
		
		updateOperations();
	}
	
	protected void switchCamera(){
		// The surface lets go of the camera and the camera is released before the other one is
		// opened.
		mSurfaceView.setCamera( null );
		mSurfaceView.onPause();
		
		CameraUtils.releaseCamera( activity.getCamera() );
		
		// Toggles between camera ids 0 and 1; any other stored id switches to 0.
		int id = CfManager.getInstantce().getCameraId() == 0 ? 1 : 0;
		
		try {
			Camera camera = CameraUtils.getCameraInstance( id );
			if( camera == null ){
				// The other camera did not open, so the one just released opens again.
				id = CfManager.getInstantce().getCameraId();
				camera = CameraUtils.getCameraInstance( id );
			}
			
			// Names the new camera, or the old one when the new one did not open.
			CfManager.getInstantce().setCameraId( id );
			
			activity.setCamera( camera );
			mSurfaceView.setCamera( camera );
			
			mSurfaceView.onResume();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		// These run even when opening failed: zoom returns to 0 and the buttons reflect the stored
		// camera.
		activity.getZoomSb().setProgress( 0 );
		activity.updateCameraBtns();
		
		dismissViewModal();
	}
	
	public void updateOperations(){
		// The surface gets the effect first and the frame second; the blender subclass adds its
		// blender to this array.
		mSurfaceView.setOperation( new IOperation[]{curEffect, curFrame} );
	}

	@Override
	public void onOverlaySelect(Overlay overlay) {
		// ignore
	}

	@Override
	public void onOverlayMove(Overlay overlay) {
		// ignore
	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {
		// ignore
	}

}
