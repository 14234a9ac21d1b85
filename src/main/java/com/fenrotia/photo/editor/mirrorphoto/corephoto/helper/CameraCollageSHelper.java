/*
 * Runs a collage camera mode whose layouts come from TemplateGenerator.loadAllCurves(5), keeping a
 * layout, a background and an effect for a CollageCameraSGLSV surface. Unlike CameraCollageHelper,
 * the layout is set on the surface directly with setCollage, including on every surface change,
 * and only the effect goes through setOperation. Frame menu choices and backgrounds use the same
 * preference keys and the same color-or-pattern encoding as that helper. Captured bitmaps are
 * rotated and written to outputFile, then either opened in the gallery or returned to the caller;
 * in the gallery case a new timestamped outputFile is prepared.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageCameraSGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;

import java.io.File;
import java.util.List;
import java.util.Random;

public class CameraCollageSHelper extends CameraBaseHelper{
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    private static final int OP_TYPE_CURVE = 101;
    private List layouts;
    private IOperation curCurve;
    private List patterns;

    public CameraCollageSHelper(CameraBaseActivity activity) {
        super(activity);
        layouts = TemplateGenerator.loadAllCurves(5);
        // This is the same key CameraCollageHelper uses, so the index may come from that helper's
        // list; an index past the end falls back to 0, and 27 is the unset default.
        int gridId = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if(gridId >= layouts.size()){
            gridId = 0;
        }
        curCurve = (IOperation) layouts.get(gridId);
        patterns = HelperUtils.loadPatterns(0);
        this.cameraMenuNames = activity.getResources().getStringArray(
                R.array.collageSCameraMenuList);
    }

    @Override
    protected void capturePicture() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
        mSurfaceView.requestToCapture();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageCameraSGLSV(activity, this);

    }

    @Override
    public void onActivityResume(Camera camera) {
        super.onActivityResume(camera);
        ((CollageCameraSGLSV) mSurfaceView).resetIndex();
    }

    @Override
    public void onBtnClick(int viewId) {
        // Unlike CameraCollageHelper, the picker and the frame menu open at once, without waiting
        // for a dismiss animation.
        if (viewId == R.id.camera_r1_btn) {
            curOpIndex = layouts.indexOf(curCurve);
            curOps = layouts;
            super.showOperationGrid(OP_TYPE_CURVE);
        } else if (viewId == R.id.camera_frame_btn) {
            super.showConfigMenu(8);
        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    protected void onColorChanged(int color) {
        // Masking to 24 bits keeps a picked color below the pattern range that starts at 16777216.
        color = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR",color);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(color);
    }

    @Override
    protected void onConfigClick(int position) {
        // This frame menu has no radius entry, so position 1 is color and 2 is patterns, and
        // patterns open as a list rather than a grid.
        if(this.curOpType == 8){
            switch (position) {
                case 0:
                    float width = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
                    // The seek bar position is width / 0.2; e.g. the 0.02 default shows as 0.1.
                    super.showOperationSb(TYPE_BG_BORDER_WIDTH,R.array.collageBorderWidth, new float[]{(width) / 0.2f});
                    return;
                case 1:
                    super.dismissViewModal();
                    super.showColorPickDialog(16777215);
                    return;
                case 2:
                    curOps = patterns;
                    super.showOperationList(7);
                    return;
                default:
                    return;
            }
        }
        super.onConfigClick(position);
    }

    @Override
    protected void onOperationClick(int position) {
        // A layout choice is applied to the surface at once through setCollage, and its position
        // is saved.
        if(this.curOpType == OP_TYPE_CURVE){
            this.curCurve = (IOperation) layouts.get(position);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID",position);
            ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
            super.dismissViewModal();
        } else if (this.curOpType == 7) {
            // Pattern position p is stored as 16777216 + p.
            int bg = position + 16777216;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bg);
            ((CollageCameraSGLSV) mSurfaceView).updateBackground(bg);
        }
        super.onOperationClick(position);
    }

    @Override
    protected void onProgressChanged(float progress) {
        // Progress p becomes width p * 0.2; unlike the grid helper, no render is requested here.
        if(curOpType == TYPE_BG_BORDER_WIDTH){
            float value = progress * 0.2f;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", value);
            ((CollageCameraSGLSV) mSurfaceView).updateBorderWidth();
        }
    }

    /**
     * Each size change reapplies the current layout; the base helper's onSurfaceChanged is not
     * called.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // The default 5536256 is below 16777216, so it reads as a plain color rather than a
        // pattern.
        int bg = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR",5536256);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(bg);
        // With getMaxNumOfText of 8 or less the effect button is hidden on the UI thread, which
        // matches updateOperations forcing NoEffect in that case.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.findViewById(R.id.camera_effect_btn).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    protected void processImageReady(Bitmap finalBitmap) {
        try {
            // A null bitmap triggers another capture when PREF_CAPTURE_N is on; here
            // PREF_RANDOM_EFFECT defaults to true, but to false in CameraCollageHelper.
            if (finalBitmap == null) {
                hideBusyLayer();
                boolean capture = CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N",true);
                if (capture) {
                    if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT",true)){
                        if (effects.size() > 0) {
                            int randomIndex = (int) (Math.random()*17);
                            this.curEffect = (IOperation) effects.get(randomIndex);
                        }
                        updateOperations();
                    }
                    capturePicture();
                }
                return;
            } else{
                // The bitmap is rotated to match the activity orientation before it is written.
                finalBitmap = AppUtils.rotateImageIfRequired(finalBitmap,activity.getOrientation());
            }
            // Writes to the current outputFile. Any exception in this method clears the busy
            // layer and ends in an error toast.
            AppUtils.getInstantce().copyImageToFile(finalBitmap, outputFile);
            // The file is written on the calling thread; only hiding the busy layer is posted to
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBusyLayer();
                }
            });
            // When doneToFinish is false, outputFile is replaced with a new timestamped name in
            // the root folder in either branch, so the next capture does not overwrite this one.
            if (!doneToFinish) {
                boolean showAfterCapture = CfManager.getInstantce().getPrefValue("PREF_SHOW_AFTER_CAPTURE",true);
                if (showAfterCapture) {
                    goGallery(outputFile);
                    outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                } else {
                    outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                }
            } else {
                // Otherwise the saved file goes back to the caller with RESULT_OK and the activity
                // finishes.
                Intent intent = new Intent();
                intent.putExtra("INTENT_FILE", outputFile);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            ((CollageCameraSGLSV) mSurfaceView).resetIndex();
        }catch (Exception e){
            hideBusyLayer();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(activity, "Could not save the image");
                }
            });
        }

    }

    @Override
    public void randomOperations() {
        // Uses the same background coin flip as CameraCollageHelper, but this version does not
        // dismiss the modal, change the effect or call the base helper.
        int bg;
        if ((int) (Math.random() * 2) == 1) {
            int id = (int) (Math.random() * patterns.size());
            bg = 16777216 + id;
        } else {
            Random rnd = new Random();
            bg = Color.argb(0xFF, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            bg = bg & 0xFFFFFF;
        }
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR",bg);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(bg);
        this.curCurve = this.getRandomOperation(new List[]{layouts});
        ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
    }

    @Override
    public void updateOperations() {
        // The layout is not part of this array; it reaches the surface only through setCollage.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            this.curEffect = new NoEffect();
        }
        mSurfaceView.setOperation(new IOperation[]{this.curEffect});
    }
}
