/*
 * Camera screen controller that keeps the current effect and frame, feeds them as a pair to a GL
 * camera surface, and turns a captured frame into a saved JPEG. The constructor picks an output
 * file under the app root folder, named from AppUtils.getTimeStamp(), loads the effect and frame
 * lists, and starts with the first entry of each. When the activity was launched with an image
 * capture action, it switches to finish-after-save mode and may redirect the output file to the
 * caller's file Uri. Panel buttons open lists, grids or config menus after a dismiss animation,
 * and picks come back through onConfigClick and onOperationClick, which store the choice as a
 * preference and push it to the surface. The surface reports a captured bitmap through
 * onImageReady; it is rotated, saved, optionally returned to the caller, and then a fresh file
 * name is chosen for the next shot.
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
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSelfieBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.GalleryActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CameraUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CameraGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Implements GLSVListener so that the surface created in createSurfaceView reports view readiness,
 * surface creation and captured images back to this helper.
 */
public class CameraSelfieBaseHelper extends CameraUIHelper implements GLSVListener {
    protected static final String TAG = "CameraBaseHelper";

    /**
     * Raw lists of IOperation. Index 0 of each is the starting choice, so both must be non-empty
     * when the constructor runs.
     */
    protected List effects, frames;
    protected IOperation curEffect;
    protected IOperation curFrame;
    /**
     * When true, a successful save sets an activity result and finishes the activity instead of
     * staying open for another shot.
     */
    protected boolean doneToFinish;
    /**
     * Target of the next save. It is replaced with a newly named file after each successful save.
     */
    protected File outputFile;

    public CameraSelfieBaseHelper(CameraSelfieBaseActivity cameraSelfieBaseActivity) {
        super(cameraSelfieBaseActivity);
        this.outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        this.effects = HelperUtils.loadEffects(false);
        this.frames = HelperUtils.loadFrames(20);
        this.curEffect = (IOperation) this.effects.get(0);
        this.curFrame = (IOperation) this.frames.get(0);
        // INTENT_DONE_TO_FINISH is read only when both the intent and its extras bundle exist. A
        // missing key reads as false.
        if (!(cameraSelfieBaseActivity.getIntent() == null || cameraSelfieBaseActivity.getIntent().getExtras() == null)) {
            this.doneToFinish = cameraSelfieBaseActivity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }
        Intent intent = cameraSelfieBaseActivity.getIntent();
        // An image capture request always forces doneToFinish, whatever the extra said.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            Parcelable outputExtra = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            this.doneToFinish = true;
            // Without a Uri output extra, the r1 button is hidden and construction stops here with
            // the default output file. processImageReady then returns that file under INTENT_FILE.
            if (outputExtra == null || !(outputExtra instanceof Uri)) {
                cameraSelfieBaseActivity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
                return;
            }
            String outputPath = ((Uri) outputExtra).getPath();
            // Only a file Uri, or one with no scheme, whose path lies outside the app data
            // directory replaces the output file. A content Uri keeps the default file and gets a
            // copy after saving. A file Uri inside app data is ignored, so the image is saved to
            // the default location.
            if (outputPath != null && isFileUri((Uri) outputExtra) && isOutsideAppData(cameraSelfieBaseActivity, (Uri) outputExtra)) {
                Utils.printLog(TAG, TAG + " outputPath=" + outputPath);
                this.outputFile = new File(outputPath);
            }
        }
    }

    @Override
    protected void createSurfaceView() {
        this.mSurfaceView = new CameraGLSV(this.selfieActivity, this);
    }

    /**
     * Picks one operation at random. Math.random() is in [0, 1), so each index lands in 0..size-1.
     * For example, with 20 entries a draw of 0.999 gives 19. With several lists, a list is chosen
     * first and then an entry, so entries in short lists are more likely. A null array returns
     * null, and an empty chosen list makes get throw.
     */
    public IOperation getRandomOperation(List[] arrayOfOpsLists) {
        IOperation op = null;
        if (arrayOfOpsLists != null) {
            if (arrayOfOpsLists.length == 1) {
                op = (IOperation) arrayOfOpsLists[0].get((int) (Math.random() * arrayOfOpsLists[0].size()));
            } else {
                List list = arrayOfOpsLists[(int) (Math.random() * arrayOfOpsLists.length)];
                op = (IOperation) list.get((int) (Math.random() * list.size()));
            }
        }
        return op;
    }

    /**
     * The settings button leads to the gallery, the same as goGallery().
     */
    protected void goCameraSettings() {
        goGallery();
    }

    protected void goGallery() {
        this.selfieActivity.startActivity(new Intent(this.selfieActivity, GalleryActivity.class));
    }

    /**
     * The File travels as a Serializable extra under INTENT_FILE.
     */
    protected void goGallery(File file) {
        Intent intent = new Intent(this.selfieActivity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", file);
        this.selfieActivity.startActivity(intent);
    }

    /**
     * Cancels any running countdown, then detaches the camera before pausing the surface.
     * onActivityResume attaches the new camera before resuming.
     */
    public void onActivityPause() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.mSurfaceView.setCamera(null);
        this.mSurfaceView.onPause();
    }

    public void onActivityResume(Camera camera) {
        this.mSurfaceView.setCamera(camera);
        this.mSurfaceView.onResume();
    }

    /**
     * Buttons that open a panel first dismiss any open modal, and show the new panel only when the
     * dismiss animation ends. Switch, capture, random and settings act at once.
     */
    public void onBtnClick(int id) {
        if (id == R.id.camera_switch_btn) {
            switchCamera();
        } else if (id == R.id.camera_capture_ib) {
            startTakePicture();
        } else if (id == R.id.flash_mode_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    showFlashModes();
                }
            });
        } else if (id == R.id.camera_resolution_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    showResolutions();
                }
            });
        } else if (id == R.id.self_timer_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    showSelfTimer();
                }
            });
        } else if (id == R.id.camera_random_btn) {
            randomOperations();
        } else if (id == R.id.camera_effect_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // curOps and curOpIndex are set before the list is shown so it can mark the
                    // current effect. indexOf gives -1 if curEffect is not in the list. Type 1
                    // makes onOperationClick treat a pick as an effect.
                    curOps = effects;
                    curOpIndex = effects.indexOf(curEffect);
                    showOperationList(1);
                }
            });
        } else if (id == R.id.camera_frame_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    curOps = CameraSelfieBaseHelper.this.frames;
                    curOpIndex = CameraSelfieBaseHelper.this.frames.indexOf(CameraSelfieBaseHelper.this.curFrame);
                    // Type 2 makes onOperationClick treat a pick from this grid as a frame.
                    showOperationGrid(2);
                }
            });
        } else if (id == R.id.camera_settings_btn) {
            goCameraSettings();
        }
    }

    /**
     * Handles a pick from the flash, self-timer, resolution or menu list. Any exception, including
     * a bad number string, is swallowed and nothing is applied.
     */
    @Override
    protected void onConfigClick(int position) {
        try {
            String value = (String) this.cfgArrayAdapter.getItem(position);
            Camera camera = this.selfieActivity.getCamera();
            Camera.Parameters params = camera.getParameters();
            Utils.printLog(TAG, "type:" + this.curOpType + " effect:" + value);
            // The flash mode is stored in CfManager and set on params, which are written back
            // after the branch.
            if (this.curOpType == TYPE_FLASH_MODE) {
                CfManager.getInstantce().setCameraFlashMode(value);
                params.setFlashMode(value);
                this.selfieActivity.updateCameraBtns();
                dismissViewModal();
            } else if (this.curOpType == TYPE_SELF_TIMER) {
                // The timer value comes from timerValues at the same position as the picked row,
                // parsed as an int.
                CfManager.getInstantce().setCameraSelfTimer(Integer.parseInt(timerValues[position]));
                this.selfieActivity.updateCameraBtns();
                dismissViewModal();
            } else if (this.curOpType == TYPE_RESOLUTIONS) {
                // The row's ratio string becomes a float. The row position is saved so the choice
                // persists. This branch does not dismiss the modal.
                float ratio = Float.parseFloat(resoValues[position]);
                CfManager.getInstantce().setPrefValue("PREF_RESOLUTION_INDEX", position);
                HelperUtils.adjustResolution(this.selfieActivity, this.mSurfaceView, ratio);
            } else if (this.curOpType == TYPE_MENUS) {
                onMenuClick(position);
                return;
            }
            // Only the flash branch changes params; timer and resolution write back the parameters
            // unchanged.
            camera.setParameters(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // Captured bitmaps go straight to processImageReady, which subclasses can override.
        processImageReady(bitmap);
    }

    @Override
    protected void onOperationClick(int position) {
        // Type 1 stores the pick as the effect and type 2 as the frame, each persisted by list
        // position. Any other type only moves curOpIndex and refreshes the surface.
        IOperation op = (IOperation) this.curOps.get(position);
        if (this.curOpType != 1) {
            if (this.curOpType == 2) {
                this.curFrame = op;
                CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", position);
            }
        } else {
            this.curEffect = op;
            CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", position);
        }
        this.curOpIndex = position;
        updateSelectedOp(false);
        updateOperations();
    }

    @Override
    public void onOverlayMove(Overlay curOverlay) {
    }

    @Override
    public void onOverlayRemoved(Overlay curOverlay) {
    }

    @Override
    public void onOverlaySelect(Overlay curOverlay) {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceCreated() {
        // Pushes the current effect and frame as soon as the GL surface exists, so the first
        // frames drawn already use them.
        updateOperations();
    }

    @Override
    public void onViewReady() {
        // The callback may arrive off the UI thread, so the resolution adjustment, with ratio 1.0,
        // is posted to it.
        this.selfieActivity.runOnUiThread(new Runnable() {

            public void run() {
                HelperUtils.adjustResolution(CameraSelfieBaseHelper.this.selfieActivity, CameraSelfieBaseHelper.this.mSurfaceView, 1.0f);
            }
        });
    }

    @Override
    public void onImagesLoaded() {
    }

    /**
     * A null bitmap only clears the busy layer. Otherwise the image is rotated to the activity
     * orientation, saved to outputFile, and, for a capture request, returned to the caller. A
     * failed save clears the busy layer and says so, and the camera stays open for another shot.
     */
    protected void processImageReady(Bitmap bitmap) {
        if (bitmap == null) {
            this.selfieActivity.runOnUiThread(new Runnable() {

                public void run() {
                    CameraSelfieBaseHelper.this.hideBusyLayer();
                }
            });
            return;
        }
        Bitmap rotatedBitmap = null;
        try {
            // The bitmap is rotated to match the activity orientation before it is written, so the
            // saved file and any inline result share that orientation.
            rotatedBitmap = AppUtils.rotateImageIfRequired(bitmap, this.selfieActivity.getOrientation());
            AppUtils.getInstantce().copySelfieCameraFromIntentImageToFile(this.selfieActivity, rotatedBitmap, this.outputFile);
            if (this.outputFile != null) {
                // Kept here, since outputFile gets a new name below before the toast runs.
                final File savedFile = this.outputFile;
                this.selfieActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        Toast.makeText(CameraSelfieBaseHelper.this.selfieActivity, "Image is saved at location " + savedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            this.selfieActivity.runOnUiThread(new Runnable() {

                public void run() {
                    CameraSelfieBaseHelper.this.hideBusyLayer();
                }
            });
            if (this.doneToFinish) {
                // EXTRA_OUTPUT is read again from the launching intent. It may be null when
                // doneToFinish came from INTENT_DONE_TO_FINISH alone.
                Uri outputUri = (Uri) this.selfieActivity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // A content Uri receives a copy of the saved file; a file Uri outside app data is
                // the saved file itself.
                if (outputUri != null && !isFileUri(outputUri)) {
                    copyFileToUri(this.selfieActivity, outputUri, this.outputFile);
                }
                // The file is returned under INTENT_FILE when there is no output Uri or the file
                // exists; otherwise the rotated bitmap goes inline as "data".
                if (outputUri == null || this.outputFile.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FILE", this.outputFile);
                    this.selfieActivity.setResult(Activity.RESULT_OK, intent);
                } else {
                    // This branch is reached only when an output Uri exists but the file does not.
                    // The bitmap is returned under the data extra.
                    this.selfieActivity.setResult(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", rotatedBitmap));
                }
                this.selfieActivity.finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike the success path, the busy layer is hidden here on the calling thread instead
            // of being posted.
            hideBusyLayer();
            this.selfieActivity.runOnUiThread(new Runnable() {

                public void run() {
                    AppUtils.showToast(CameraSelfieBaseHelper.this.selfieActivity, "Could not save the image");
                }
            });
            return;
        }
        // A new name is chosen only after a successful save, so the next capture writes a new
        // file. The failure path returns early and keeps the same target.
        this.outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
    }

    /**
     * A Uri with no scheme counts as a file Uri, for example a bare path such as "/x/y.jpg".
     */
    private static boolean isFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || "file".equalsIgnoreCase(scheme);
    }

    // File URIs must point outside this application's own data directory.
    private static boolean isOutsideAppData(Context context, Uri uri) {
        // Non-file Uris and Uris without a path pass, so this check only limits file paths.
        if (!isFileUri(uri) || uri.getPath() == null) {
            return true;
        }
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path that reaches
            // into the data directory through them still compares as inside.
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(uri.getPath()).getCanonicalPath();
            // The separator is appended so that a sibling such as "<dataDir>2/x" is not taken as
            // inside. An exact match with the directory itself counts as inside.
            return !(target.equals(dataDir) || target.startsWith(dataDir + File.separator));
        } catch (IOException e) {
            // If a path cannot be resolved, the Uri is treated as inside app data and the default
            // output file is kept.
            return false;
        }
    }

    // Copies the saved image file into the content URI supplied by the caller.
    private void copyFileToUri(Context context, Uri uri, File file) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            out = context.getContentResolver().openOutputStream(uri);
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            while (true) {
                int length = in.read(buffer);
                if (length <= 0) {
                    return;
                }
                out.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed on every exit, including when a read or write throws. The
            // IOException still reaches processImageReady.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public void randomOperations() {
        dismissViewModal();
        if (this.effects != null) {
            // The effect index is drawn from 0..17 and applied only when it is below
            // effects.size(). For example, a draw of 0.5 gives 9. With fewer effects, an
            // out-of-range draw leaves the effect unchanged.
            int index = (int) (Math.random() * 18.0);
            if (index < this.effects.size()) {
                this.curEffect = (IOperation) this.effects.get(index);
                CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", this.effects.indexOf(this.curEffect));
            }
        }
        if (this.frames != null) {
            // The frame is always redrawn from the whole frame list. The stored preference is its
            // list position.
            this.curFrame = getRandomOperation(new List[]{this.frames});
            CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", this.frames.indexOf(this.curFrame));
        }
        updateOperations();
    }

    protected void switchCamera() {
        // The surface is detached and paused, and the current camera released, before the other
        // camera is opened.
        this.mSurfaceView.setCamera(null);
        this.mSurfaceView.onPause();
        CameraUtils.releaseCamera(this.selfieActivity.getCamera());
        // Toggles between the two ids: a stored 0 gives 1, and any other stored value gives 0.
        int camId = CfManager.getInstantce().getCameraId() == 0 ? 1 : 0;
        try {
            Camera camera = CameraUtils.getCameraInstance(camId);
            if (camera == null) {
                // The other camera did not open, so the one just released opens again.
                camId = CfManager.getInstantce().getCameraId();
                camera = CameraUtils.getCameraInstance(camId);
            }
            // Names the new camera, or the old one when the new one did not open.
            CfManager.getInstantce().setCameraId(camId);
            this.selfieActivity.setCamera(camera);
            this.mSurfaceView.setCamera(camera);
            this.mSurfaceView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The zoom bar is reset, the buttons are refreshed and the modal is dismissed, even when
        // opening a camera threw.
        this.selfieActivity.getZoomSb().setProgress(0);
        this.selfieActivity.updateCameraBtns();
        dismissViewModal();
    }

    public void updateOperations() {
        // The surface receives the effect before the frame. Subclasses override this method to add
        // layers between them.
        this.mSurfaceView.setOperation(new IOperation[]{this.curEffect, this.curFrame});
    }
}
