/*
 * Drives a collage camera mode: it keeps the chosen grid, the current effect and a background (a
 * plain color or a pattern), and pushes them to a CollageCameraGLSV surface. Button and menu
 * callbacks from the base helper open a grid picker or a frame menu with border width, border
 * radius, color and pattern choices. Each choice is saved through CfManager preferences and
 * applied to the surface. The operations sent to the surface are the pair of current effect and
 * current grid, set in updateOperations. A capture that yields no bitmap starts another capture
 * when PREF_CAPTURE_N is on; otherwise the base helper handles the image and the surface index is
 * reset.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSettingsActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.GalleryActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageCameraGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.OriginalOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraCollageHelper extends CameraBaseHelper {
    /**
     * Values of curOpType that mark which seek bar is showing; 101 marks the grid picker, while 8
     * (frame menu) and 7 (pattern picker) appear as literals below.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    private static final int TYPE_BG_BORDER_RADIUS = 202;
    private static final int OP_TYPE_GRID = 101;
    /**
     * Every grid from TemplateGenerator.loadGrids for arguments 1 through 5, joined in that order;
     * the saved PREF_COLLAGE_CAMERA_GRID_ID is an index into this list.
     */
    private List grids;
    private IOperation curGrid;
    /**
     * Backgrounds are one int: a plain color masked to its low 24 bits, or 16777216 plus a pattern
     * index, so any value at or above 16777216 names a pattern; e.g. pattern 3 is 16777219.
     */
    private List patterns;

    public CameraCollageHelper(CameraBaseActivity activity) {
        super(activity);

        this.enableHalfEffect = false;
        grids = loadCollageOperations(true);
        // The saved index is 27 when unset and falls back to 0 when it lies past the end, which
        // can happen because CameraCollageSHelper saves its own layout index under the same key.
        int gridIndex = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (gridIndex >= grids.size()) {
            gridIndex = 0;
        }
        curGrid = (IOperation) grids.get(gridIndex);
        patterns = HelperUtils.loadPatterns(0);
        this.cameraMenuNames = activity.getResources().getStringArray(R.array.collageCameraMenuList);
    }

    private List loadCollageOperations(boolean loadAll) {
        List result = new ArrayList();
        // A stored grid index keeps its meaning only while this loop order and the length of each
        // loaded group stay the same.
        for (int i = 1; i <= 5; i++) {
            result.addAll(TemplateGenerator.loadGrids(i));
        }
        return result;
    }

    @Override
    protected void capturePicture() {
        // The progress label is shown on the UI thread, while the capture request goes to the
        // surface from the calling thread.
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
        mSurfaceView = new CollageCameraGLSV(activity, this);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        intent.putExtra("INTENT_CAMERA_SETTINGS", CameraSettingsActivity.MODE_COLLAGE);
        activity.startActivity(intent);
    }

    @Override
    protected void goGallery(File srcFile) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", srcFile);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResume(Camera camera) {
        // After the base helper resumes with the new camera, the surface index is reset, as is
        // also done after each handled capture in processImageReady.
        super.onActivityResume(camera);
        ((CollageCameraGLSV) mSurfaceView).resetIndex();
    }

    @Override
    public void onBtnClick(int viewId) {
        if (viewId == R.id.camera_r1_btn) {
            // The grid picker opens only once the dismiss animation ends; curOpIndex is the
            // current grid's position, or -1 if indexOf does not find it in the list.
            dismissViewModal(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = grids.indexOf(curGrid);
                    curOps = grids;
                    CameraCollageHelper.this.showOperationGrid(OP_TYPE_GRID);
                }
            });

        } else if (viewId == R.id.camera_frame_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    CameraCollageHelper.this.showConfigMenu(8);
                }
            });

        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    protected void onColorChanged(int color) {
        // Dropping alpha keeps the value below 16777216 so it is never read as a pattern; e.g.
        // 0xFF336699 becomes 0x336699.
        color = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(color);

    }

    @Override
    protected void onConfigClick(int position) {
        // Only the frame menu (type 8) is handled here; positions above 3 do nothing, and every
        // other menu type goes to the base helper.
        if (this.curOpType == 8) {
            switch (position) {
                case 0:
                    this.dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Width is stored as a fraction and the seek bar works on value / 0.2,
                            // so the default 0.02 shows as 0.1, and onProgressChanged maps it back
                            // by multiplying by 0.2.
                            float value = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
                            CameraCollageHelper.this.showOperationSb(TYPE_BG_BORDER_WIDTH, R.array.collageBorderWidth, new float[]{value / 0.2f});

                        }
                    });
                    return;
                case 1:
                    this.dismissViewModal(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The radius slider uses the same 0.2 scale but reads its start value
                            // from the surface, not from preferences.
                            CameraCollageHelper.this.showOperationSb(TYPE_BG_BORDER_RADIUS, R.array.collageBorderRadius, new float[]{(((CollageCameraGLSV) mSurfaceView).getBorderRadius() - 0.0f) / 0.2f});

                        }
                    });
                    return;
                case 2:
                    this.dismissViewModal(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            CameraCollageHelper.this.showColorPickDialog(16777215);

                        }
                    });
                    return;
                case 3:
                    this.dismissViewModal(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Patterns become the operation list and show in a grid of type 7,
                            // which onOperationClick handles.
                            CameraCollageHelper.this.curOps = CameraCollageHelper.this.patterns;
                            CameraCollageHelper.this.showOperationGrid(7);

                        }
                    });
                    return;
                default:
                    return;
            }
        }
        super.onConfigClick(position);
    }

    @Override
    protected void onOperationClick(int position) {
        // A grid choice replaces curGrid and saves its position but is not sent to the surface
        // here; the surface receives curGrid through updateOperations.
        if (this.curOpType == OP_TYPE_GRID) {
            this.curGrid = (IOperation) grids.get(position);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", position);
            super.dismissViewModal();
        } else if (this.curOpType == 7) {
            // Pattern position p is stored as 16777216 + p; e.g. position 3 gives 16777219.
            int bg = position + 16777216;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bg);
            ((CollageCameraGLSV) mSurfaceView).updateBackground(bg);
        }
        super.onOperationClick(position);
    }

    @Override
    protected void onProgressChanged(float progress) {
        // Progress p gives width p * 0.2, e.g. 0.5 gives 0.1; the width goes only to preferences,
        // before updateBorderWidth, which takes no value, and a render is then requested.
        if (curOpType == TYPE_BG_BORDER_WIDTH) {
            float value = progress * 0.2f;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", value);
            Utils.printLog(TAG, "" + value);
            ((CollageCameraGLSV) mSurfaceView).updateBorderWidth();
            mSurfaceView.requestRender();
        } else if (curOpType == TYPE_BG_BORDER_RADIUS) {
            // Radius uses the same scale but is passed straight to the surface and then saved.
            float value = 0 + (progress) * 0.2f;
            ((CollageCameraGLSV) mSurfaceView).setBorderRadius(value);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", value);
        }
    }

    @Override
    public void onSurfaceCreated() {
        // When the surface reports 8 or fewer for getMaxNumOfText, effects shrink to a single
        // OriginalOperation and the grid list is rebuilt before operations are pushed.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            this.effects = new ArrayList();
            this.effects.add(new OriginalOperation(""));
            this.curEffect = (IOperation) effects.get(0);
            grids = loadCollageOperations(false);
        }
        updateOperations();
        // The saved background is applied on each surface creation; the default is at least
        // 16777216, so by the encoding above it names a pattern.
        int bg = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 16777232);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(bg);
    }

    @Override
    protected void processImageReady(Bitmap finalBitmap) {
        // With no bitmap the busy layer is cleared and, if PREF_CAPTURE_N is on, capture runs
        // again, with a fresh random effect first when PREF_RANDOM_EFFECT is on.
        if (finalBitmap == null) {
            hideBusyLayer();
            boolean capture = CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", true);
            if (capture) {
                boolean randomEffect = CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false);
                if (randomEffect) {
                    if (effects.size() > 0) {
                        this.curEffect = getRandomOperation(new List[]{effects});
                    }
                    updateOperations();
                }
                capturePicture();
            }
        } else {
            super.processImageReady(finalBitmap);
            ((CollageCameraGLSV) mSurfaceView).resetIndex();
        }


    }

    @Override
    public void randomOperations() {
        this.dismissViewModal();
        boolean randomEffect = CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false);
        if (randomEffect && effects.size() > 0) {
            this.curEffect = this.getRandomOperation(new List[]{effects});
        }
        this.curGrid = this.getRandomOperation(new List[]{grids});
        int bg;
        // A coin flip picks either a pattern code, 16777216 plus an index from 0 to
        // patterns.size() - 1, or a random opaque color masked to 24 bits; e.g. rgb(255, 0, 0)
        // becomes 0xFF0000.
        if ((int) (Math.random() * 2) == 1) {
            int id = (int) (Math.random() * patterns.size());
            bg = 16777216 + id;
        } else {
            Random rnd = new Random();
            bg = Color.argb(0xFF, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            bg = bg & 0xFFFFFF;
        }
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bg);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(bg);
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // The effect comes first, then the grid.
        mSurfaceView.setOperation(new IOperation[]{this.curEffect, curGrid});
    }
}
